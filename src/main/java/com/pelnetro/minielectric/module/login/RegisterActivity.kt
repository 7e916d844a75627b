/*
 * Drives the sign-up screen: it checks a phone number, fetches an SMS code and submits the new
 * account. Text watchers and the agreement checkbox keep the get-code and register buttons enabled
 * only while their inputs are filled. A get-code tap runs validatePhone, then getRemoteVerifyCode,
 * and only then starts downTimer. On a successful register the returned user is stored in
 * appSession before the screen moves on to MainActivity.
 */
package com.pelnetro.minielectric.module.login

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText

import com.pelnetro.minielectric.MinielectricApplication
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.UserApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.config.PlatformConfig
import com.pelnetro.minielectric.entity.LoginUserDTO
import com.pelnetro.minielectric.entity.params.LoginParams
import com.pelnetro.minielectric.entity.params.PushInfo
import com.pelnetro.minielectric.entity.params.RegisterParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.module.MainActivity
import com.pelnetro.minielectric.module.ProtocolActivity
import com.cyretor.base.utils.MD5Utils
import com.cyretor.base.utils.ToastUtils
import com.umeng.analytics.MobclickAgent

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity() {

    // Set in initView; any click or network callback that reads these before initView runs throws
    // UninitializedPropertyAccessException.
    private lateinit var etPhone: EditText
    private lateinit var etVerification: EditText
    private lateinit var etPassword: EditText

    // Counts down 60 seconds in one-second ticks. Only getRemoteVerifyCode starts it, once the
    // server confirms the code was sent.
    private var downTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Each tick locks the get-code button and the phone editor, so the number cannot
            // change while a code is pending for it.
            tv_get_verification.isEnabled = false
            register_et_phone.disableEditor()
            tv_get_verification.setTextColor(resources.getColor(R.color.textGray))
            // Integer division truncates, so 59400 ms remaining shows 59.
            tv_get_verification.text = ((millisUntilFinished / 1000).toString() + "秒后可重发")
        }

        // Restores the button text, colour and enabled state, and unlocks the phone editor.
        override fun onFinish() {
            tv_get_verification.text = "获取验证码"
            register_et_phone.enableEditor()
            tv_get_verification.isEnabled = true
            tv_get_verification.setTextColor(resources.getColor(R.color.brandColor))
        }
    }

    // Watches only the phone field, because it alone controls the get-code button as well as the
    // register button.
    private val mPhoneChangedListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {

            // An empty result from getPhoneValidStr greys out and disables the get-code button;
            // any non-empty result enables it.
            if (TextUtils.isEmpty(register_et_phone.getPhoneValidStr())) {
                tv_get_verification.setTextColor(resources.getColor(R.color.textGray))
                tv_get_verification.isEnabled = false
            } else {
                tv_get_verification.setTextColor(resources.getColor(R.color.brandColor))
                tv_get_verification.isEnabled = true
            }

            // Register needs four things: a phone value, a code, a password from their rule
            // getters, and a checked agreement box.
            register_btn.isEnabled = !TextUtils.isEmpty(register_et_phone.getPhoneValidStr()) &&
                    !TextUtils.isEmpty(register_et_verification.getVerificationWithRule()) && !TextUtils.isEmpty(register_et_pw.getPasswordWithRule())
                    && zc_cb_service_agreement.isChecked
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

    }

    // Shared by the code and password fields; it only recomputes the register button, using the
    // same four conditions.
    private val mTextChangedListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            register_btn.isEnabled = !TextUtils.isEmpty(register_et_phone.getPhoneValidStr()) &&
                    !TextUtils.isEmpty(register_et_verification.getVerificationWithRule()) && !TextUtils.isEmpty(register_et_pw.getPasswordWithRule())
                    && zc_cb_service_agreement.isChecked
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        initView()
    }

    // Gets the inner EditTexts before attaching watchers, so the lateinit fields are set before
    // any callback can use them.
    private fun initView() {
        register_et_phone.setInputType(InputType.TYPE_CLASS_PHONE)
        // Limits the phone editor to the characters in this string.
        register_et_phone.setInputLimits("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ")
        etPhone = register_et_phone.getEditText()
        etVerification = register_et_verification.getEditText()
        etPassword = register_et_pw.getEditText()
        etPhone.addTextChangedListener(mPhoneChangedListener)
        etVerification.addTextChangedListener(mTextChangedListener)
        etPassword.addTextChangedListener(mTextChangedListener)
        // Recomputes the register button on each checkbox click from the phone, password and
        // checkbox state.
        zc_cb_service_agreement.setOnClickListener {
            register_btn.isEnabled = !TextUtils.isEmpty(register_et_phone.getPhoneValidStr()) &&
                    !TextUtils.isEmpty(register_et_pw.getPasswordWithRule()) && zc_cb_service_agreement.isChecked
        }
        tv_get_verification.setOnClickListener { validatePhone() }
        register_btn.setOnClickListener { registered() }
        // Both links open ProtocolActivity and differ only in the "title" and "type" extras in the
        // bundle.
        tv_service_agreement.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "服务协议")
            bundle.putString("type", "2")
            jumpToActivity(ProtocolActivity::class.java, bundle)
        }
        tv_privacy_policy.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "隐私政策")
            bundle.putString("type", "1")
            jumpToActivity(ProtocolActivity::class.java, bundle)
        }
    }

    // Asks the server about the typed number first. A true result goes on to request a code; false
    // shows a toast saying the number is already registered.
    fun validatePhone() {
        val loginParams = LoginParams()
        loginParams.setPhone(etPhone.text.toString())
        HttpHelper.reCreate(UserApi::class.java)
                .validatePhone(loginParams)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<Boolean>(this@RegisterActivity) {

                    override fun onHandleSuccess(data: Boolean) {
                        if (data) {
                            getRemoteVerifyCode()
                        } else {
                            ToastUtils.showShort("手机号已注册")
                        }
                    }
                })
    }

    //获取短信验证码
    private fun getRemoteVerifyCode() {
        // Sends the current phone text again rather than a copy saved by validatePhone.
        val loginParams = LoginParams()
        loginParams.setPhone(etPhone.text.toString())
        HttpHelper.reCreate(UserApi::class.java)
                .sendRegisterVerifyCode(loginParams)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<Boolean>(this@RegisterActivity) {

                    override fun onHandleSuccess(data: Boolean) {
                        // The countdown starts only on a true result. A false result just shows a
                        // toast, and the button stays usable.
                        if (data) {
                            downTimer.start()

                        } else {
                            ToastUtils.showShort("获取验证码失败")
                        }

                    }

                })
    }

    // Builds the request from the three fields, the session location and the stored push client
    // id, then submits it.
    fun registered() {
        val registerParams = RegisterParams()
        registerParams.setPhone(etPhone.text.toString())
        registerParams.setVerifyCode(etVerification.text.toString())
        // The password is sent as MD5Utils.encode of the typed text, not the plain text.
        registerParams.setPassword(MD5Utils.encode(etPassword.text.toString()))
        // Converting through toString keeps the double's decimal form: 31.2 becomes
        // BigDecimal("31.2") instead of its long binary expansion.
        registerParams.setLat(BigDecimal(appSession.locationInfo.latitude.toString()))
        registerParams.setLng(BigDecimal(appSession.locationInfo.longitude.toString()))
        val pushInfo = PushInfo()
        pushInfo.setClientId(sp.getString("KEY_CLIENT_ID"))
        pushInfo.setOsType(1)
        registerParams.setPush(pushInfo)
        HttpHelper.reCreate(UserApi::class.java)
                .register(registerParams)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<LoginUserDTO>(this@RegisterActivity) {
                    // Logs the analytics event, then stores the returned user and the phone in
                    // appSession before starting MainActivity and calling finishAllActivities.
                    override fun onHandleSuccess(data: LoginUserDTO) {
                        MobclickAgent.onEvent(this@RegisterActivity, PlatformConfig.UMENG.LOGIN_BY_PWD_EVENT)
                        appSession.loginInfo = data
                        appSession.phone = etPhone.text.toString()
                        jumpToActivity(MainActivity::class.java)
                        MinielectricApplication.getInstance().finishAllActivities()

                    }

                    // Shows the server's message as a toast and leaves the form as it is, so the
                    // user can retry.
                    override fun onHandleError(code: Int, message: String) {
                        ToastUtils.showShort(message)
                    }
                })
    }
}
