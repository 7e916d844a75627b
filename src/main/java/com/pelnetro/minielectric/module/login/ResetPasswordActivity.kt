/*
 * Drives a password-reset screen where text watchers gate two buttons: the code button is enabled
 * only while the phone field yields a valid phone, and the submit button only while phone, code
 * and password all pass their field rules. Tapping the code button first asks the server about the
 * phone; only a false answer goes on to request a reset code, and a true reply to that request
 * starts a 60-second countdown that locks the phone field and code button. Submitting sends the
 * phone, the code and an MD5 hash of the password, and the screen closes on a true reply.
 */
package com.pelnetro.minielectric.module.login

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.UserApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.params.LoginParams
import com.pelnetro.minielectric.entity.params.ResetPwdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.cyretor.base.utils.MD5Utils
import com.cyretor.base.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_reset_password.*

/**
 * 忘记账号密码
 */
class ResetPasswordActivity : BaseActivity() {

    // Runs 60,000 ms in 1,000 ms ticks, and each tick shows the whole seconds left (e.g. 59,400 ms
    // left shows 59). Views are touched only once the timer is started, which happens after
    // setContentView.
    private var downTimer = object : CountDownTimer((1000 * 60).toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
            tv_get_verification.isEnabled = false
            register_et_phone.disableEditor()
            tv_get_verification.setTextColor(resources.getColor(R.color.textGray))
            tv_get_verification.text = "${millisUntilFinished / 1000}秒后可重发"
        }

        // Restores the phone editor and code button unconditionally, without rechecking whether
        // the phone is still valid.
        override fun onFinish() {
            tv_get_verification.text = "获取验证码"
            register_et_phone.enableEditor()
            tv_get_verification.isEnabled = true
            tv_get_verification.setTextColor(resources.getColor(R.color.brandColor))
        }
    }

    // Bound in initView to the inner EditTexts of the custom fields, so reading them before
    // onCreate throws.
    private lateinit var etPhone: EditText
    private lateinit var etVerification: EditText
    private lateinit var etPassword: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)
        initView()
    }

    private fun initView() {
        register_et_phone.setInputType(InputType.TYPE_CLASS_PHONE)
        register_et_phone.setInputType(InputType.TYPE_CLASS_NUMBER)
        // Limits the phone field to the listed characters.
        register_et_phone.setInputLimits("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ")
        etPhone = register_et_phone.editText
        etVerification = register_et_verification.editText
        etPassword = register_et_pw.editText
        // The phone field gets its own watcher because it must also toggle the code button, while
        // the code and password fields share one that only toggles submit.
        etPhone.addTextChangedListener(mPhoneChangedListener)
        etVerification.addTextChangedListener(mTextChangedListener)
        etPassword.addTextChangedListener(mTextChangedListener)

        tv_get_verification.setOnClickListener {
            validatePhone()
        }
        register_btn.setOnClickListener {
            resetPassword()
        }

    }

    /**
     * for 判断手机号是否注册
     */
    fun validatePhone(){
        // Sends the phone field's raw text, not phoneValidStr.
        val params = LoginParams()
        params.phone = etPhone.text.toString()
        HttpHelper.reCreate(UserApi::class.java).validatePhone(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<Boolean>(this) {
                override fun onHandleSuccess(t: Boolean) {
                    // A true reply shows the toast and stops, while false goes on to request the
                    // code.
                    if (t){
                        ToastUtils.showShort("手机号未注册")
                    }else{
                        getRemoteVerifyCode()
                    }
                }
            })
    }


    /**
     * for 发送手机验证码
     */
    private fun getRemoteVerifyCode() {
        val loginParams = LoginParams()
        loginParams.phone = etPhone.text.toString()
        HttpHelper.reCreate(UserApi::class.java).sendResetPwdVerifyCode(loginParams)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<Boolean>(this) {
                override fun onHandleSuccess(t: Boolean) {
                    if (t) {
                        // The countdown starts only on a true reply, and its first tick disables
                        // the code button, which blocks repeat requests until onFinish.
                        downTimer.start()
                    } else {
                        ToastUtils.showShort("获取验证码失败")
                    }
                }
            })

    }

    /**
     * 重置密码
     */
    fun resetPassword(){
        val resetPwdParams = ResetPwdParams()
        resetPwdParams.phone = etPhone.text.toString()
        resetPwdParams.verifyCode = etVerification.text.toString()
        // Only the MD5 hash of the password goes into the params, while the phone and code are
        // sent exactly as typed.
        resetPwdParams.newPassword = MD5Utils.encode(etPassword.text.toString())
        HttpHelper.reCreate(UserApi::class.java).resetPassword(resetPwdParams)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<Boolean>(this) {
                override fun onHandleSuccess(t: Boolean) {
                    if (t) {
                        // On false the activity stays open with the entered values kept, so the
                        // user can retry.
                        finish()
                    } else {
                        ToastUtils.showShort("重置密码失败")
                    }
                }
            })


    }

    private val mPhoneChangedListener = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun afterTextChanged(editable: Editable) {
            // An empty phoneValidStr means the field's rule rejected the input, so the code button
            // is grayed and disabled.
            if (TextUtils.isEmpty(register_et_phone.phoneValidStr)) {
                tv_get_verification.setTextColor(resources.getColor(R.color.textGray))
                tv_get_verification.isEnabled = false
            } else {
                tv_get_verification.setTextColor(resources.getColor(R.color.brandColor))
                tv_get_verification.isEnabled = true
            }
            // This three-field check is repeated in mTextChangedListener, so the two copies must
            // be changed together.
            register_btn
                .isEnabled = (!TextUtils.isEmpty(register_et_phone.phoneValidStr)
                    && !TextUtils.isEmpty(register_et_verification.verificationWithRule) && !TextUtils.isEmpty(register_et_pw.passwordWithRule))
        }
    }

    private val mTextChangedListener = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        // Reruns the submit check on every edit of the code or password, because either field can
        // make the form incomplete.
        override fun afterTextChanged(s: Editable) {
            register_btn
                .isEnabled = (!TextUtils.isEmpty(register_et_phone.phoneValidStr)
                    && !TextUtils.isEmpty(register_et_verification.verificationWithRule) && !TextUtils.isEmpty(register_et_pw.passwordWithRule))
        }
    }


}
