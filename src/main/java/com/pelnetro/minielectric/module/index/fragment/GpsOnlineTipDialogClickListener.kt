/*
 * Shows IndexTipDialog with the fragment's context when mIsOnline is set. This is the same action
 * as GpsOnlineTipClickListener, but it is tied to its own join point signature. A tap goes from
 * onClick into onClickAdvice, which compares it with the view and time stored on the shared
 * CommonAspectJ singleton. Only a click that is not a quick repeat is recorded and passed to
 * onClickBody. BuriedPointAspectJ's clickFilterHook runs last.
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

internal class GpsOnlineTipDialogClickListener(private val fragment: IndexGpsFragment) : View.OnClickListener {
    companion object {
        @JvmStatic
        private val clickStaticPart: JoinPoint.StaticPart

        init {
            val factory = Factory("IndexGpsFragment.kt", GpsOnlineTipDialogClickListener::class.java)
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.pelnetro.minielectric.module.index.fragment.IndexGpsFragment\$initEvent\$5", "android.view.View", "it", "", "void"), 148)
        }

        @JvmStatic
        private fun onClickBody(listener: GpsOnlineTipDialogClickListener, view: View, joinPoint: JoinPoint) {
            // When offline, the click still passes the filter and is recorded. A second tap within
            // FILTER_TIMEM is then dropped even though nothing was shown.
            if (listener.fragment.mIsOnline) {
                IndexTipDialog.showDialog(listener.fragment.context)
            }

        }

        // Drops a repeated click on the same view within the aspect's filter time; checkboxes are never dropped
        @JvmStatic
        private fun onClickAdvice(listener: GpsOnlineTipDialogClickListener, view: View, joinPoint: JoinPoint, aspect: CommonAspectJ, proceedingJoinPoint: ProceedingJoinPoint) {
            val clickedView = proceedingJoinPoint.args[0]

            // Checkboxes are detected by their toString text, so only views whose string form
            // contains that class name are exempt.
            if (!clickedView.toString().contains("android.support.v7.widget.AppCompatCheckBox") && CommonAspectJ.`ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$pointObject`(aspect) === clickedView && System.currentTimeMillis() - CommonAspectJ.`ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$sLastclick`(aspect) < CommonAspectJ.`ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$FILTER_TIMEM`(aspect).toLong()) {
                LogUtils.i("重复点击,已过滤")
            } else {
                CommonAspectJ.`ajc$inlineAccessFieldSet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$pointObject`(aspect, clickedView)
                CommonAspectJ.`ajc$inlineAccessFieldSet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$sLastclick`(aspect, System.currentTimeMillis())

                try {
                    onClickBody(listener, view, proceedingJoinPoint)
                } catch (e: Throwable) {
                    // Because the error is swallowed here, onClick returns normally even when
                    // showDialog throws.
                    e.printStackTrace()
                }

            }
        }
    }

    override fun onClick(view: View) {
        // This listener is both the caller and the target of the join point, and the view is its
        // only argument.
        val joinPoint = Factory.makeJP(clickStaticPart, this, this, view)
        try {
            onClickAdvice(this, view, joinPoint, CommonAspectJ.aspectOf(), joinPoint as ProceedingJoinPoint)
        } finally {
            BuriedPointAspectJ.aspectOf().clickFilterHook(joinPoint)
        }
    }
}
