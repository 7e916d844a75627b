/*
 * Collects an identity document photo and owner details, then submits them for verification.
 * Tapping the photo opens the OCR camera, which writes its capture to a fixed file. A RESULT_OK
 * for request 201 triggers recIDCard: it sends the image as Base64 to a recognition endpoint,
 * fills the name and number fields from the response, and then uploads the same file through
 * OSSUpload. The upload callback stores the remote path and shows the local image. commitVerified
 * requires that path and both fields before calling insertOwner, and on success it updates
 * appSession's login info and finishes with RESULT_OK.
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
import com.google.gson.JsonObject
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.api.EbikeOwnerApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.base.PreviewActivity
import com.pelnetro.minielectric.config.Constants
import com.pelnetro.minielectric.entity.EbikeOwnerDTO
import com.pelnetro.minielectric.entity.LoginUserDTO
import com.pelnetro.minielectric.entity.params.EbikeOwnerParams
import com.pelnetro.minielectric.entity.params.UserParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.OSSUpload
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.impl.AppOSSUploadImpl
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.utils.JsonObjectGetValueUtils
import com.hss01248.dialog.StyledDialog
import com.hss01248.dialog.interfaces.MyItemDialogListener
import com.cyretor.base.utils.FileUtils
import com.cyretor.base.utils.GsonUtils
import com.cyretor.base.utils.ToastUtils
import com.cyretor.faceplatform.idl.face.platform.utils.BitmapUtils
import com.umeng.analytics.MobclickAgent

/**
 * description:身份认证信息页
 */

class IdentityAuthActivity3 : BaseActivity() , AppOSSUploadImpl{

    /**
     * 获取到的本地图片路径
     */
    var mLocalPhoto: String = ""

