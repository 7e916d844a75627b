/*
 * Shows the signed-in user's real-name verification record from appSession: status label, name,
 * native-city flag, community, address, ID number and ID card photos. onCreate inflates the layout
 * before initView, because initView writes straight into the synthetic view references. Photo URLs
 * are rebuilt from the OSS base URL, "defaultdir/" and the last path segment of the stored value,
 * and tapping a photo opens it for viewing.
 */
package com.pelnetro.minielectric.module.me.verified

import android.os.Bundle
import android.view.View
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.utils.ImageUtils
import com.cyretor.base.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_view_verified.*

/**
 * <pre>
 *      desc   : 查看已认证状态
 * </pre>
 */
class ViewVerifiedActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_verified)
        initTitleBar(R.id.title)
        initView()
    }

    private fun initView() {
        val userInfo = appSession.userInfo
        // Without a user record it shows a toast and stops, so every field keeps its layout
        // default.
        if (userInfo == null) {
            ToastUtils.showShort("无实名认证信息")
            return
        }
        if (userInfo.status != null) {
            // Only status 2 changes the label and icon; any other status keeps the layout's
            // default state.
            if (userInfo.status == 2) {
                tv_verified_state
                        .setCompoundDrawablesWithIntrinsicBounds(
                                resources.getDrawable(R.drawable.icon_verified_wait),
                                null, null, null
                        )
                tv_verified_state.text = "当前待审核"

            }
        }
        tv_verified_name.text = userInfo.realname
        // Only a nativeCity of 0 overwrites the home-city text.
        if (userInfo.nativeCity == 0) {
            sc_home_city.setText("否")
        }
        tv_verified_community.text = userInfo.community
        tv_validity_address.text = userInfo.address
        tv_card_id.text = userInfo.cardId

        // Stays empty when the stored picture is "#" or null. Example: "x/y/front.jpg" becomes
        // ossUrl + "defaultdir/front.jpg".
        var cardFrontUrl = ""
        if (userInfo.cardFrontPic != "#" && userInfo.cardFrontPic != null) {
            cardFrontUrl = appSession.ossUrl + "defaultdir/" +
                    userInfo.cardFrontPic.split("/").last()
        }
        ImageUtils.showImage(this, iv_card_front, cardFrontUrl)
        if (userInfo.cardType != null) {
            // The back photo is shown and made tappable only for cardType 1; otherwise
            // iv_card_back keeps its layout visibility.
            if (userInfo.cardType == 1) {
                iv_card_back.visibility = View.VISIBLE
                var cardBackUrl = ""
                if (userInfo.cardBackPic != "#" && userInfo.cardBackPic != null) {
                    cardBackUrl = appSession.ossUrl + "defaultdir/" +
                            userInfo.cardBackPic.split("/").last()
                }
                ImageUtils.showImage(this, iv_card_back, cardBackUrl)
                iv_card_back.setOnClickListener {
                    ImageUtils.viewImage(this, cardBackUrl)
                }
            }
        }
        iv_card_front.setOnClickListener {
            ImageUtils.viewImage(this, cardFrontUrl)
        }
    }
}
