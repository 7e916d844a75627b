/*
 * Handles taps on the defence control. When the fragment's mIsLocked flag is set it calls
 * noDefence. Otherwise it calls defence, unless the gps_tv_start_up label equals the text compared
 * below; in that case it only shows a short toast. Before that, the click passes through a repeat
 * filter whose state is shared on the CommonAspectJ singleton, and BuriedPointAspectJ's
 * clickFilterHook runs afterwards in every case.
 */
package com.pelnetro.minielectric.module.index.fragment

import android.view.View
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.aspectJ.BuriedPointAspectJ
import com.pelnetro.minielectric.aspectJ.CommonAspectJ
import com.cyretor.base.utils.LogUtils
import com.cyretor.base.utils.ToastUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.runtime.reflect.Factory

internal class GpsDefenceClickListener(private val fragment: IndexGpsFragment) : View.OnClickListener {
    companion object {
        @JvmStatic
        private val clickStaticPart: JoinPoint.StaticPart

        init {
            val factory = Factory("IndexGpsFragment.kt", GpsDefenceClickListener::class.java)
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.pelnetro.minielectric.module.index.fragment.IndexGpsFragment\$initEvent\$1", "android.view.View", "it", "", "void"), 122)
        }

        @JvmStatic
        private fun onClickBody(listener: GpsDefenceClickListener, view: View, joinPoint: JoinPoint) {
            if (listener.fragment.mIsLocked) {
                listener.fragment.noDefence()
            } else {
                // The label is looked up on mView on each click, and its text, not a fragment
                // flag, decides whether defence() is reached. Code elsewhere that changes this
                // label therefore changes this branch.
                val startUpView = listener.fragment.mView.findViewById<TextView>(R.id.gps_tv_start_up)
                // Any other label text falls through to defence().
                if (startUpView.text == "熄火") {
                    ToastUtils.showShort("车辆已启动，无法设防")
                } else {
                    listener.fragment.defence()
                }
            }

        }

        // Drops a repeated click on the same view within the aspect's filter time; checkboxes are never dropped
        @JvmStatic
        private fun onClickAdvice(listener: GpsDefenceClickListener, view: View, joinPoint: JoinPoint, aspect: CommonAspectJ, proceedingJoinPoint: ProceedingJoinPoint) {
            val clickedView = proceedingJoinPoint.args[0]

            // The click is dropped only if it is not a checkbox, is the same view object (===)
            // last recorded, and arrives strictly sooner than FILTER_TIMEM after it. An elapsed
            // time equal to the limit is not dropped, so the click runs.
            if (!clickedView.toString().contains("android.support.v7.widget.AppCompatCheckBox") && CommonAspectJ.`ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$pointObject`(aspect) === clickedView && System.currentTimeMillis() - CommonAspectJ.`ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$sLastclick`(aspect) < CommonAspectJ.`ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$FILTER_TIMEM`(aspect).toLong()) {
                LogUtils.i("重复点击,已过滤")
            } else {
                CommonAspectJ.`ajc$inlineAccessFieldSet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$pointObject`(aspect, clickedView)
                CommonAspectJ.`ajc$inlineAccessFieldSet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$sLastclick`(aspect, System.currentTimeMillis())

                try {
                    onClickBody(listener, view, proceedingJoinPoint)
                } catch (e: Throwable) {
                    // Errors from noDefence, defence or the label lookup are printed and swallowed
                    // here, so they never reach the view.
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
            BuriedPointAspectJ.aspectOf().clickFilterHook(joinPoint)
        }
    }
}
