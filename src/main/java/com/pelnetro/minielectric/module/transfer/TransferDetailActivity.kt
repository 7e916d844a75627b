/*
 * Shows the details of one transfer record fetched from the server. onCreate sets the layout and
 * title bar and then calls initData. initData reads the record id that the caller stored under
 * "KEY_ID" and requests the detail through ServiceApi. On a successful response, initView fills in
 * the commit time, record number, vehicle image, plate and frame numbers, and both parties' names
 * and phone accounts. The layout must already be set when the response arrives, because initView
 * looks up every view by id.
 */
package com.pelnetro.minielectric.module.transfer

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.ServiceApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.TransferDetailDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.widget.CommonItemLayout

/**
 * 过户详情
 */
class TransferDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_detail)
        initTitleBar(R.id.title)
        // Runs after setContentView because the success callback finds views in this layout.
        initData()
    }

    private fun initData() {
        val idParams = IdParams()
        // The id comes from the extras that TransferRecordActivity fills under "KEY_ID" when a
        // list row is tapped.
        idParams.setId(intent.extras.getString("KEY_ID"))
        HttpHelper.create(ServiceApi::class.java)
                .getTransferDetail(idParams)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<TransferDetailDTO>(this) {

                    // Only the success path is overridden, so failures are left to BaseObserver's
                    // own handling and the screen keeps its unfilled layout.
                    override fun onHandleSuccess(data: TransferDetailDTO) {
                        initView(data)
                    }
                })
    }

    @SuppressLint("SetTextI18n")
    private fun initView(data: TransferDetailDTO) {
        val ciCommitTime = findViewById<CommonItemLayout>(R.id.cil_commit_time)
        ciCommitTime.rightText = data.createTimeStr
        val ciRecordNumber = findViewById<CommonItemLayout>(R.id.cil_record_number)
        ciRecordNumber.rightText = data.recordNo

        val ivCar = findViewById<ImageView>(R.id.iv_car)
        // The image URL is the session's OSS base URL with the record's picUrl appended.
        ImageUtils.showImage(this@TransferDetailActivity, ivCar, appSession.getOSSUrl() + data.picUrl)
        val tvPlateNo = findViewById<TextView>(R.id.tv_plate_no)
        tvPlateNo.text = data.plateNo
        val tvFrameNo = findViewById<TextView>(R.id.tv_frame_no)
        // The label prefix is joined to the value in code rather than taken from a resource, which
        // is why SetTextI18n is suppressed on this method.
        tvFrameNo.text = "车架号 " + data.vinNo

        // The transfer* fields describe the party giving the vehicle and the accept* fields the
        // party receiving it.
        val ciTransferor = findViewById<CommonItemLayout>(R.id.cil_transferor)
        ciTransferor.rightText = data.transferUserRealname
        val ciTransferPhoneNumber = findViewById<CommonItemLayout>(R.id.cil_transfer_phone_number)
        ciTransferPhoneNumber.rightText = data.transferPhoneAccount
        val ciTransferee = findViewById<CommonItemLayout>(R.id.cil_transferee)
        ciTransferee.rightText = data.acceptUserRealname
        val ciTransfereePhoneNumber = findViewById<CommonItemLayout>(R.id.cil_transferee_phone_number)
        ciTransfereePhoneNumber.rightText = data.acceptPhoneAccount

    }
}
