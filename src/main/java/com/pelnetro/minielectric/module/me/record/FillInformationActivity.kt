/*
 * Collects the plate number, frame number and two photos needed to activate an e-bike plate for a
 * record passed in through the intent, then submits them. onCreate reads the record and initView
 * fills the frame-number field from it. Clicks on the plate field open one of two lazily built
 * picker dialogs chosen by the record's bike type. Tapping a photo area starts image selection or
 * shows the current image, using request codes 201 and 202, and onActivityResult uploads the
 * picked file to OSS, keeping the local path for display and the returned remote path for
 * submission. activeEbikePlateNo checks each value in turn, then sends the request and closes with
 * RESULT_OK on success.
 */
package com.pelnetro.minielectric.module.me.record

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.EbikeInfoApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.ManageRecordListDTO
import com.pelnetro.minielectric.entity.params.EbikeParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.OSSUpload
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.impl.AppOSSUploadImpl
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.widget.dialog.CarPlateSelectDialog
import com.pelnetro.minielectric.widget.dialog.PlateSelectDialog
import com.luck.picture.lib.PictureSelector
import com.cyretor.base.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_fill_infomation.*

/**
 * 填写信息
 */
class FillInformationActivity : BaseActivity() {

    /** -- 数据 -- */

    /** 申请数据 */
    private lateinit var mRecordData: ManageRecordListDTO

    /** 车牌号选择对话框（其他车辆类型） */
    var mCarPlateSelectDialog: CarPlateSelectDialog? = null

    /** 车牌号选择对话框（车辆类型为1） */
    var mPlateSelectDialog: PlateSelectDialog? = null

    /** 行驶证Local照片Path */
    var mLocalDrivingLicensePath = ""

    /** 行驶证照片Path */
    private var mDrivingLicensePath = ""

    /** 车辆照片Local/Path */
    var mLocalVehiclePath = ""
    private var mVehiclePath = ""

    /** 车牌号 */
    private var mNumberPlateNo = ""

    /** 车架号*/
    private var mVinNO = ""

