/*
 * Calls the fragment's trumpet on every accepted click, with no state check of its own. onClick
 * turns the tap into a join point that carries the view. onClickAdvice checks that view against
 * the view and time last recorded on the CommonAspectJ singleton. Only a click that is not a quick
 * repeat is recorded and passed on to onClickBody, and BuriedPointAspectJ's clickFilterHook is
 * called last.
 */
package com.pelnetro.minielectric.module.index.fragment

import android.view.View
import com.pelnetro.minielectric.aspectJ.BuriedPointAspectJ
import com.pelnetro.minielectric.aspectJ.CommonAspectJ
import com.cyretor.base.utils.LogUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * Keeps only the fragment reference. All repeat state is held on the aspect, so several instances
 * share one filter.
 */
internal class GpsTrumpetClickListener(private val fragment: IndexGpsFragment) : View.OnClickListener {
    companion object {
        @JvmStatic
        private val clickStaticPart: JoinPoint.StaticPart

        init {
            val factory = Factory("IndexGpsFragment.kt", GpsTrumpetClickListener::class.java)
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.pelnetro.minielectric.module.index.fragment.IndexGpsFragment\$initEvent\$3", "android.view.View", "it", "", "void"), 140)
        }

        @JvmStatic
        private fun onClickBody(listener: GpsTrumpetClickListener, view: View, joinPoint: JoinPoint) {
            listener.fragment.trumpet()
        }

        // Drops a repeated click on the same view within the aspect's filter time; checkboxes are never dropped
        @JvmStatic
        private fun onClickAdvice(listener: GpsTrumpetClickListener, view: View, joinPoint: JoinPoint, aspect: CommonAspectJ, proceedingJoinPoint: ProceedingJoinPoint) {
            val clickedView = proceedingJoinPoint.args[0]

            // Because this state is shared, a tap on another view between two trumpet taps resets
            // pointObject. That lets the second trumpet tap through, however quickly it follows.
            if (!clickedView.toString().contains("android.support.v7.widget.AppCompatCheckBox") && CommonAspectJ.`ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$pointObject`(aspect) === clickedView && System.currentTimeMillis() - CommonAspectJ.`ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$sLastclick`(aspect) < CommonAspectJ.`ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$FILTER_TIMEM`(aspect).toLong()) {
                LogUtils.i("重复点击,已过滤")
            } else {
                CommonAspectJ.`ajc$inlineAccessFieldSet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$pointObject`(aspect, clickedView)
                CommonAspectJ.`ajc$inlineAccessFieldSet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$sLastclick`(aspect, System.currentTimeMillis())

                try {
                    // The join point, not the raw view, is passed on here; onClickBody ignores
                    // both and only calls trumpet.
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
            // The hook runs in finally, so it also runs for dropped clicks and when the advice
            // throws.
            BuriedPointAspectJ.aspectOf().clickFilterHook(joinPoint)
        }
    }
}
