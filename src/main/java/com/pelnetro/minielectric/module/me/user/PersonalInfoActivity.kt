/*
 * Builds the signed-in user's profile screen. It loads the user detail first, then the owner
 * record when the session holds an owner id, and only then calls initView to fill the avatar and
 * the verification rows. Incoming broadcasts rerun either the full load or just the face refresh.
 * Picking an avatar flows through PictureSelector, then OSSUpload, then changePhoto, and the new
 * picture is shown only after the server confirms it.
 */
package com.pelnetro.minielectric.module.me.user

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.EbikeOwnerApi
import com.pelnetro.minielectric.api.UserApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.config.Constants
import com.pelnetro.minielectric.entity.EbikeOwnerDTO
import com.pelnetro.minielectric.entity.EbikeUserDetailDTO
import com.pelnetro.minielectric.entity.EbikeUserFace
import com.pelnetro.minielectric.entity.params.BaseParams
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.entity.params.UserParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.OSSUpload
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.impl.AppOSSUploadImpl
import com.pelnetro.minielectric.module.me.verified.FaceAuthActivity
import com.pelnetro.minielectric.module.me.verified.IdentityAuthActivity
import com.pelnetro.minielectric.module.me.verified.ViewVerifiedActivity
import com.pelnetro.minielectric.utils.ImageUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.PictureFileUtils
import com.cyretor.base.dialog.SweetAlertDialog

import kotlinx.android.synthetic.main.activity_personal_info.*

class PersonalInfoActivity : BaseActivity() {

