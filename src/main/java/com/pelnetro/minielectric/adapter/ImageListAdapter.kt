/*
 * Binds image ads to item_image rows and turns a tap on an image into a link jump plus a click
 * count for that ad. Each image is loaded from the session's ossUrl prefix joined with the ad's
 * coverPic path.
 */
package com.pelnetro.minielectric.adapter

import android.app.Activity
import android.content.Context
import android.widget.ImageView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.entity.ADInfoDTO
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.CommonUtils
import com.pelnetro.minielectric.utils.ImageUtils

/**
 * 图片广告
 */
public class ImageListAdapter(context: Context, data: List<ADInfoDTO>)
    : CommonAdapter<ADInfoDTO>(context, data) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_image
    }

    override fun convert(holder: CommonViewHolder, data: ADInfoDTO, position: Int) {
        val appSession = AppSessionUtils.getInstance()
        val ivImage = holder.getView(R.id.iv_image) as ImageView
        ImageUtils.showImageAndSave(mContext, ivImage, appSession.ossUrl + data.coverPic)
        ivImage.setOnClickListener {
            // The current bike is read from the session list at index CURRENT_CAR when the click
            // happens, not when the row is bound.
            val currentCar = appSession.ebikeList[AppSessionUtils.CURRENT_CAR]
            // The cast requires the adapter to be built with an Activity context. The query string
            // carries the user id, bike id and record status to the target page.
            CommonUtils.linkJump(mContext as Activity, data.linkUrl,
                    "?from=" + appSession.loginInfo.userId
                            + "&ebikeId=" + currentCar.id
                            + "&recordStatus=" + currentCar.recordStatus, data.adsName)

            // The click counter is updated after the jump starts and is keyed by the ad's id.
            CommonUtils.doClickCountAdd(mContext, data.id)
        }
    }

}