    /**
     * 上传后的图片路径
     */
    private var mUploadPhotoPath: String = ""
    /**
     * Computed once per instance, so every capture overwrites the same file. The cache-skipping
     * load in onOSSUploadISuccess keeps an older capture at this path from being shown.
     */
    private val mIDCardSave = "${FileUtils.createDir(Constants.IMAGE)}id_card_front.jpg"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identity_auth3)
        initTitleBar(R.id.title)
        // Starts the OCR SDK access-token request. Nothing is done with the token here, and a
        // failure only prints the stack trace and shows the error message.
        initOCR()
        initView()
    }

    private fun initOCR() {
        OCR.getInstance().initAccessToken(object : OnResultListener<AccessToken> {
            override fun onResult(accessToken: AccessToken) {
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
                ToastUtils.showShort(error.message)
            }
        }, applicationContext)
    }

    private fun initView() {

        findViewById<ImageView>(R.id.iv_auth_photo).setOnClickListener {
            // mLocalPhoto stays empty until an upload has succeeded, so a first tap goes straight
            // to the camera. After that, a bottom dialog offers a retake at position 0, and any
            // other position previews the stored local file.
            if (mLocalPhoto != "")
                StyledDialog.buildBottomItemDialog(
                    arrayListOf<String>("上传护照", "查看原图"), "取消",
                    object : MyItemDialogListener() {
                        override fun onItemClick(text: CharSequence?, position: Int) {
                            when (position) {
                                0 -> obtainIDCard()
                                else -> {
                                    val intent =
                                        Intent(this@IdentityAuthActivity3, PreviewActivity::class.java)
                                    intent.putExtra("KEY_IMAGE_PATH", mLocalPhoto)
                                    startActivity(intent)
                                }
                            }
                        }
                    }).show()
            else obtainIDCard()
        }
        // onOSSUploadISuccess sets this button's enabled state, and commitVerified repeats the
        // upload-path check regardless.
        findViewById<Button>(R.id.btn_complete).setOnClickListener {
            commitVerified()
        }
    }

    fun obtainIDCard() {
        val intent = Intent(this, CameraActivity::class.java)
        intent.putExtra(
            CameraActivity.KEY_OUTPUT_FILE_PATH,
            mIDCardSave
        )
        // 设置为证件正面识别
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, "front")
        // onActivityResult acts only on request code 201. The image is then read from mIDCardSave,
        // not from the returned Intent.
        startActivityForResult(intent, 201)
    }

    fun commitVerified() {
        // Checks run in order: uploaded photo, then name, then number. The first failure shows a
        // toast and stops, so with no photo and an empty name only the photo message appears.
        if (mUploadPhotoPath == "") {
            ToastUtils.showShort("身份证照不能为空");
            return;
        }
        val userName = findViewById<EditText>(R.id.et_identity_name).text.toString()
        val id = findViewById<EditText>(R.id.et_identity_id).text.toString()
        if (userName.isEmpty()) {
            ToastUtils.showShort("姓名不能为空")
            return
        }
        if (id.isEmpty()) {
            ToastUtils.showShort("身份证号不能为空")
            return
        }

        // cardType is fixed at 5, and the front picture is the remote path from the upload, not
        // the local file.
        val params = EbikeOwnerParams()
        params.apply {
            ownerId = appSession.loginInfo.ownerId
            realname = userName
            cardId = id
            cardType = 5
            cardFrontPic = mUploadPhotoPath
        }

        // ProgressObserver receives this activity, and only the success case is overridden here.
        HttpHelper.create(EbikeOwnerApi::class.java)
            .insertOwner(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<EbikeOwnerDTO>(this) {
                override fun onHandleSuccess(data: EbikeOwnerDTO) {
                    MobclickAgent.onEvent(this@IdentityAuthActivity3, "1084")
                    // Announces completion with an ACTION_VERIFIED broadcast carrying KEY_DATA =
                    // 1, before the session is updated.
                    val intent = Intent("ACTION_VERIFIED")
                    intent.putExtra("KEY_DATA", 1)
                    sendBroadcast(intent)
                    // The current login info is changed in place and assigned back, so appSession
                    // holds the server's ownerId and status.
                    val loginUserDTO: LoginUserDTO = appSession.loginInfo
                    loginUserDTO.apply {
                        ownerId = data.ownerId
                        authStatus = data.status
                    }
                    appSession.loginInfo = loginUserDTO
                    // setResult has to come before finish for the caller to receive RESULT_OK.
                    setResult(Activity.RESULT_OK)
                    finish()
                    ToastUtils.showShort("提交认证信息成功")
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed camera results are ignored, which leaves the previous photo, upload
        // path and fields unchanged.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == 201) { // 结果为正，开始识别
            recIDCard()
        }
    }

    private fun recIDCard() {
        // Reads the capture back from the fixed file and encodes it as JPEG at quality 100, then
        // as Base64, for the request body.
        val bitmap = BitmapUtils.createBitmap(this, mIDCardSave, 0)
        val base64 = BitmapUtils.bitmapToJpegBase64(bitmap, 100)
        val params = UserParams()
        params.image = base64
        // The dialog is shown here and dismissed in both callbacks. On success it is also passed
        // to the upload.
        mDialog.show()
        HttpHelper.create(CommonApi::class.java)
            .passport(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<String>(this) {
                override fun onHandleSuccess(data: String) {
                    mDialog.dismiss()
                    // Any response text containing error_code counts as a failed recognition, so
                    // the fields are not filled and the photo is not uploaded.
                    if (data.contains("error_code")) {
                        ToastUtils.showShort("识别失败，请重新上传或手动输入")
                    } else {
                        // 使用Gson解析json
                        val jsonObject: JsonObject =
                            GsonUtils.fromJson(data, JsonObject::class.java)

                        // Each field is read from words_result, then the key, then words, with an
                        // empty default. If the lookup yields that default, setText clears any
                        // earlier input.
                        val wordResult = JsonObjectGetValueUtils.getJsonObject(jsonObject, "words_result")
                        //姓名
                        findViewById<EditText>(R.id.et_identity_name).setText(
                            JsonObjectGetValueUtils
                                .getString(JsonObjectGetValueUtils.getJsonObject(wordResult, "姓名"), "words", "")
                        )

                        //证件号码
                        findViewById<EditText>(R.id.et_identity_id).setText(
                            JsonObjectGetValueUtils
                                .getString(JsonObjectGetValueUtils.getJsonObject(wordResult, "护照号码"), "words", "")
                        )
                        // The upload starts only after recognition succeeds. This activity is the
                        // AppOSSUploadImpl whose callbacks receive the result.
                        OSSUpload().ossUpdate(this@IdentityAuthActivity3,
                            mIDCardSave, this@IdentityAuthActivity3, mDialog
                        )
                    }

                }

                // Recognition errors keep any earlier upload path. With no earlier path,
                // commitVerified keeps rejecting until a later capture succeeds.
                override fun onHandleError(code: Int, message: String) {
                    mDialog.dismiss()
                    ToastUtils.showShort("识别失败，请重新上传或手动输入")
                }
            })
    }

    ////////////////////////////////////OSS管理////////////////////////////
    /***
     * OSS上传成功回调
     * ossUploadResult   上传成功后文件路径
     */
    override fun onOSSUploadISuccess(ossUploadResult: String) {
        // The local path is set only here, so the photo tap shows the dialog only after an upload
        // has succeeded.
        mUploadPhotoPath = ossUploadResult
        mLocalPhoto = mIDCardSave
        ImageUtils.showSkipCacheImage(this, findViewById<ImageView>(R.id.iv_auth_photo), mLocalPhoto);

        // True unless the returned remote path is empty.
        findViewById<Button>(R.id.btn_complete).isEnabled = mUploadPhotoPath != ""
    }

    /**
     * oss上传失败回调
     */
    override fun onOSSUploadIFailure(errorResult: String) {
        // A failed upload leaves mUploadPhotoPath and the displayed image as they were, although
        // the fields may already hold recognized values.
        ToastUtils.showShort(errorResult)
    }
}