    // Path of the compressed image picked locally. It is set in onActivityResult and shown in
    // iv_avatar once the server accepts the new photo, so the avatar displays the local file
    // rather than the uploaded copy.
    private var localPicUrl = ""
    // Set only in initData's success callback. initView reads it, so initView must not run before
    // the first detail load succeeds.
    private lateinit var ebikeUser: EbikeUserDetailDTO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info)
        initTitleBar(R.id.title)
        initData()
        //无网络重试
        layout_no_network.setOnClickListener {
            layout_no_network.visibility = View.GONE
            initData()
        }
        // Both receivers are registered here and unregistered in onDestroy, keeping them paired
        // over the activity's lifetime.
        registerReceiver(mRefreshReceiver, IntentFilter("ACTION_VERIFIED"))
        registerReceiver(mRefreshFaceReceiver, IntentFilter("ACTION_FACE_VERIFICATION"))
    }


    // Any ACTION_VERIFIED broadcast reruns the whole load chain.
    private val mRefreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            initData()
        }
    }

    // This broadcast refreshes only the face fields in the session, then redraws using the
    // ebikeUser already loaded.
    private val mRefreshFaceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            getUserFace()
        }
    }

    // Starts the load chain of user detail, then getOwnerData, whose every branch calls initView
    // and dismisses the dialog. On error the no-network layout is shown and initView is not
    // called.
    fun initData() {
        mDialog.show()
        HttpHelper.create(UserApi::class.java)
                .getUserDetailDTO(BaseParams())
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<EbikeUserDetailDTO>(this) {
                    override fun onHandleSuccess(data: EbikeUserDetailDTO) {
                        ebikeUser = data
                        getOwnerData()
                    }

                    override fun onHandleError(code: Int, message: String) {
                        layout_no_network.visibility = View.VISIBLE
                        mDialog.dismiss()
                    }
                })
    }

    private fun getOwnerData() {
        // With no owner id there is no owner record to fetch, so the view is built from the user
        // detail alone.
        if (TextUtils.isEmpty(appSession.loginInfo.ownerId)) {
            initView()
            mDialog.dismiss()
            return
        }
        val params = IdParams()
        params.id = appSession.loginInfo.ownerId
        HttpHelper.create(EbikeOwnerApi::class.java).getOwnerById(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<EbikeOwnerDTO>(this) {
                    override fun onHandleSuccess(data: EbikeOwnerDTO) {
                        // Stores the owner record in the session. initView itself reads only
                        // loginInfo and ebikeUser.
                        appSession.userInfo = data
                        mDialog.dismiss()
                        initView()
                    }

                    // A failed owner request still draws the view, because the user detail is
                    // already loaded.
                    override fun onHandleError(code: Int, message: String) {
                        initView()
                        mDialog.dismiss()
                    }
                })
    }

    private fun getUserFace() {
        HttpHelper.create(UserApi::class.java).getUserFace(BaseParams())
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<EbikeUserFace>(this) {
                    override fun onHandleSuccess(data: EbikeUserFace) {
                        // loginInfo is read, edited and assigned back, so the session's setter
                        // receives the updated face fields.
                        val loginInfo = appSession.loginInfo
                        loginInfo.faceId = data.id
                        loginInfo.facePicurl = data.facePicurl
                        appSession.loginInfo = loginInfo
                        initView()
                    }
                })
    }

    private fun initView() {
        // The prompt text is blanked only when all four basic fields are filled, with sex -1
        // counting as unset.
        if (ebikeUser.sex != -1 && ebikeUser.birthday != null && ebikeUser.city != null && ebikeUser.occupation != null) {
            tv_basic_info.text = ""
        }
        val faceUrl = appSession.loginInfo.facePicurl
        // This value is captured once per initView call, and the click listener below uses it, so
        // a status change only applies after initView runs again.
        val ownerStatus = ebikeUser.ownerStatus
        ImageUtils.showImage(this,iv_avatar,ebikeUser.photo)
        if (!TextUtils.isEmpty(faceUrl)) {
            tv_portrait_auth.text = "已认证"
        }
        // ownerStatus 2, 3 and 4 each set their own label. A status of 1 or null leaves the
        // layout's default text. For example, status 4 sets the failure label in red.
        if (null != ownerStatus && ownerStatus == 2) {
            tv_document_auth.setTextColor(resources.getColor(R.color.brandColor))
            tv_document_auth.text = "待审核"
        } else if (null != ownerStatus && ownerStatus == 3) {
            tv_document_auth.text = "已认证"
        } else if (null != ownerStatus && ownerStatus == 4) {
            tv_document_auth.text = "认证失败"
            tv_document_auth.setTextColor(resources.getColor(R.color.red))
        }
        // Listeners are set anew on each initView call and replace the earlier ones.
        iv_avatar.setOnClickListener {
            // Selects a single image, cropped square and compressed. The result returns in
            // onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .setOutputCameraPath(Constants.IMAGE)
                    .enableCrop(true)
                    .compress(true)
                    .minimumCompressSize(100)
                    .showCropFrame(false)
                    .withAspectRatio(1, 1)
                    .imageSpanCount(3)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
        }
        rl_document_auth.setOnClickListener {
            // Status 1 or 4 opens the identity form with request code 201, and an OK result from
            // it reloads the data. Any other status, including null, opens the read-only view.
            if (null !=ownerStatus && ownerStatus==1||null !=ownerStatus && ownerStatus==4) {
                jumpToActivityForResult(IdentityAuthActivity::class.java, 201)
            } else {
                jumpToActivity(ViewVerifiedActivity::class.java)
            }
        }
        rl_portrait_auth.setOnClickListener {
            // Opens face capture only when no face id is stored. Otherwise the tap does nothing.
            if (TextUtils.isEmpty(appSession.loginInfo.faceId)) {
                jumpToActivity(FaceAuthActivity::class.java)
            }
        }
        rl_basic_info.setOnClickListener {
            val bundle = Bundle()
            // Passes the loaded detail object to UserInfoActivity as a serializable extra under
            // KEY_DATA.
            bundle.putSerializable("KEY_DATA", ebikeUser)
            jumpToActivity(UserInfoActivity::class.java, bundle)
        }
    }

    private fun uploadAvatar(picUrl: String) {
        val params = UserParams()
        params.picId = picUrl
        // Sends the uploaded picture reference to the server. A true reply switches the avatar to
        // the local file at localPicUrl.
        HttpHelper.create(UserApi::class.java).changePhoto(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<Boolean>(this) {
                    override fun onHandleSuccess(data: Boolean) {
                        if (data) {
                            ImageUtils.showImage( this@PersonalInfoActivity, iv_avatar,
                                    localPicUrl)
                        }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not OK are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            // Uses the first selected item's compressed path, which matches the SINGLE selection
            // mode.
            localPicUrl = selectList[0].compressPath
            val upload = OSSUpload()
            upload.ossUpdate(this, localPicUrl, object : AppOSSUploadImpl {
                override fun onOSSUploadIFailure(errorResult: String) {

                }

                override fun onOSSUploadISuccess(ossUploadResult: String) {
                    // The server is notified and the picker's cache directory cleared only after
                    // the upload succeeds.
                    uploadAvatar(ossUploadResult)
                    PictureFileUtils.deleteCacheDirFile(this@PersonalInfoActivity)
                }
            }, SweetAlertDialog(this, 5))
        } else if (requestCode == 201) {
            // An OK return from IdentityAuthActivity reloads both the user and owner data.
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters both receivers registered in onCreate.
        unregisterReceiver(mRefreshReceiver)
        unregisterReceiver(mRefreshFaceReceiver)
    }
}
