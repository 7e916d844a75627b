/*
 * Shows the user's profile and lets each field be edited, with one request per change. onCreate
 * sets the layout and asks the server for the user detail. initView fills the labels and attaches
 * a click handler to each row. Each handler gets a value from a dialog or picker and calls a
 * matching change method. That method writes the value into the shared userParams and updates the
 * label only when the server answers true. The avatar goes from the gallery result in
 * onActivityResult to an OSS upload and then uploadAvatar, with localPicUrl carrying the local
 * file between those steps.
 */
package com.pelnetro.minielectric.module.me.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.hss01248.dialog.StyledDialog
import com.hss01248.dialog.interfaces.MyDialogListener
import com.hss01248.dialog.interfaces.MyItemDialogListener
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.UserApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.config.Constants
import com.pelnetro.minielectric.entity.EbikeUserDetailDTO
import com.pelnetro.minielectric.entity.params.BaseParams
import com.pelnetro.minielectric.entity.params.UserParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.OSSUpload
import com.pelnetro.minielectric.impl.AppOSSUploadImpl
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.utils.PickerUtils
import com.pelnetro.minielectric.widget.picker.JsonDataHelper
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import com.cyretor.base.dialog.SweetAlertDialog
import com.cyretor.base.utils.TimeUtils
import kotlinx.android.synthetic.main.activity_user_info.*
import java.text.SimpleDateFormat

class UserInfoActivity : BaseActivity() {

