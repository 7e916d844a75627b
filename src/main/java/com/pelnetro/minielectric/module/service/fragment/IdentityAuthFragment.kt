/*
 * Runs the identity step of an install flow by collecting both sides of an ID card and the owner's
 * details. Tapping a card image records the side in idCardSide and opens a bottom dialog. A
 * capture choice launches CameraActivity, which writes to a fixed file for that side. Request code
 * 201 runs OCR to fill the text fields and then uploads, while 202 uploads directly. The upload
 * callbacks store the returned string and show the local image. Every callback reads idCardSide,
 * so it must still name the side that started the capture. The next button validates everything,
 * copies it into the host activity's ebikeOwnerParams and calls jumpToFragment.
 */
package com.pelnetro.minielectric.module.service.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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
import com.pelnetro.minielectric.base.BaseFragment
import com.pelnetro.minielectric.base.PreviewActivity
import com.pelnetro.minielectric.config.Constants
import com.pelnetro.minielectric.http.OSSUpload
import com.pelnetro.minielectric.impl.AppOSSUploadImpl
import com.pelnetro.minielectric.module.service.InstallProcessActivity
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.widget.OnMultiClickListener
import com.cyretor.base.utils.FileUtils
import com.cyretor.base.utils.ToastUtils
import com.tencent.bugly.Bugly
import kotlinx.android.synthetic.main.fragment_identity_auth1.view.*

import java.io.File

/**
 * 用户身份认证
 *
 */
class IdentityAuthFragment : BaseFragment(), AppOSSUploadImpl {

    /**
     * Assigned in onCreateView, so every method that reaches a view must run after it.
     */
    lateinit var mView: View

