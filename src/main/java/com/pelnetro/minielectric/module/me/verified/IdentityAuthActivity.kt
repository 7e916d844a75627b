/*
 * Drives an ID-card verification screen. Each card side is photographed through the OCR SDK's
 * camera screen. The front image also goes through ID-card recognition to prefill the name and
 * number fields. Either image is then uploaded with OSSUpload, whose callbacks to this activity
 * record the returned remote path. The idCardSide field, set when a card image is tapped, picks
 * the save file, recognition side and result fields for every later step, so one capture must
 * finish before the other side is tapped. Submitting needs both remote paths and both text fields;
 * it then posts an owner record, updates the session's login info and broadcasts the change.
 */
package com.pelnetro.minielectric.module.me.verified

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView

import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.sdk.model.IDCardParams
import com.baidu.ocr.sdk.model.IDCardResult
import com.baidu.ocr.ui.camera.CameraActivity
import com.hss01248.dialog.StyledDialog
import com.hss01248.dialog.interfaces.MyItemDialogListener
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.EbikeOwnerApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.base.PreviewActivity
import com.pelnetro.minielectric.config.Constants
import com.pelnetro.minielectric.entity.EbikeOwnerDTO
import com.pelnetro.minielectric.entity.params.EbikeOwnerParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.OSSUpload
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.impl.AppOSSUploadImpl
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.widget.dialog.CommonDialog
import com.cyretor.base.utils.FileUtils
import com.cyretor.base.utils.ToastUtils
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_identity_auth.*

import java.io.File

/**
 * 实名认证页面
 */
class IdentityAuthActivity : BaseActivity(), AppOSSUploadImpl {


    /**
     * Local path of the front image, set only after its upload succeeds; once non-empty, tapping
     * the front image offers re-capture or preview instead of going straight to the camera.
     */
    private var frontLocalPhoto: String = ""
    /**
     * Side currently being captured. The same string goes to the camera as its content type and to
     * the OCR request, and it is compared against "front" in several places, so any other value is
     * handled as the back.
     */
    private var idCardSide = "front"
    private var backLocalPhoto: String = ""

    /**
     * Remote path returned by the upload callback. It stays empty until that side uploads, and
     * both commitVerified and the submit button's enabled state check it.
     */
    private var frontPhoto = ""
    private var backPhoto = ""

