/*
 * Follows the same routing as BaseObserver, but also shows a StyledDialog loading dialog from
 * subscription until the first result or error. onNext dismisses the dialog, then sends status 2
 * to login and a session reset, status 1 with content to onHandleSuccess, and the rest to
 * onHandleError, which shows a toast by default. Unlike BaseObserver, network errors pass the
 * exception text.
 */
package com.pelnetro.minielectric.http

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.Log

import com.hss01248.dialog.StyledDialog
import com.igexin.sdk.PushManager
import com.pelnetro.minielectric.module.login.LoginActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.cyretor.base.utils.ToastUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class ProgressObserver<T>(private val context: Context?) : Observer<HttpResult<T>> {
    /**
     * Assigned in onSubscribe, and onNext and onError dismiss it, so both depend on onSubscribe
     * having run first.
     */
    private lateinit var mLoadingDialog: Dialog

    override fun onSubscribe(d: Disposable) {
        //开启loading
        mLoadingDialog = StyledDialog.buildLoading().show()
    }

    override fun onNext(tHttpResult: HttpResult<T>) {
        try {
            // The dialog is dismissed before routing, so it closes even when a handler throws.
            mLoadingDialog.dismiss()
            if (tHttpResult.status == 2) {//未登录
                val intent = Intent(context, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context!!.startActivity(intent)
                PushManager.getInstance()
                    .unBindAlias(context, AppSessionUtils.getInstance().phone, true)
                AppSessionUtils.getInstance().invalidate()
            } else if (tHttpResult.status == 1 && null != tHttpResult.content) {
                onHandleSuccess(tHttpResult.content)
            } else if (tHttpResult.message == null) {
                onHandleError(tHttpResult.code, "返回数据为空")
            } else {
                onHandleError(tHttpResult.code, tHttpResult.message!!)
            }
        } catch (e: Exception) {

            // Exceptions from routing or from the handlers, including one caused by a null
            // context, become code 601.
            onHandleError(601, e.toString())
        }

    }

    override fun onError(e: Throwable) {
        mLoadingDialog.dismiss()
        onHandleError(600, e.toString())
    }

    override fun onComplete() {
        Log.d("BaseObserver", "onComplete")
    }

    /**
     * 获取数据成功
     *
     * @param data 数据
     */
    abstract fun onHandleSuccess(data: T)

    /**
     * 获取数据失败
     *
     * @param code
     * @param message
     */
    open fun onHandleError(code: Int, message: String) {
        ToastUtils.showShort(message)
    }

}
