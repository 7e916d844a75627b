/*
 * Runs identity verification for the signed-in owner: it captures the front of an ID card through
 * the OCR camera screen, uploads that photo, then submits the name, ID number and uploaded photo
 * path to the owner API. A tap on the photo leads to obtainIDCard, which opens the camera with
 * request code 201. onActivityResult then starts the upload, and onOSSUploadISuccess stores the
 * remote path and shows the local image. commitVerified checks the fields and sends the request.
 * mUploadPhotoPath decides whether submission may go ahead, and mLocalPhoto decides whether a tap
 * on the photo opens the choice dialog.
 */
package com.pelnetro.minielectric.module.me.verified

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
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
import com.cyretor.base.utils.FileUtils
import com.cyretor.base.utils.ToastUtils
import com.umeng.analytics.MobclickAgent

class IdentityAuthActivity2: BaseActivity(), AppOSSUploadImpl {

    /**
     * Set only in the upload success callback. While it is empty, a tap on the photo goes straight
     * to the camera and no choice dialog is shown.
     */
    internal var mLocalPhoto = ""
    /**
     * Remote path from the upload callback; commitVerified refuses to submit while this is empty.
     */
    private var mUploadPhotoPath = ""
    private val mIDCardSave = FileUtils.createDir(Constants.IMAGE) + "id_card_front.jpg"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identity_auth2)
        initTitleBar(R.id.title)
        initOCR()
        initView()
    }

    /**
     * A successful token is ignored; a failure only shows a toast, so the camera can still be
     * opened afterwards.
     */
    private fun initOCR() {
        OCR.getInstance().initAccessToken(object: OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {}

            override fun onError(error: OCRError) {
                error.printStackTrace()
                ToastUtils.showShort(error.message)
            }
        }, applicationContext)
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_auth_photo).setOnClickListener {
            if(mLocalPhoto != "") {
                StyledDialog.buildBottomItemDialog(arrayListOf("上传身份证","查看原图"), "取消", object : MyItemDialogListener() {
                    override fun onItemClick(text: CharSequence?, position: Int) {
                        // Item 0 retakes the card photo; the other item opens the local file in
                        // the preview screen.
                        if(position == 0) {
                            obtainIDCard()
                        } else {
                            val intent = Intent(this@IdentityAuthActivity2, PreviewActivity::class.java)
                            intent.putExtra("KEY_IMAGE_PATH", mLocalPhoto)
                            startActivity(intent)
                        }
                    }
                }).show()
            } else {
                obtainIDCard()
            }
        }
        findViewById<Button>(R.id.btn_complete).setOnClickListener { commitVerified() }
    }

    internal fun obtainIDCard() {
        val intent = Intent(this, CameraActivity::class.java)
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                mIDCardSave)
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                "front")
        // Request code 201 must match the check in onActivityResult, or the upload never starts.
        startActivityForResult(intent, 201)
    }

    /**
     * Checks run in order: uploaded photo, then name, then ID number. The first one that is empty
     * shows a toast and stops; only emptiness is checked, not format.
     */
    internal fun commitVerified() {
        if(mUploadPhotoPath == "") {
            ToastUtils.showShort("身份证照不能为空")
            return
        }
        val identityName = findViewById<EditText>(R.id.et_identity_name).text.toString()
        val identityId = findViewById<EditText>(R.id.et_identity_id).text.toString()
        if(identityName.isEmpty()) {
            ToastUtils.showShort("姓名不能为空")
            return
        }
        if(identityId.isEmpty()) {
            ToastUtils.showShort("身份证号不能为空")
            return
        }
        val params = EbikeOwnerParams()
        // Throws if the session has no login info.
        params.ownerId = appSession.loginInfo!!.ownerId
        params.realname = identityName
        params.cardId = identityId
        params.cardType = 6
        params.cardFrontPic = mUploadPhotoPath
        HttpHelper.create(EbikeOwnerApi::class.java)
                .insertOwner(params)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<EbikeOwnerDTO>(this) {
                    // Copies the returned owner id and status into the session and writes it back,
                    // then returns RESULT_OK to the caller and closes.
                    override fun onHandleSuccess(data: EbikeOwnerDTO) {
                        MobclickAgent.onEvent(this@IdentityAuthActivity2, "1084")
                        this@IdentityAuthActivity2.sendBroadcast(Intent("ACTION_VERIFIED").putExtra("KEY_DATA", 1))
                        val loginInfo = appSession.loginInfo
                        loginInfo!!.ownerId = data.ownerId
                        loginInfo.authStatus = data.status
                        appSession.loginInfo = loginInfo
                        this@IdentityAuthActivity2.setResult(Activity.RESULT_OK)
                        finish()
                        ToastUtils.showShort("提交认证信息成功")
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture leaves the earlier photo and upload path unchanged.
        if(resultCode != Activity.RESULT_OK) return
        if(requestCode == 201) {
            // The result arrives through onOSSUploadISuccess or onOSSUploadIFailure below.
            OSSUpload().ossUpdate(this, mIDCardSave,this, mDialog)
        }
    }

    override fun onOSSUploadISuccess(ossUploadResult: String) {
        mUploadPhotoPath = ossUploadResult
        mLocalPhoto = mIDCardSave
        val iv = findViewById<ImageView>(R.id.iv_auth_photo)
        ImageUtils.showSkipCacheImage(this, iv, mLocalPhoto)
        val btnComplete = findViewById<Button>(R.id.btn_complete)
        // The button is enabled only when the upload returned a non-empty path.
        btnComplete.isEnabled = mUploadPhotoPath != ""
    }

    override fun onOSSUploadIFailure(errorResult: String) {
        // mUploadPhotoPath keeps any earlier successful upload, so that photo can still be
        // submitted.
        ToastUtils.showShort(errorResult)
    }

}
