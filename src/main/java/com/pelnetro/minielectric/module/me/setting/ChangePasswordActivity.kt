/*
 * Lets the signed-in user change their password. One text watcher keeps the submit button disabled
 * until both password fields have input. The click sends both passwords as MD5 hashes, with the
 * session phone number, to UserApi, and closes the screen only when the server answers true.
 */
package com.pelnetro.minielectric.module.me.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.UserApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.params.ChangePwdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.cyretor.base.utils.MD5Utils
import com.cyretor.base.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : BaseActivity() {

    // The same watcher instance is attached to both fields, so editing either one re-checks the
    // pair.
    private val mTextChangedListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Uses passwordWithRule rather than the raw text, so the button state follows what
            // that property returns for each field.
            btn_change_pw.isEnabled = !TextUtils.isEmpty(et_current_pw.passwordWithRule)
                    && !TextUtils.isEmpty(et_new_pw.passwordWithRule)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        initView()
    }


    private fun initView() {
        // The request later reads the phone back from this view.
        tv_user_phone.text = AppSessionUtils.getInstance().getPhone()
        et_current_pw.editText.addTextChangedListener(mTextChangedListener)
        et_new_pw.editText.addTextChangedListener(mTextChangedListener)
        btn_change_pw.setOnClickListener {
            changePassword()
        }
    }

    internal fun changePassword() {
        val changePwdParams = ChangePwdParams().apply {
            // Only the MD5Utils.encode results of the two passwords go into the request.
            oldPassword = MD5Utils.encode(et_current_pw.passwordWithRule)
            newPassword = MD5Utils.encode(et_new_pw.passwordWithRule)
            phone = tv_user_phone.text.toString()
        }

        HttpHelper.create(UserApi::class.java)
                .changePassword(changePwdParams)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<Boolean>(this) {
                    override fun onHandleSuccess(data: Boolean) {
                        // A false result shows a failure toast and keeps the screen open so the
                        // user can retry.
                        if (data) {
                            ToastUtils.showShort("修改密码成功")
                            finish()
                        } else {
                            ToastUtils.showShort("修改密码失败")
                        }
                    }
                })
    }
}
