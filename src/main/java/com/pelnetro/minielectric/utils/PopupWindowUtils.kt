/*
 * Builds and shows the app's popup windows: a dropdown list under an anchor view, and three bottom
 * sheets for cancel reasons, plate selection and sharing. Each bottom-sheet method takes the popup
 * returned by its previous call, or null. On null it inflates and wires a new popup, then passes
 * it to initPopupWindow; otherwise it only dims the activity window again and reshows the same
 * instance. initPopupWindow owns the shared dim: it sets window alpha to 0.7, restores 1 on
 * dismiss, and installs a touch interceptor sized from the content view. Choices reach the caller
 * through OnItemClickListener or OnPopupItemListener.
 */
package com.pelnetro.minielectric.utils

import android.app.Activity
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.adapter.ShareAdapter
import com.pelnetro.minielectric.base.adapter.OnRecyclerItemClickListener
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.module.service.OrderDetailActivity
import com.cyretor.base.utils.ScreenUtils
import com.cyretor.base.widget.StateButton
import com.umeng.socialize.bean.SHARE_MEDIA

object PopupWindowUtils {
    fun showAreaPop(
        context: Context,
        list: List<String>,
        view: View,
        onItemClickListener: OnItemClickListener
    ): PopupWindow {
        var listView = ListView(context)
        listView.dividerHeight = 0
        listView.setAdapter(
            ArrayAdapter(
                context,
                R.layout.spinner_item, list
            )
        )
        // The width follows the anchor's current width, so the anchor must already be laid out, or
        // the popup gets width 0.
        val popupWindow = PopupWindow(listView, view.width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        listView.setOnItemClickListener(onItemClickListener)
        //相对控件的左下角显示
        popupWindow.showAsDropDown(view, 0, 10)
        // Selecting an item does not close the popup here; the returned instance lets the caller
        // dismiss it.
        return popupWindow
    }

    fun showCancelOrderPop(
        popupWindow: PopupWindow?,
        activity: Activity,
        listener: OnPopupItemListener
    ): PopupWindow {
        val window = activity.window
        if (popupWindow == null) {
            val contentView = LayoutInflater.from(activity).inflate(R.layout.popup_cancel_order, null)
            val popupWindow = PopupWindow(contentView, MATCH_PARENT, WRAP_CONTENT, true)
            var close = contentView.findViewById<ImageView>(R.id.iv_close)
            var radioGroup = contentView.findViewById<RadioGroup>(R.id.radio_group)
            var btnSure = contentView.findViewById<StateButton>(R.id.btn_sure)
            // This value is captured by both listeners and lives as long as the popup, so a reused
            // popup starts with the last chosen reason.
            var cancelReason = ""
            radioGroup.setOnCheckedChangeListener { group, checkedId ->
                btnSure.isEnabled = true
                // checkedId is the id of the selected RadioButton, so that button's label becomes
                // the reported reason.
                var view  = contentView.findViewById <RadioButton>(checkedId)
                cancelReason=view.text.toString()
            }
            // The latest caller's listener is kept in the content view's tag, so a reused popup
            // reports to it.
            contentView.tag = listener
            btnSure.setOnClickListener {
                (contentView.tag as OnPopupItemListener).onPopupItemClick(cancelReason)
                popupWindow.dismiss()
            }

            close.setOnClickListener { popupWindow.dismiss() }
            //软键盘弹出时调整大小
            popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            popupWindow.contentView.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            ) //预先测量内容视图，供后面计算触摸区域
            // This call must follow the measure call above, because initPopupWindow reads the
            // measured size to bound its touch interceptor.
            initPopupWindow(window!!, popupWindow)
            //显示PopupWindow
            popupWindow.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            return popupWindow
        } else {
            // A reused popup keeps the dismiss listener installed on first creation, so only the
            // new listener and the dim have to be applied again before showing.
            popupWindow.contentView.tag = listener
            // The dismiss listener reset alpha to 1, so the 0.7 dim is applied again before each
            // reshow.
            var lp = window!!.attributes
            lp.alpha = 0.7f
            window.attributes = lp
            popupWindow.showAtLocation(window?.decorView, Gravity.BOTTOM, 0, 0)
            return popupWindow
        }
    }