    // OCR相关参数
    private var localIdCardFront = ""
    /**
     * Local paths are set when a capture returns and reset to empty when OCR or the upload fails;
     * a non-empty value adds the preview option to the dialog.
     */
    private var localIdCardBack = ""
    /**
     * Upload results are set only by onOSSUploadISuccess, and the next button requires both to be
     * non-empty.
     */
    private var uploadIdCardFront = ""
    private var uploadIdCardBack = ""
    /**
     * Holds "front" or "back" and is passed to both the camera and OCR as the card side.
     */
    private var idCardSide = "front"
    /**
     * There is one fixed path per side, so retaking a side overwrites the same file.
     */
    private val mIDCardFrontSave = FileUtils.createDir(Constants.IMAGE) + "id_card_front.jpg"
    private val mIDCardBackSave = FileUtils.createDir(Constants.IMAGE) + "id_card_back.jpg"

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        mView = inflater!!.inflate(R.layout.fragment_identity_auth1, container, false)
        // The access token request is asynchronous; recognition later in recIDCard depends on it
        // having succeeded.
        initOCR()
        initView()
        return mView
    }

    private fun initOCR() {
        //初始化OCR
        OCR.getInstance().initAccessToken(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {

            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
                ToastUtils.showShort(error.message)
            }
        }, Bugly.applicationContext)
    }

    private fun initView() {
        // 设置点击事件
        mView.iv_id_card_front.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                idCardSide = "front"
                identificationView(localIdCardFront)
            }
        })
        mView.iv_id_card_back.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                idCardSide = "back"
                identificationView(localIdCardBack)
            }
        })
        mView.btn_next_step.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The checks run in order, and the first empty field shows its toast and stops the
                // step.
                if (mView.tv_identity_name.text.toString() == "") {
                    ToastUtils.showShort("姓名不能为空")
                    return
                }
                if (mView.tv_identity_id.text.toString() == "") {
                    ToastUtils.showShort("身份证号不能为空")
                    return
                }
                if (mView.tv_identity_address.text.toString() == "") {
                    ToastUtils.showShort("有效期不能为空")
                    return
                }
                if (uploadIdCardFront == "") {
                    ToastUtils.showShort("身份证正面照不能为空")
                    return
                }
                if (uploadIdCardBack == "") {
                    ToastUtils.showShort("身份证背面照不能为空")
                    return
                }
                // The cast throws ClassCastException if the fragment is hosted by any other
                // activity.
                val activity = activity as InstallProcessActivity
                activity.ebikeOwnerParams.cardFrontPic = uploadIdCardFront
                activity.ebikeOwnerParams.cardBackPic = uploadIdCardBack
                activity.ebikeOwnerParams.realname = mView.tv_identity_name.text.toString()
                activity.ebikeOwnerParams.cardId = mView.tv_identity_id.text.toString()
                activity.ebikeOwnerParams.address = mView.tv_identity_address.text.toString()
                activity.jumpToFragment()
            }
        })
    }

    // 证件上传功能
    private fun identificationView(localImage: String) {
        // An empty path means this side has no image yet, so only the two capture choices are
        // offered.
        if (localImage == "") {
            // 首次上传
            StyledDialog.buildBottomItemDialog(arrayListOf("上传身份证", "港澳身份证"), "取消", object : MyItemDialogListener() {
                override fun onItemClick(text: CharSequence?, position: Int) {
                    obtainIDCard(position)
                }
            }).show()
        } else {
            // 查看原图 或 重新上传
            StyledDialog.buildBottomItemDialog(arrayListOf("查看原图", "上传身份证", "港澳身份证"), "取消", object : MyItemDialogListener() {
                override fun onItemClick(text: CharSequence?, position: Int) {
                    if (position == 0) {
                        val intent = Intent(activity, PreviewActivity::class.java)
                        intent.putExtra("KEY_IMAGE_PATH", localImage)
                        startActivity(intent)
                    } else {
                        // The preview item shifts the positions by one; for example, position 2
                        // becomes type 1, which maps to request 202.
                        obtainIDCard(position - 1)
                    }
                }
            }).show()
        }
    }

    private fun obtainIDCard(type: Int) {
        // For example, a tap on the back image sets idCardSide to "back", so the camera writes to
        // mIDCardBackSave.
        val mIdCardSave = if (idCardSide == "front") mIDCardFrontSave else mIDCardBackSave
        when (type) {
            0 -> {
                val intent = Intent(activity, CameraActivity::class.java)
                intent.putExtra("outputFilePath", mIdCardSave)
                intent.putExtra("contentType", idCardSide)
                // Request 201 routes the result through OCR before uploading.
                startActivityForResult(intent, 201)
            }
            1 -> {
                val intent = Intent(activity, CameraActivity::class.java)
                intent.putExtra("outputFilePath", mIdCardSave)
                intent.putExtra("contentType", idCardSide)
                // Request 202 is the same capture, but its result skips OCR and goes straight to
                // upload.
                startActivityForResult(intent, 202)
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 拍照成功回调
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                201 -> {
                    if (idCardSide == "front") {
                        localIdCardFront = mIDCardFrontSave
                        recIDCard(localIdCardFront)
                    } else {
                        localIdCardBack = mIDCardBackSave
                        recIDCard(localIdCardBack)
                    }
                }
                202 -> {
                    if (idCardSide == "front") {
                        localIdCardFront = mIDCardFrontSave
                        // The fields are not filled on this path, so the user must enter the name,
                        // number and third field by hand.
                        OSSUpload().ossUpdate(activity, mIDCardFrontSave, this, pDialog)
                    } else {
                        localIdCardBack = mIDCardBackSave
                        OSSUpload().ossUpdate(activity, mIDCardBackSave, this, pDialog)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Recognizes the captured image for the current side, fills the form from the result and
     * uploads the image only after the fields are set.
     */
    private fun recIDCard(imgUrl: String) {
        val param = IDCardParams()
        param.imageFile = File(imgUrl)
        // 设置身份证正反面
        param.idCardSide = idCardSide
        // 设置方向检测
        param.detectDirection = true
        // The dialog opens before the asynchronous call and is dismissed on the success, exception
        // and error paths.
        pDialog.show()
        OCR.getInstance().recognizeIDCard(param, object : OnResultListener<IDCardResult?> {
            override fun onResult(result: IDCardResult?) {
                try {
                    pDialog.dismiss()
                    if (idCardSide == "front") {
                        // A null result or a missing field throws here, and the catch below treats
                        // that the same as a recognition failure.
                        mView.tv_identity_name.setText(result!!.name.words)
                        mView.tv_identity_id.setText(result.idNumber.words)
                    } else {
                        // The back side supplies only signDate, which goes into
                        // tv_identity_address.
                        mView.tv_identity_address.setText(result!!.signDate.words)
                    }
                    // The fragment itself is the upload callback, and it keeps pDialog for the
                    // upload.
                    OSSUpload().ossUpdate(activity, imgUrl, this@IdentityAuthFragment, pDialog)
                } catch (e: Exception) {
                    pDialog.dismiss()
                    if (idCardSide == "front") {
                        // Clearing the local path makes the next tap on this side show the
                        // first-time dialog again.
                        localIdCardFront = ""
                    } else {
                        localIdCardBack = ""
                    }
                    ToastUtils.showShort("身份证识别错误，请重新上传识别")
                }
            }

            override fun onError(error: OCRError) {
                ToastUtils.showShort("请重新上传图片")
                if (idCardSide == "front") {
                    localIdCardFront = ""
                } else {
                    localIdCardBack = ""
                }
                pDialog.dismiss()
            }
        })
    }

    // AppOSSUploadImpl 身份证图片上传回调
    override fun onOSSUploadISuccess(ossUploadResult: String) {
        // Relies on idCardSide still matching the side that started the upload; a tap on the other
        // image in between would store the result under the wrong side.
        if (idCardSide == "front") {
            uploadIdCardFront = ossUploadResult
            // The local file is shown, not the uploaded result.
            ImageUtils.showSkipCacheImage(activity, mView.iv_id_card_front, localIdCardFront)
        } else {
            uploadIdCardBack = ossUploadResult
            ImageUtils.showSkipCacheImage(activity, mView.iv_id_card_back, localIdCardBack)
        }
    }

    override fun onOSSUploadIFailure(errorResult: String) {
        // Only the local path is cleared here, so any earlier upload result for this side stays in
        // place.
        ToastUtils.showShort(errorResult)
        if (idCardSide == "front") {
            localIdCardFront = ""
        } else {
            localIdCardBack = ""
        }
    }

}
