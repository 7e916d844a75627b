/*
 * A base RxJava observer that turns each HttpResult into one callback. Status 2 sends the user to
 * login and clears the session. Status 1 with content goes to onHandleSuccess. Everything else
 * goes to onHandleError, which shows a toast unless overridden.
 */
package com.pelnetro.minielectric.http

import android.content.Context
import android.content.Intent

import com.igexin.sdk.PushManager
import com.pelnetro.minielectric.module.login.LoginActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.cyretor.base.utils.ToastUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseObserver<T>(private val context: Context?) : Observer<HttpResult<T>> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(tHttpResult: HttpResult<T>) {
        try {
            // A null context makes this branch throw, so the catch reports code 601 and the alias
            // unbinding and session invalidation are skipped.
            if (tHttpResult.status == 2) {//未登录
                val intent = Intent(context, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context!!.startActivity(intent)
                PushManager.getInstance()
                    .unBindAlias(context, AppSessionUtils.getInstance().phone, true)
                AppSessionUtils.getInstance().invalidate()
            } else if (tHttpResult.status == 1 && null != tHttpResult.content) {
                onHandleSuccess(tHttpResult.content)
            } else if (tHttpResult.message != null) {
                onHandleError(tHttpResult.code, tHttpResult.message)
            } else {
                onHandleError(tHttpResult.code, "返回数据为空")
            }
        } catch (e: Exception) {
            // Any exception, including one thrown by onHandleSuccess, is reported as code 601 with
            // the exception text.
            onHandleError(601, e.toString())
        }

    }


    override fun onError(e: Throwable) {
        // Transport failures become code 600 with a fixed message, and the Throwable's details are
        // not passed on.
        onHandleError(600, "网络异常，请稍后再试")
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

    override fun onComplete() {
    }
}
