/*
 * Signs the user in by phone and password and then opens the main screen. A shared text watcher
 * and the agreement checkbox keep the login button enabled only while both fields yield valid
 * values and the box is checked. login() sends the phone with an MD5 of the password and push
 * info. On success it stores the session, initialises OSS and calls getRecordBike(), which opens
 * MainActivity after the bike-list request ends either way. The loading dialog stays up across
 * both requests. Area choice and a show-once protocol dialog are set up in initView().
 */
package com.pelnetro.minielectric.module.login

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.PopupWindow

import com.pelnetro.minielectric.MinielectricApplication
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.EbikeInfoApi
import com.pelnetro.minielectric.api.UserApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.entity.LoginUserDTO
import com.pelnetro.minielectric.entity.params.EbikeParams
import com.pelnetro.minielectric.entity.params.LoginParams
import com.pelnetro.minielectric.entity.params.PushInfo
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.OSSUpload
import com.pelnetro.minielectric.module.ProtocolActivity
import com.pelnetro.minielectric.module.virtual.MainActivity as VirtualMainActivity
import com.pelnetro.minielectric.module.MainActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.PopupWindowUtils
import com.pelnetro.minielectric.widget.dialog.ProtocolDialog
import com.pelnetro.minielectric.window.FloatWindow
import com.cyretor.base.utils.MD5Utils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), View.OnClickListener {

    private lateinit var etName: EditText
    private lateinit var etPassword: EditText
    private var popupWindow: PopupWindow? = null

    // Key in sp marking that the protocol dialog has already been shown once.
    private val IS_SHOW_PROTOCOL = "IS_SHOW_PROTOCOL"

    /** 监听输入框 集合 */
    private val mLoginTextChangedListener = object : TextWatcher {
        // Fires on every edit of either field, because the same watcher is attached to both inner
        // EditTexts. The button needs a non-empty phoneValidStr, a non-empty passwordWithRule and
        // a checked agreement box.
        override fun afterTextChanged(s: Editable) {
            login_btn.isEnabled = !login_et_name.phoneValidStr.isNullOrEmpty() &&
                    !login_et_pw.passwordWithRule.isNullOrEmpty() && cb_service_agreement.isChecked
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Hides the floating window and clears its shown flag while the user is logged out.
        FloatWindow.getInstance().hideWindow()
        FloatWindow.FLOAT_WINDOW_ISSHOW = false
        initView()
    }

    private fun initView() {
        // Prefills the phone saved by the last successful login in onHandleSuccess.
        login_et_name.setText(appSession.phone)
        login_iv_delete.setOnClickListener(this)
        login_btn.setOnClickListener(this)
        login_register_tv.setOnClickListener(this)
        login_forget_pw_tv.setOnClickListener(this)
        tv_experience_mode.setOnClickListener(this)
        tv_service_agreement.setOnClickListener(this)
        tv_privacy_policy.setOnClickListener(this)
        tv_service_agreement.setOnClickListener(this)
        tv_privacy_policy.setOnClickListener(this)
        cb_service_agreement.setOnClickListener(this)//同意隐私政策
        //只可输入数字
        login_et_name.inputType=InputType.TYPE_CLASS_PHONE
        // The watcher goes on each widget's inner editText, and login() later reads its raw text.
        etName = login_et_name.editText
        etName.addTextChangedListener(mLoginTextChangedListener)
        etPassword = login_et_pw.editText
        etPassword.addTextChangedListener(mLoginTextChangedListener)

        //区域选择
        tv_area.text = AppSessionUtils.AREA_LIST[appSession.area]
        tv_area.setOnClickListener {
            // The popup is kept in a field so the item callback can dismiss it. The picked
            // position becomes both the label text and the stored session area.
            popupWindow = PopupWindowUtils.showAreaPop(this, AppSessionUtils.AREA_LIST, tv_area, AdapterView.OnItemClickListener { _, _, position, _ ->
                popupWindow!!.dismiss()
                tv_area.text = AppSessionUtils.AREA_LIST[position]
                appSession.area = position
            })
        }

        // The dialog shows only while the flag is unset. The flag is written right after, so later
        // launches skip it.
        if (!sp.getBoolean(IS_SHOW_PROTOCOL)) {
            ProtocolDialog.showDialog(this)
            sp.put(IS_SHOW_PROTOCOL, true)
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.login_btn -> {
                login()
            }
            R.id.login_register_tv -> {//注册
                jumpToActivity(RegisterActivity::class.java)
            }
            R.id.login_forget_pw_tv -> {//忘记密码
                jumpToActivity(ResetPasswordActivity::class.java)
            }
            R.id.tv_service_agreement -> {//服务协议
                val bundle = Bundle()
                bundle.putString("title", "服务协议")
                // ProtocolActivity gets a title and a type. "2" opens the service agreement and
                // "1" the privacy policy.
                bundle.putString("type", "2")
                jumpToActivity(ProtocolActivity::class.java, bundle)
            }
            R.id.tv_privacy_policy -> {//隐私政策
                val bundle = Bundle()
                bundle.putString("title", "隐私政策")
                bundle.putString("type", "1")
                jumpToActivity(ProtocolActivity::class.java, bundle)
            }
            R.id.tv_experience_mode -> {//体验模式
                // Experience mode closes this screen and opens the virtual MainActivity without
                // logging in.
                finish()
                jumpToActivity(VirtualMainActivity::class.java)
            }

            R.id.cb_service_agreement -> {//同意协议监听
                // Ticking the checkbox changes no text, so the watcher does not fire. The button
                // state is re-evaluated here with the same rule.
                login_btn.isEnabled = !login_et_name.phoneValidStr.isNullOrEmpty() && !login_et_pw.passwordWithRule.isNullOrEmpty() && cb_service_agreement.isChecked
            }

        }

    }

    /** 登录 */
    private fun login() {
        // This dialog is dismissed only on login error or when the bike-list request completes.
        mDialog.show()
        val params = LoginParams()
        params.phone = etName.text.toString()
        // The phone is sent as typed, not as phoneValidStr. The password is sent as its MD5 hash.
        params.password = MD5Utils.encode(etPassword.text.toString())
        val push = PushInfo()
        // The push client id comes from sp, and osType is fixed at 1.
        push.clientId = sp.getString("KEY_CLIENT_ID")
        push.osType = 1
        params.push = push
        HttpHelper.reCreate(UserApi::class.java)
            .login(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<LoginUserDTO>(this) {
                override fun onHandleSuccess(data: LoginUserDTO) {
                    // Login data and phone are stored before OSS init and the bike-list request,
                    // which run in that order.
                    appSession.loginInfo = data
                    appSession.phone = etName.text.toString()
                    // 初始化aliyun-oss
                    OSSUpload().init(this@LoginActivity)
                    getRecordBike()
                }

                override fun onHandleError(code: Int, message: String) {
                    super.onHandleError(code, message)
                    // A failed login clears the session. The dialog is closed here because
                    // getRecordBike will not run.
                    appSession.invalidate()
                    mDialog.dismiss()
                }

            })
    }

    private fun getRecordBike() {
        var params = EbikeParams()
        // Only bikes with status 1 are requested.
        params.status = 1
        HttpHelper.reCreate(EbikeInfoApi::class.java)
            .getMyEbikeList(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<List<EbikeInfoDTO>>(this) {
                override fun onHandleSuccess(data: List<EbikeInfoDTO>) {
                    appSession.ebikeList = data
                    mDialog.dismiss()
                    // All open activities are finished before MainActivity opens. The "1005"
                    // analytics event is sent only on this success path.
                    MinielectricApplication.getInstance().finishAllActivities()
                    jumpToActivity(MainActivity::class.java)
                    MobclickAgent.onEvent(this@LoginActivity, "1005")
                }

                override fun onHandleError(code: Int, message: String) {
                    // A failed bike-list request still leads to MainActivity, and
                    // appSession.ebikeList is left unchanged.
                    mDialog.dismiss()
                    MinielectricApplication.getInstance().finishAllActivities()
                    jumpToActivity(MainActivity::class.java)
                }
            })
    }

}
