/*
 * Account cancellation screen: it sets the layout and title bar, then wires two click handlers.
 * The reminder text opens ProtocolActivity with a title and a type in a Bundle. The apply button
 * asks for confirmation, and only on the first dialog button does it send the cancle request and
 * show a toast on success.
 */
package com.pelnetro.minielectric.module.me.setting

import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.hss01248.dialog.StyledDialog
import com.hss01248.dialog.interfaces.MyDialogListener
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.UserApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.params.BaseParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.module.ProtocolActivity
import com.cyretor.base.utils.ToastUtils

/**
 * activity 注销账号
 */
class LogoutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logout)
        initTitleBar(R.id.title)

//        注销提醒点击跳转->重要提醒
        findViewById<TextView>(R.id.logout_tv_remind).setOnClickListener{
            val bundle = Bundle()
            bundle.putString("title", "重要提醒")
            // The type is passed as the string "20", not as an int.
            bundle.putString("type", "20")
            jumpToActivity(ProtocolActivity::class.java, bundle)
        }
//        申请注销点击
        findViewById<Button>(R.id.logout_btn_apply_logout).setOnClickListener {
            // The alert has an empty title; the second button's handler is empty, so it sends no
            // request.
            StyledDialog.buildMdAlert("", "确定发起申请？", object : MyDialogListener() {
                override fun onFirst() {
                    // A new BaseParams() with no arguments is the whole request body.
                    HttpHelper.create(UserApi::class.java).cancle(BaseParams())
                            .compose(BaseObservable<String>())
                            .subscribe(object : ProgressObserver<String>(this@LogoutActivity) {
                                // Only the success path is overridden here, and the activity is
                                // not finished after success.
                                override fun onHandleSuccess(data: String) {
                                   ToastUtils.showShort("提交申请成功")
                                }
                            })

                }

                override fun onSecond() {}
            }).show()

        }
    }
}
