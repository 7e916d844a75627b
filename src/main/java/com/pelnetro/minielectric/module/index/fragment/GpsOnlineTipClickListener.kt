/*
 * Shows IndexTipDialog for the fragment's context when its mIsOnline flag is set, and ignores the
 * click otherwise. onClick builds a join point whose only argument is the clicked view and passes
 * it, with the CommonAspectJ singleton, to onClickAdvice. The advice filters out a quick repeat on
 * the same view before calling onClickBody. The repeat state is the aspect's pointObject and
 * sLastclick, which are written on every accepted click.
 */
package com.pelnetro.minielectric.module.index.fragment

import android.view.View
import com.pelnetro.minielectric.aspectJ.BuriedPointAspectJ
import com.pelnetro.minielectric.aspectJ.CommonAspectJ
import com.pelnetro.minielectric.widget.dialog.IndexTipDialog
import com.cyretor.base.utils.LogUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.runtime.reflect.Factory

internal class GpsOnlineTipClickListener(private val fragment: IndexGpsFragment) : View.OnClickListener {
    companion object {
        @JvmStatic
        private val clickStaticPart: JoinPoint.StaticPart

        init {
            val factory = Factory("IndexGpsFragment.kt", GpsOnlineTipClickListener::class.java)
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.pelnetro.minielectric.module.index.fragment.IndexGpsFragment\$initEvent\$4", "android.view.View", "it", "", "void"), 143)
        }

        @JvmStatic
        private fun onClickBody(listener: GpsOnlineTipClickListener, view: View, joinPoint: JoinPoint) {
            if (listener.fragment.mIsOnline) {
                IndexTipDialog.showDialog(listener.fragment.context)
            }

        }

        // Drops a repeated click on the same view within the aspect's filter time; checkboxes are never dropped
        @JvmStatic
        private fun onClickAdvice(listener: GpsOnlineTipClickListener, view: View, joinPoint: JoinPoint, aspect: CommonAspectJ, proceedingJoinPoint: ProceedingJoinPoint) {
            // This is the view given to makeJP in onClick, since the join point carries it as its
            // only argument.
            val clickedView = proceedingJoinPoint.args[0]

            // A click on a different view always passes, because the identity check fails. That
            // view then becomes the one that later clicks are compared with.
            if (!clickedView.toString().contains("android.support.v7.widget.AppCompatCheckBox") && CommonAspectJ.`ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$pointObject`(aspect) === clickedView && System.currentTimeMillis() - CommonAspectJ.`ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$sLastclick`(aspect) < CommonAspectJ.`ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$FILTER_TIMEM`(aspect).toLong()) {
                LogUtils.i("重复点击,已过滤")
            } else {
                // The time is read again here instead of reusing the value from the check, so the
                // window starts when the click was accepted.
                CommonAspectJ.`ajc$inlineAccessFieldSet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$pointObject`(aspect, clickedView)
                CommonAspectJ.`ajc$inlineAccessFieldSet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$sLastclick`(aspect, System.currentTimeMillis())

                try {
                    onClickBody(listener, view, proceedingJoinPoint)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

            }
        }
    }

    override fun onClick(view: View) {
        val joinPoint = Factory.makeJP(clickStaticPart, this, this, view)
        try {
            onClickAdvice(this, view, joinPoint, CommonAspectJ.aspectOf(), joinPoint as ProceedingJoinPoint)
        } finally {
            // The hook runs in finally, so it also sees filtered clicks and clicks whose advice
            // threw.
            BuriedPointAspectJ.aspectOf().clickFilterHook(joinPoint)
        }
    }
}