    /** -- 页面代码 -- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fill_infomation)
        initTitleBar(R.id.title)
        // Both `!!` and the cast throw if the activity starts without extras or with something
        // other than a ManageRecordListDTO under KEY_DATA; this must run before initView and
        // initEvent because both read mRecordData.
        mRecordData = intent.extras!!.getSerializable("KEY_DATA") as ManageRecordListDTO
        initView()
        initEvent()
    }

    private fun initView() {
        /* 车架号 */
        mVinNO = mRecordData.vinNo ?: ""
        // With no frame number on the record the field takes input under a hint; otherwise the
        // record's value is shown as plain text.
        if (TextUtils.isEmpty(mVinNO)) {
            cil_frame_no.setRightEditHint("请输入车架号")
        } else {
            cil_frame_no.setRightText(mVinNO)
        }
    }

    private fun initEvent() {
        /* 车牌号 */
        cil_plate_no.setOnClickListener {
            // A bike type of exactly 1 uses PlateSelectDialog and every other value uses
            // CarPlateSelectDialog. Each dialog is built on its first click and reused afterwards.
            // Both confirm callbacks store the chosen plate in mNumberPlateNo and darken the field
            // text.
            if (mRecordData.bikeType != 1) {
                if (mCarPlateSelectDialog == null) {
                    mCarPlateSelectDialog = CarPlateSelectDialog(this)
                            .create(object : CarPlateSelectDialog.CarPlateSelectDialogImpl {
                                override fun onConfirm(data: String) {
                                    mNumberPlateNo = data
                                    cil_plate_no.setRightTextColor(resources.getColor(R.color.textDark))
                                    cil_plate_no.setRightText(data)
                                }
                            })
                }
                mCarPlateSelectDialog!!.show()
            } else {
                if (mPlateSelectDialog == null) {
                    mPlateSelectDialog = PlateSelectDialog(this)
                            .create(object : PlateSelectDialog.PlateSelectDialogImpl {
                                override fun onConfirm(data: String) {
                                    mNumberPlateNo = data
                                    cil_plate_no.setRightTextColor(resources.getColor(R.color.textDark))
                                    cil_plate_no.setRightText(data)
                                }
                            })
                }
                mPlateSelectDialog!!.show()
            }
        }
        /* 行驶证 */
        iv_driving_license_picture.setOnClickListener {
            // An empty local path means no upload has succeeded yet, so image selection starts;
            // otherwise the current photo is shown, with the same request code 201 passed along.
            if (mLocalDrivingLicensePath.isEmpty()) {
                ImageUtils.selectImage(this, 201)
            } else {
                ImageUtils.showImageDialog(this, mLocalDrivingLicensePath, 201)
            }
        }
        /* 车辆 */
        iv_vehicle_picture.setOnClickListener {
            // Same pattern as the driving-license photo, using request code 202.
            if (mLocalVehiclePath.isEmpty()) {
                ImageUtils.selectImage(this, 202)
            } else {
                ImageUtils.showImageDialog(this, mLocalVehiclePath, 202)
            }
        }
        /* 确认激活 */
        btn_confirm_activation.setOnClickListener {
            activeEbikePlateNo()
        }
    }

    fun activeEbikePlateNo() {
        // The checks run in this order and the first one that fails shows its toast and returns
        // before any request is built.
        if (mNumberPlateNo.isEmpty()) {
            ToastUtils.showShort(R.string.enter_plate_number_hint)
            return
        }
        // The frame number comes from the record in initView, or, when the record has none, from
        // what the user typed into the field.
        if (TextUtils.isEmpty(mRecordData.vinNo)) {
            mVinNO = cil_frame_no.rightEditText
        }
        if (mVinNO.isEmpty()) {
            ToastUtils.showShort(R.string.enter_frame_number_hint)
            return
        }
        // The remote path is set only after a successful OSS upload, so a photo that was picked
        // but failed to upload still counts as missing here.
        if (mDrivingLicensePath.isEmpty()) {
            ToastUtils.showShort(R.string.upload_driving_license_hint)
            return
        }
        if (mVehiclePath.isEmpty()) {
            ToastUtils.showShort(R.string.upload_vehicle_hint)
            return
        }

        val ebikeParams = EbikeParams()
        /* The record id of the applications */
        ebikeParams.recordId = mRecordData.id
        /* The plate no of the ebike*/
        ebikeParams.plateNo = mNumberPlateNo
        /* The frame no of the ebike*/
        ebikeParams.vinNo = mVinNO
        /* Url of the front face of the ebike*/
        ebikeParams.ebikeFrontPic = mVehiclePath
        /* Url of the driving license of the ebike*/
        ebikeParams.drivingLicPic = mDrivingLicensePath

        HttpHelper.create(EbikeInfoApi::class.java)
                .activeEbikePlateNo(ebikeParams)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<Boolean>(this) {
                    override fun onHandleSuccess(data: Boolean) {
                        // The returned Boolean is not read; reaching onHandleSuccess is enough to
                        // report RESULT_OK to the caller and close the screen.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled selection returns here and keeps the earlier photo paths unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        val cameraResult = PictureSelector.obtainMultipleResult(data)
        // Only the first picked image is used; if three were returned, only cameraResult[0] is
        // uploaded.
        val imgPath = cameraResult[0].path
        // Code 201 updates the driving-license photo and every other code, including 202, updates
        // the vehicle photo.
        if (requestCode == 201) {
            OSSUpload().ossUpdate(this, imgPath, object : AppOSSUploadImpl {
                override fun onOSSUploadISuccess(ossUploadResult: String) {
                    // The local and remote paths are replaced together only on upload success, so
                    // they always refer to the same image; on failure the previous pair stays in
                    // place and the error text is shown.
                    mLocalDrivingLicensePath = imgPath
                    mDrivingLicensePath = ossUploadResult
                    ImageUtils.showImage(this@FillInformationActivity, iv_driving_license_picture, mLocalDrivingLicensePath)
                }

                override fun onOSSUploadIFailure(errorResult: String) {
                    ToastUtils.showShort(errorResult)
                }
            }, mDialog)
        } else {
            OSSUpload().ossUpdate(this, imgPath, object : AppOSSUploadImpl {
                override fun onOSSUploadISuccess(ossUploadResult: String) {
                    // Same pairing rule as the driving-license branch, applied to the vehicle
                    // photo.
                    mLocalVehiclePath = imgPath
                    mVehiclePath = ossUploadResult
                    ImageUtils.showImage(this@FillInformationActivity, iv_vehicle_picture, mLocalVehiclePath)
                }

                override fun onOSSUploadIFailure(errorResult: String) {
                    ToastUtils.showShort(errorResult)
                }
            }, mDialog)
        }
    }
}