    /**
     * 车牌选择
     */
    fun showPlatePopup(
        popupWindow: PopupWindow?,
        activity: Activity,
        list: List<EbikeInfoDTO>,
        listener: OnItemClickListener
    ): PopupWindow {
        val window = activity.window
        if (popupWindow == null) {
            val contentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_plate, null)
            val popupWindow = PopupWindow(contentView, MATCH_PARENT, WRAP_CONTENT, true)
            var cancel = contentView.findViewById<TextView>(R.id.tv_plate_cancel)
            var listView = contentView.findViewById<ListView>(R.id.lv_pop_plate)
            cancel.setOnClickListener { view -> popupWindow.dismiss() }
            val selectAdapter =
                OrderDetailActivity.SelectAdapter(activity, list)
            listView.setAdapter(selectAdapter)
            listView.setOnItemClickListener(listener)
            // Nothing measures this content view, so initPopupWindow falls back to these sizes. On
            // a 1920 px tall screen, the touch area is the screen width by 960 px.
            popupWindow.height = ScreenUtils.getScreenHeight() / 2
            popupWindow.width = ScreenUtils.getScreenWidth()
            initPopupWindow(window!!, popupWindow)
            //显示PopupWindow
            popupWindow.showAtLocation(window?.decorView, Gravity.BOTTOM, 0, 0)
            return popupWindow
        } else {
            // Only the dim is applied again; list and listener from this call are not used, so the
            // adapter keeps the entries from the first call.
            var lp = window!!.attributes
            lp.alpha = 0.7f
            window.attributes = lp
            popupWindow.showAtLocation(window?.decorView, Gravity.BOTTOM, 0, 0)
            return popupWindow
        }
    }

    /**
     * 分享
     */
    fun showShareWindow(
        popupWindow: PopupWindow?,
        activity: Activity,
        list: List<SHARE_MEDIA>,
        listener: OnPopupItemListener
    ): PopupWindow {
        val window = activity.window
        if (popupWindow == null) {
            val contentView = LayoutInflater.from(activity)
                .inflate(R.layout.popupwindow_share, null)
            var cancelShareTv = contentView.findViewById<TextView>(R.id.tv_cancel_share)
            var rvShare = contentView.findViewById<RecyclerView>(R.id.rv_share)

            val popupWindow = PopupWindow(contentView, MATCH_PARENT, WRAP_CONTENT, true)
            rvShare.layoutManager =
                GridLayoutManager(activity, 4)
            rvShare.adapter =
                ShareAdapter(
                    activity,
                    list
                )
            rvShare.addOnItemTouchListener(object :
                OnRecyclerItemClickListener(rvShare) {
                override fun onItemClick(itemView: View?, position: Int) {
                    // position indexes list directly, so ShareAdapter must show items in list's
                    // order; the chosen SHARE_MEDIA is reported before the popup closes.
                    listener.onPopupItemClick(list.get(position))
                    popupWindow.dismiss()
                }
            })

            cancelShareTv.setOnClickListener { view -> popupWindow.dismiss() }
            popupWindow.contentView.measure(View.MeasureSpec.EXACTLY, 0) //预先测量内容视图，供后面计算触摸区域
            // The width is set to the screen width after measuring, and initPopupWindow uses it
            // only when the measured width is 0.
            popupWindow.width = ScreenUtils.getScreenWidth()
            initPopupWindow(window!!, popupWindow)
            //显示PopupWindow
            popupWindow.showAtLocation(window?.decorView, Gravity.BOTTOM, 0, 0)
            return popupWindow
        } else {
            // As with the other reused popups, list and listener from this call are ignored, and
            // the item callback stays the one from first creation.
            var lp = window!!.attributes
            lp.alpha = 0.7f
            window.attributes = lp
            popupWindow.showAtLocation(window?.decorView, Gravity.BOTTOM, 0, 0)
            return popupWindow
        }
    }


    //设置蒙板、关闭事件和触摸拦截
    private fun initPopupWindow(window: Window, popupWindow: PopupWindow) {
        //添加蒙板
        val lp = window.attributes
        // The whole activity window is dimmed behind the popup.
        lp.alpha = 0.7f
        window.attributes = lp
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener {
            // The closure keeps this same attributes object, so dismissing restores full opacity
            // without reading window.attributes again.
            lp.alpha = 1f
            window.attributes = lp
        }
        //获取popview 的宽度和高度
        var width = popupWindow.contentView.measuredWidth
        var height = popupWindow.contentView.measuredHeight
        // Zero means the content was not measured, as in the plate popup, so the popup's own set
        // size is used instead.
        if (width == 0) {
            width = popupWindow.width
        }
        if (height == 0) {
            height = popupWindow.height
        }
        //拦截内容区域之外的触摸，点击外部不会关闭弹框
        popupWindow.setTouchInterceptor { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Coordinates are relative to the popup content. For a 1080 by 600 area, a press
                // at y = 650 is consumed and does not dismiss the popup, while one at y = 300
                // passes on to the content.
                if (event.x < 0f || event.x >= width || event.y < 0f || event.y >= height) {
                    return@setTouchInterceptor true
                }
            }
            // ACTION_OUTSIDE is consumed as well; every other event returns false and is handled
            // normally.
            event.action == MotionEvent.ACTION_OUTSIDE
        }

    }

    /**
     * This single callback serves the cancel and share popups. item is the reason String or the
     * chosen SHARE_MEDIA, so receivers cast it.
     */
    interface OnPopupItemListener {
        fun onPopupItemClick(item: Any)
    }
}