    /**
     * One UserParams is reused by all five change methods. Each sets only its own field, so values
     * set by earlier edits on this screen are still present in every later request. uploadAvatar
     * builds its own params instead.
     */
    private var userParams = UserParams()
    /**
     * Holds the location shown in tv_city. It is filled from the server detail and overwritten by
     * the city picker before changeCity sends it.
     */
    var province : String? = ""
    var city : String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        initTitleBar(R.id.title)
        // Row click handlers are attached only inside initView, after the detail request delivers
        // data, so until then tapping a row does nothing.
        initData()
    }


    /**
     * Fetches the user detail with empty base params and passes the result delivered to
     * onHandleSuccess on to initView.
     */
    private fun initData(){
        HttpHelper.create(UserApi::class.java).getUserDetailDTO(BaseParams())
                .compose(BaseObservable())
                .subscribe(object: BaseObserver<EbikeUserDetailDTO>(this){
                    override fun onHandleSuccess(data: EbikeUserDetailDTO) {
                        initView(data)
                    }
                })
    }

    private fun initView(data : EbikeUserDetailDTO){
        //初始化信息
        val instance = JsonDataHelper.getInstance()
        // City data is loaded here, before the location row's handler reads provinceData and
        // cityData from the same instance.
        instance.initCityData()
        province = data.province
        city = data.city
        ImageUtils.showImage(this, iv_avatar, data.photo)
        tv_phone.text = data.phone
        // An empty nickname falls back to showing the phone number.
        if (data.nickname.isEmpty()) tv_nickname.text = data.phone
        else tv_nickname.text = data.nickname
        // Sex 0 shows 女 and 1 shows 男, the same order as the choice list below, so the picked
        // position can be sent as the sex value. Any other value leaves the label as laid out.
        if (data.sex == 0) tv_gender.text = "女"
        else if (data.sex == 1) tv_gender.text = "男"
        tv_birthday.text = TimeUtils.stringTimeFormat(data.birthday)
        // Both parts must be non-null, and they are joined with no separator: province A and city
        // B show as AB.
        if(province != null && city != null){
            tv_city.text = province+city
        }
        tv_career.text = data.occupation

        //头像设置
        iv_avatar.setOnClickListener {
            // Opens a single-image gallery with a square crop and compression. The chosen file
            // comes back in onActivityResult.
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
        //昵称修改
        rl_nickname.setOnClickListener {
            StyledDialog.buildNormalInput("用户昵称", "请输入新昵称",null , "修改", "取消", object : MyDialogListener() {
                override fun onFirst() {

                }

                override fun onSecond() {

                }

                override fun onGetInput(input1: CharSequence?, input2: CharSequence?) {
                    super.onGetInput(input1, input2)
                    // The input is passed on as text, and changeNickname ignores an empty string.
                    changeNickname(input1.toString())
                }
            }).show()
        }
        //性别修改
        rl_gender.setOnClickListener {
            val list = listOf("女", "男")
            StyledDialog.buildIosSingleChoose(list, object : MyItemDialogListener() {
                override fun onItemClick(text: CharSequence?, position: Int) {
                    // The label is set here right away, and again in changeSex after a true reply,
                    // so it shows the choice whatever the server answers.
                    changeSex(position,text)
                    tv_gender.text = text
                }
            }).setCancelable(true,true).show()
        }
        //生日修改
        rl_birthday.setOnClickListener {
            PickerUtils.createDatePicker(this, OnTimeSelectListener { date, _ ->
                val birthdayDate = TimeUtils.date2String(date, SimpleDateFormat("yyyyMMdd"))
                changeBirthday(birthdayDate)
            }).show()
        }
        //所在地修改
        rl_city.setOnClickListener {
            val provinceData = instance.provinceData
            val cityData = instance.cityData
            // options1 indexes provinceData and option2 indexes that province's list in cityData.
            // For example, options1 2 and option2 0 pick provinceData[2].name and cityData[2][0].
            // The fields are overwritten before the request, so they keep the picked values even
            // if the server refuses.
            val cityPicker = PickerUtils.createCityPicker(this, OnOptionsSelectListener { options1, option2, _, _ ->

                this.province = provinceData[options1].name

                this.city = cityData[options1][option2]
                changeCity()
            })
            cityPicker.setPicker(provinceData,cityData)
            cityPicker.show()
        }
        //职业修改
        rl_career.setOnClickListener {
            StyledDialog.buildNormalInput("职业", "请输入职业",null , "确认", "取消", object : MyDialogListener() {
                override fun onFirst() {

                }

                override fun onSecond() {

                }

                override fun onGetInput(input1: CharSequence?, input2: CharSequence?) {
                    super.onGetInput(input1, input2)
                    changeOccupation(input1.toString())
                }
            }).show()
        }
    }

    /**
     * Path of the compressed local image. It is set in onActivityResult before the upload and read
     * by uploadAvatar to show the new avatar.
     */
    private var localPicUrl = ""

    /**
     * Sends the uploaded image reference as picId in a fresh UserParams. On a true reply the
     * avatar is redrawn from localPicUrl.
     */
    private fun uploadAvatar(picUrl : String){
        val params = UserParams()
        params.picId = picUrl
        HttpHelper.create(UserApi::class.java).changePhoto(params)
                .compose(BaseObservable())
                .subscribe(object: BaseObserver<Boolean>(this){
                    override fun onHandleSuccess(data: Boolean) {
                        // The view changes and the broadcast is sent only when the server returns
                        // true.
                        if (data){
                            ImageUtils.showImage(this@UserInfoActivity, iv_avatar, localPicUrl)
                            val intent = Intent("ACTION_VERIFIED")
                            intent.putExtra("KEY_DATA", 2)
                            sendBroadcast(intent)
                        }
                    }
                })
    }

    /**
     * Empty input returns before any request, so the shared nickname field is left unchanged.
     */
    fun changeNickname(nickname : String){
        if(nickname.isEmpty()) return
        userParams.nickname = nickname
        HttpHelper.create(UserApi::class.java).changeNickname(userParams)
                .compose(BaseObservable())
                .subscribe(object: BaseObserver<Boolean>(this){
                    override fun onHandleSuccess(data: Boolean) {
                        if (data){
                            tv_nickname.text = nickname
                        }
                    }
                })
    }

    /**
     * index is the list position, 0 or 1, sent as the sex value. sex is the matching label shown
     * on success.
     */
    fun changeSex(index : Int,sex : CharSequence?){
        userParams.sex = index
        HttpHelper.create(UserApi::class.java).changeSex(userParams)
                .compose(BaseObservable())
                .subscribe(object: BaseObserver<Boolean>(this){
                    override fun onHandleSuccess(data: Boolean) {
                        if (data){
                            tv_gender.text = sex
                        }
                    }
                })
    }

    fun changeBirthday(birthdayDate : String){
        // The yyyyMMdd string stays in the shared params even if the reply is false.
        userParams.birthday = birthdayDate
        HttpHelper.create(UserApi::class.java).changeBirthday(userParams)
                .compose(BaseObservable())
                .subscribe(object: BaseObserver<Boolean>(this){
                    override fun onHandleSuccess(data: Boolean) {
                        if (data){
                            tv_birthday.text = TimeUtils.stringTimeFormat(birthdayDate)
                        }
                    }
                })
    }

    /**
     * Sends the activity's province and city as set by the picker.
     */
    fun changeCity(){
        userParams.province = province
        userParams.city = city
        HttpHelper.create(UserApi::class.java).changeLocation(userParams)
                .compose(BaseObservable())
                .subscribe(object: BaseObserver<Boolean>(this){
                    override fun onHandleSuccess(data: Boolean) {
                        if (data){
                            tv_city.text = province + city
                        }
                    }
                })
    }

    fun changeOccupation(occupation : String){
        // Unlike changeNickname there is no empty check, so an empty occupation is sent as is.
        userParams.occupation = occupation
        HttpHelper.create(UserApi::class.java).changeOccupation(userParams)
                .compose(BaseObservable())
                .subscribe(object: BaseObserver<Boolean>(this){
                    override fun onHandleSuccess(data: Boolean) {
                        if (data){
                            tv_career.text = occupation
                        }
                    }
                })
    }

    /**
     * The branch depends on resultCode alone. On RESULT_OK the picked image is uploaded, and after
     * a successful upload the returned string goes to uploadAvatar and the picker's cache
     * directory is cleared.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                val resultPic: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                // compressPath is read because the selector was opened with compression on. Index
                // 0 is the single image that SINGLE mode allows.
                localPicUrl = resultPic[0].compressPath
                val mOssUpload = OSSUpload()
                mOssUpload.ossUpdate(this@UserInfoActivity,localPicUrl,
                        object : AppOSSUploadImpl {
                            override fun onOSSUploadISuccess(ossUploadResult: String) {
                                uploadAvatar(ossUploadResult)
                                PictureFileUtils.deleteCacheDirFile(this@UserInfoActivity)
                            }

                            override fun onOSSUploadIFailure(errorResult: String) {

                            }
                        },
                        SweetAlertDialog(this, 5))
            }
        }
    }




}
