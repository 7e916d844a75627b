/*
 * Screen for applying for an electronic certificate for the currently selected vehicle. onCreate
 * sets the layout and title bar, then initView fills the tip text and wires the apply button and
 * the agreement link. Applying sends the current vehicle's plate number to the server. On success
 * it broadcasts an action, opens the certificate screen with the first returned row, and closes
 * itself.
 */
package com.pelnetro.minielectric.module.index

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.CertificateDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.params.PlateParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.module.ProtocolActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.cyretor.base.utils.ToastUtils

class ApplyCardElectricActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_electric_card)
        initTitleBar(R.id.title)
        initView()
    }


    private fun initView() {
        // The area name is read from AppSessionUtils.AREA_LIST, looked up by the session's area
        // value.
        findViewById<TextView>(R.id.tv_apply_tip).text = "将根据证件认证信息和人脸认证信息\n将${
        AppSessionUtils.AREA_LIST[appSession.area]}车管所申领"

        findViewById<Button>(R.id.btn_agree_apply).setOnClickListener { applyCardElectric() }
        findViewById<TextView>(R.id.tv_agree_apply).setOnClickListener {
            Bundle().let {
                it.putString("title", "电子行驶证用户协议")
                // The agreement screen gets its title and a type value through this bundle.
                it.putString("type", "6")
                jumpToActivity(ProtocolActivity::class.java, it)
            }
        }
    }


    fun applyCardElectric() {
        val car = AppSessionUtils.getInstance().ebikeList[AppSessionUtils.CURRENT_CAR]
        // A vehicle whose recordStatus is 0 gets a toast and no request is sent.
        if (car.recordStatus == 0) {
            ToastUtils.showShort("待审核车辆无法申领电子证照")
            return
        }
        HttpHelper.create(CommonApi::class.java)
            .applyAndGetInfo(PlateParams().apply { plateNo = car.plateNo })
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<ListResult<CertificateDTO>>(this) {
                override fun onHandleSuccess(data: ListResult<CertificateDTO>) {
                    // Receivers registered for this action are notified before this screen
                    // navigates away.
                    sendBroadcast(Intent("ACTION_ELECTRONIC_CERTIFICATE"))
                    jumpToActivity(DrivingLicenseActivity::class.java, Bundle().apply {
                        // Only rows[0] is passed on, and any further rows are ignored.
                        this.putSerializable("KEY_DATA", data.rows[0])
                    })
                    // Finishing here means going back from the certificate screen skips this one.
                    finish()
                }
            })
    }
}
