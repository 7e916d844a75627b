/*
 * Builds and shows a modal dialog with commit and return buttons. Builder is private, so the
 * companion's showDialog is the only way to create it: it inflates the layout into a themed
 * dialog, wires both buttons, then shows the dialog as non-cancellable. Commit posts a
 * CertificationEvent on the default EventBus and then closes the dialog, while return only closes
 * it.
 */
package com.pelnetro.minielectric.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.entity.event.CertificationEvent
import org.greenrobot.eventbus.EventBus

/**
 * 实名认证弹框
 */
class CertificationDialog : Dialog {

    private class Builder(private val context: Context) {
        fun create(): CertificationDialog {
            val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // instantiate the dialog with the custom Theme
            val dialog = CertificationDialog(context, R.style.dialog)
            // With a null parent the layout's own root params are ignored, so the params passed to
            // addContentView set full width and content height.
            val layout = inflater.inflate(R.layout.dialog_certification, null)
            dialog.addContentView(
                layout, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            val btnCommit = layout.findViewById<Button>(R.id.mm_btn_commit)
            val btnReturn = layout.findViewById<Button>(R.id.mm_btn_return)
            btnCommit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The event is posted before dismissal, so subscribers get it on every commit
                    // click.
                    EventBus.getDefault()
                        .post(CertificationEvent(1, ""))
                    dialog.dismiss()
                }
            })
            btnReturn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })
            return dialog
        }
    }

    constructor(context: Context, theme: Int) : super(context, theme) {}

    companion object {
        fun showDialog(context: Context) {
            val dialog: CertificationDialog = Builder(context).create()
            // The back key cannot close the dialog, so only the two buttons dismiss it.
            dialog.setCancelable(false)
            dialog.show()
        }
    }
}