    /**
     * Fixed file paths, so each new capture overwrites the previous file for that side; the
     * previews are loaded through showSkipCacheImage.
     */
    private val mIDCardFrontSave = FileUtils.createDir(Constants.IMAGE) + "id_card_front.jpg"
    private val mIDCardBackSave = FileUtils.createDir(Constants.IMAGE) + "id_card_back.jpg"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identity_auth)
        // Request code 202 ties these screens to the branch in onActivityResult that closes this
        // activity when they return RESULT_OK.
        initTitleBar(R.id.title).btnRight.setOnClickListener {
            //选择港澳台通行证或国际护照认证
            StyledDialog.buildBottomItemDialog(
                arrayListOf("港澳台通行证", "国际护照"), "取消",
                object : MyItemDialogListener() {
                    override fun onItemClick(text: CharSequence?, position: Int) {
                        if (position == 0) {
                            jumpToActivityForResult(IdentityAuthActivity2::class.java, 202)
                        } else {
                            jumpToActivityForResult(IdentityAuthActivity3::class.java, 202)
                        }
                    }
                }).show()
        }
        initOCR()
        initView()
    }

    //初始化ocr
    private fun initOCR() {
        // A token error only prints and toasts; a later recognition attempt reports its own
        // failure through recIDCard's onError.
        OCR.getInstance().initAccessToken(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {}
            override fun onError(error: OCRError) {
                error.printStackTrace()
                ToastUtils.showShort(error.message)
            }
        }, applicationContext)
    }

    private fun initView() {

        //按钮上传身份证正面
        iv_id_card_front.setOnClickListener {
            idCardSide = "front"
            // Position 0 re-captures and the other item previews the stored local file.
            if(frontLocalPhoto != ""){
                StyledDialog.buildBottomItemDialog(
                    arrayListOf("上传身份证", "查看原图"), "取消",
                    object : MyItemDialogListener() {
                        override fun onItemClick(text: CharSequence?, position: Int) {
                            if (position == 0) {
                                obtainIDCard()
                            } else {
                                val intent = Intent(this@IdentityAuthActivity, PreviewActivity::class.java)
                                intent.putExtra("KEY_IMAGE_PATH", frontLocalPhoto)
                                startActivity(intent)
                            }
                        }
                    }).show()
            }else{
                obtainIDCard()
            }

        }


        iv_id_card_back.setOnClickListener {
            // Set before the dialog or camera opens, so the camera result and the upload callback
            // are routed to the back side.
            idCardSide = "back"
            if(backLocalPhoto != ""){
                StyledDialog.buildBottomItemDialog(
                    arrayListOf("上传身份证", "查看原图"), "取消",
                    object : MyItemDialogListener() {
                        override fun onItemClick(text: CharSequence?, position: Int) {
                            if (position == 0) {
                                obtainIDCard()
                            } else {
                                val intent = Intent(this@IdentityAuthActivity, PreviewActivity::class.java)
                                intent.putExtra("KEY_IMAGE_PATH", backLocalPhoto)
                                startActivity(intent)
                            }
                        }
                    }).show()
            }else{
                obtainIDCard()
            }
        }

        //身份证上传提示
        tv_upload_id_card_tip.setOnClickListener {
            val decorView = LayoutInflater.from(this).inflate(R.layout.dialog_id_card, null)
            val tvClose = decorView.findViewById<TextView>(R.id.tv_close)
            val dialog = CommonDialog.Builder(this).setView(decorView).show()
            tvClose.setOnClickListener {
                dialog.dismiss()
            }
        }

        btn_complete.setOnClickListener {
            commitVerified()
        }
    }

    //拍摄照片
    fun obtainIDCard() {
        // For example, with idCardSide "back" the photo is written to mIDCardBackSave, which
        // onActivityResult then uploads.
        val fileSave: String = if (idCardSide == "front") mIDCardFrontSave else mIDCardBackSave
        //跳转到百度拍摄
        val intent = Intent(this, CameraActivity::class.java)
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, fileSave)
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, idCardSide)
        // onActivityResult treats request code 201 as a finished capture.
        startActivityForResult(intent, 201)
    }

    /**
     * Checks run in order: front image, back image, name, ID number. The first failure toasts and
     * returns before any request is built.
     */
    fun commitVerified() {
        if (frontPhoto == "") {
            ToastUtils.showShort("身份证正面照不能为空")
            return
        }
        if (backPhoto == "") {
            ToastUtils.showShort("身份证反面照不能为空")
            return
        }
        val identityName = et_identity_name.text.toString()
        val identityID = et_identity_id.text.toString()
        if (identityName.isEmpty()) {
            ToastUtils.showShort("姓名不能为空")
            return
        }
        if (identityID.isEmpty()) {
            ToastUtils.showShort("身份证号不能为空")
            return
        }
        val ebikeOwnerParams = EbikeOwnerParams()
        val loginInfo = appSession.loginInfo
        ebikeOwnerParams.ownerId = loginInfo.ownerId
        ebikeOwnerParams.realname = identityName
        ebikeOwnerParams.cardId = identityID
        ebikeOwnerParams.cardType = 1
        ebikeOwnerParams.cardFrontPic = frontPhoto
        ebikeOwnerParams.cardBackPic = backPhoto
        // Only the success callback is overridden here; any failure handling is left to
        // ProgressObserver.
        HttpHelper.create(EbikeOwnerApi::class.java)
            .insertOwner(ebikeOwnerParams)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<EbikeOwnerDTO>(this) {
                override fun onHandleSuccess(data: EbikeOwnerDTO) {
                    MobclickAgent.onEvent(this@IdentityAuthActivity, "1084")
                    // Receivers registered for ACTION_VERIFIED get KEY_DATA 1. The session's login
                    // info then takes ownerId and status from the server reply before RESULT_OK is
                    // set and the screen closes.
                    val intent = Intent("ACTION_VERIFIED")
                    intent.putExtra("KEY_DATA", 1)
                    this@IdentityAuthActivity.sendBroadcast(intent)
                    val loginInfoApp = appSession.loginInfo
                    loginInfoApp.ownerId = data.ownerId
                    loginInfoApp.authStatus = data.status
                    // The edited object is assigned back so appSession's setter receives the
                    // change.
                    appSession.loginInfo = loginInfoApp
                    setResult(Activity.RESULT_OK)
                    finish()
                    ToastUtils.showShort("提交认证信息成功")
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture or a sub-screen closed without RESULT_OK leaves all state unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        //拍摄相机返回
        when (requestCode) {
            201 -> {
                // Only the front goes through recognition, which uploads afterwards; the back file
                // is uploaded directly with the shared progress dialog.
                if (idCardSide == "front") {
                    recIDCard(mIDCardFrontSave)
                } else {
                    OSSUpload().ossUpdate(this,mIDCardBackSave,this,mDialog)
                }
            }
            202 -> {
                finish()
            }
        }

    }

    /**
     * 识别身份证
     */
    private fun recIDCard(localImgPath: String) {
        // 身份证识别参数
        val param = IDCardParams()
        param.imageFile = File(localImgPath)
        // Uses the side chosen at tap time; detectDirection asks the OCR service to detect image
        // orientation.
        param.idCardSide = idCardSide
        param.detectDirection = true
        // Shown here and dismissed in whichever callback runs.
        mDialog.show()
        // 调用身份证识别服务
        OCR.getInstance().recognizeIDCard(param, object : OnResultListener<IDCardResult> {
            override fun onResult(result: IDCardResult?) {
                try {
                    mDialog.dismiss()
                    // The recognised name and number are only prefilled into editable fields, so
                    // the user can correct them before submitting. A null result or a missing name
                    // or ID number throws here, and the catch below then skips the upload.
                    if (idCardSide == "front") {
                        et_identity_name.setText(result!!.name.words)
                        et_identity_id.setText(result!!.idNumber.words)
                    }
                    OSSUpload().ossUpdate(this@IdentityAuthActivity, localImgPath, this@IdentityAuthActivity, mDialog)
                } catch (npe: NullPointerException) {
                    mDialog.dismiss()
                    ToastUtils.showShort("身份证识别错误，请重新上传识别")
                }
            }

            override fun onError(error: OCRError) {
                ToastUtils.showShort("请重新上传图片")
                mDialog.dismiss()
            }
        })
    }

    /**
     * Reads idCardSide when the callback runs, so the remote path goes to the side chosen last.
     * After a front upload, frontPhoto holds the remote path and frontLocalPhoto holds
     * mIDCardFrontSave.
     */
    override fun onOSSUploadISuccess(ossUploadResult: String) {
        if (idCardSide == "front") {
            frontPhoto = ossUploadResult
            frontLocalPhoto = mIDCardFrontSave
            ImageUtils.showSkipCacheImage(this, iv_id_card_front, frontLocalPhoto)
        } else {
            backPhoto = ossUploadResult
            backLocalPhoto = mIDCardBackSave
            ImageUtils.showSkipCacheImage(this, iv_id_card_back, backLocalPhoto)
        }
        // For example, after only the front has uploaded, backPhoto is still empty and the button
        // stays disabled.
        btn_complete.isEnabled = frontPhoto != "" && backPhoto != ""
    }

    /**
     * A failed upload leaves that side's previous remote and local paths unchanged.
     */
    override fun onOSSUploadIFailure(errorResult: String) {
        ToastUtils.showShort(errorResult)
    }
}
