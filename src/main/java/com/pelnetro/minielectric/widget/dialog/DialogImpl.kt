package com.pelnetro.minielectric.widget.dialog

/**
 * 对话框按钮回调：确定、取消
 */
interface DialogImpl {
    /**
     * Called on a confirm click; closing the dialog is up to the implementer.
     */
    fun onConfirm()
    fun onCancel()
}
