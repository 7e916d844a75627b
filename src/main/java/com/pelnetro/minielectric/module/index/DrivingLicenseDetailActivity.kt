/*
 * Shows a driving licence detail screen built from three sources: the certificate passed in the
 * launching intent, the current ebike from the app session, and the owner record fetched from the
 * server. onCreate starts the owner request. Only when that request succeeds does initView run, so
 * the three lateinit fields stay unassigned until then. On error the base observer handling runs
 * and mDialog is dismissed, and the views keep their layout defaults.
 */
package com.pelnetro.minielectric.module.index

import android.os.Bundle
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.EbikeOwnerApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.CertificateDTO
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.entity.EbikeOwnerDTO
import com.pelnetro.minielectric.entity.LoginUserDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.cyretor.base.utils.TimeUtils

import java.text.SimpleDateFormat

/**
 * desc ：行驶证详情
 */
class DrivingLicenseDetailActivity : BaseActivity(){
    private lateinit var mData:CertificateDTO
    private lateinit var mEbikeInfo:EbikeInfoDTO
    private lateinit var mLoginInfo:LoginUserDTO
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driving_license_detail)
        initTitleBar(R.id.title)
        initData()
    }

    private fun initData(){
        val params = IdParams()
        // The owner id comes from the session's login info, not from the intent, so the request
        // always concerns the logged-in owner.
        params.id = AppSessionUtils.getInstance().loginInfo.ownerId
        HttpHelper.create(EbikeOwnerApi::class.java).getOwnerById(params)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<EbikeOwnerDTO>(this) {
                    override fun onHandleSuccess(data: EbikeOwnerDTO) {
                        initView(data)
                    }

                    override fun onHandleError(code: Int, message: String) {
                        super.onHandleError(code, message)
                        mDialog.dismiss()
                    }
                })
    }
    private fun initView(ownerInfo: EbikeOwnerDTO){
        // The launching intent must carry extras with a CertificateDTO under "KEY_DATA". Missing
        // extras throw at the !!, and any other type fails the cast.
        mData = intent.extras!!.get("KEY_DATA") as CertificateDTO
        mEbikeInfo = appSession.ebikeList.get(AppSessionUtils.CURRENT_CAR)
        mLoginInfo = appSession.loginInfo
        findViewById<TextView>(R.id.tv_driving_license_num).text = mData.no
        // Only "-1" and "4" set a status text, and both set the same label. Any other orderStatus
        // leaves the view as the layout defines it.
        when(mData.orderStatus){
            "-1" -> {
                findViewById<TextView>(R.id.tv_insurance_status).text = "未加入"
            }
            "4" -> findViewById<TextView>(R.id.tv_insurance_status).text = "未加入"
        }
        findViewById<TextView>(R.id.tv_plate_num).text = mEbikeInfo.plateNo
        findViewById<TextView>(R.id.tv_vehicle_owner).text = mEbikeInfo.ownerName
        // Takes the characters at indexes 3 and 4, so a seven-character plate shows its fourth and
        // fifth characters. A plate shorter than five characters throws.
        findViewById<TextView>(R.id.tv_area).text= mEbikeInfo.plateNo.substring(3,5)
        findViewById<TextView>(R.id.tv_id_number).text = ownerInfo.cardId
        findViewById<TextView>(R.id.tv_address).text = ownerInfo.address
        // Equal brand and model are shown once: "X" and "X" give "X", not "XX".
        if(mEbikeInfo.brand == mEbikeInfo.model){
            findViewById<TextView>(R.id.tv_brand_model).text = mEbikeInfo.brand
        }else{
            findViewById<TextView>(R.id.tv_brand_model).text = mEbikeInfo.brand + mEbikeInfo.model
        }
        findViewById<TextView>(R.id.tv_color).text = mEbikeInfo.color
        findViewById<TextView>(R.id.tv_frame_num).text = mEbikeInfo.vinNo
        findViewById<TextView>(R.id.tv_registration_date).text = mEbikeInfo.recordTimeStr
        // updateTime is read as epoch milliseconds and shown as a date only.
        findViewById<TextView>(R.id.tv_date_issue).text = TimeUtils.millis2String(mData.updateTime, SimpleDateFormat("yyyy-MM-dd"))
    }
}
