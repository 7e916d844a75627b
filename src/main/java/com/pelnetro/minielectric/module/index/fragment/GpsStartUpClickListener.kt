/*
 * Switches the vehicle state by reading the fragment's gps_tv_start_up label. It calls vehicleStop
 * when the label equals the compared text, and vehicleStartUp otherwise. The label text is the
 * only input, so whatever updates that label decides which call a tap makes. A repeat filter on
 * the shared CommonAspectJ singleton runs first, and BuriedPointAspectJ's clickFilterHook runs
 * after every click.
 */
package com.pelnetro.minielectric.module.index.fragment

import android.view.View
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.aspectJ.BuriedPointAspectJ
import com.pelnetro.minielectric.aspectJ.CommonAspectJ
import com.cyretor.base.utils.LogUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.runtime.reflect.Factory

internal class GpsStartUpClickListener(private val fragment: IndexGpsFragment) : View.OnClickListener {
    companion object {
        @JvmStatic
        private val clickStaticPart: JoinPoint.StaticPart

        init {
            val factory = Factory("IndexGpsFragment.kt", GpsStartUpClickListener::class.java)
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.pelnetro.minielectric.module.index.fragment.IndexGpsFragment\$initEvent\$2", "android.view.View", "it", "", "void"), 133)
        }

        @JvmStatic
        private fun onClickBody(listener: GpsStartUpClickListener, view: View, joinPoint: JoinPoint) {
            // The label is looked up on each click, so the branch follows its current text, not a
            // stored flag.
            val startUpView = listener.fragment.mView.findViewById<TextView>(R.id.gps_tv_start_up)
            // Within FILTER_TIMEM the advice drops the second of two taps on this view, so a
            // double tap makes only one of these calls.
            if (startUpView.text == "熄火") {
                listener.fragment.vehicleStop()
            } else {
                listener.fragment.vehicleStartUp()
            }

        }

        // Drops a repeated click on the same view within the aspect's filter time; checkboxes are never dropped
        @JvmStatic
        private fun onClickAdvice(listener: GpsStartUpClickListener, view: View, joinPoint: JoinPoint, aspect: CommonAspectJ, proceedingJoinPoint: ProceedingJoinPoint) {
            val clickedView = proceedingJoinPoint.args[0]

            // Worked case: if FILTER_TIMEM were 800 and the last accepted tap on this view was at
            // 5000, a tap at 5700 is dropped because 700 is less than 800. A tap at 5800 runs
            // because 800 is not less than 800.
            if (!clickedView.toString().contains("android.support.v7.widget.AppCompatCheckBox") && CommonAspectJ.`ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$pointObject`(aspect) === clickedView && System.currentTimeMillis() - CommonAspectJ.`ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$sLastclick`(aspect) < CommonAspectJ.`ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$FILTER_TIMEM`(aspect).toLong()) {
                LogUtils.i("重复点击,已过滤")
            } else {
                CommonAspectJ.`ajc$inlineAccessFieldSet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$pointObject`(aspect, clickedView)
                CommonAspectJ.`ajc$inlineAccessFieldSet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$sLastclick`(aspect, System.currentTimeMillis())

                try {
                    onClickBody(listener, view, proceedingJoinPoint)
                } catch (e: Throwable) {
                    // Anything thrown by vehicleStop or vehicleStartUp is printed and dropped, and
                    // the recorded click time stays in place.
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
