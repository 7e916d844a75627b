/*
 * Handles the reply to a vehicle start request. A true result clears the fragment's mIsLocked
 * flag, calls setBikeState, shows a success toast and relabels the start button. A false result or
 * an error shows a failure toast.
 */
package com.pelnetro.minielectric.module.index.fragment

import android.content.Context
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.widget.dialog.LoadingDialog
import com.cyretor.base.utils.ToastUtils

class VehicleStartUpObserver(
        private val fragment: IndexGpsFragment,
        private val loadingDialog: LoadingDialog,
        context: Context
) : BaseObserver<Boolean>(context) {

    override fun onHandleSuccess(data: Boolean) {
        if (data) {
            fragment.mIsLocked = false
            fragment.setBikeState()
            ToastUtils.showShort("车辆已启动")
            fragment.mView.findViewById<TextView>(R.id.gps_tv_start_up).text = "熄火"
        } else {
            ToastUtils.showShort("车辆启动失败")
        }
        // The loading dialog is dismissed after both the true and the false result, and
        // onHandleError dismisses it too.
        loadingDialog.dismiss()
    }

    override fun onHandleError(code: Int, message: String) {
        super.onHandleError(code, message)
        loadingDialog.dismiss()
        ToastUtils.showShort("车辆启动失败")
    }
}
