/*
 * Opens BatteryInfoActivity through the fragment's jumpToActivity when its mIsOnline flag is set,
 * and first filters out quick repeat clicks. onClick wraps the view in an AspectJ join point and
 * passes it, with the CommonAspectJ singleton, to onClickAdvice. onClickAdvice either drops the
 * click or records it and calls onClickBody. The last view and the click time live on that aspect,
 * so every listener that uses it shares them.
 */
package com.pelnetro.minielectric.module.index.fragment

import android.view.View
import com.pelnetro.minielectric.aspectJ.BuriedPointAspectJ
import com.pelnetro.minielectric.aspectJ.CommonAspectJ
import com.pelnetro.minielectric.module.index.BatteryInfoActivity
import com.cyretor.base.utils.LogUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.runtime.reflect.Factory

internal class GpsBatteryInfoClickListener(private val fragment: IndexGpsFragment) : View.OnClickListener {
    companion object {
        @JvmStatic
        private val clickStaticPart: JoinPoint.StaticPart

        init {
            val factory = Factory("IndexGpsFragment.kt", GpsBatteryInfoClickListener::class.java)
            // Made once per class load and shared by every instance. The signature has one View
            // parameter, so args[0] in the advice is the clicked view.
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.pelnetro.minielectric.module.index.fragment.IndexGpsFragment\$initEvent\$6", "android.view.View", "it", "", "void"), 153)
        }

        @JvmStatic
        private fun onClickBody(listener: GpsBatteryInfoClickListener, view: View, joinPoint: JoinPoint) {
            if (listener.fragment.mIsOnline) {
                listener.fragment.jumpToActivity(BatteryInfoActivity::class.java)
            }

        }

        // Drops a repeated click on the same view within the aspect's filter time; checkboxes are never dropped
        @JvmStatic
        private fun onClickAdvice(listener: GpsBatteryInfoClickListener, view: View, joinPoint: JoinPoint, aspect: CommonAspectJ, proceedingJoinPoint: ProceedingJoinPoint) {
            val clickedView = proceedingJoinPoint.args[0]

            // A click is dropped only if all three checks hold: its toString does not name
            // AppCompatCheckBox, it is the same object as the last recorded view, and less than
            // FILTER_TIMEM has passed. With a limit of 500, a last click at 1000 and a repeat at
            // 1300, the 300 elapsed is under 500, so the repeat is dropped.
            if (!clickedView.toString().contains("android.support.v7.widget.AppCompatCheckBox") && CommonAspectJ.`ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$pointObject`(aspect) === clickedView && System.currentTimeMillis() - CommonAspectJ.`ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$sLastclick`(aspect) < CommonAspectJ.`ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$FILTER_TIMEM`(aspect).toLong()) {
                LogUtils.i("重复点击,已过滤")
            } else {
                // The click is recorded before the body runs, so even an offline click or a
                // failing body restarts the window.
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
            BuriedPointAspectJ.aspectOf().clickFilterHook(joinPoint)
        }
    }
}
