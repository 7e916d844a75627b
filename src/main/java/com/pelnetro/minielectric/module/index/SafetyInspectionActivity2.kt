/*
 * Runs a safety check for the current e-bike and plays the result as an animated dial that fills a
 * list one item at a time. The request goes out from onCreate, and a success reply maps the
 * response into ten labelled pass/fail items. initView then registers the dial listener before
 * setting the value and starting the dial, so the callbacks are in place when animation begins.
 * Each repeat callback appends the next item and updates the count of items needing optimization.
 * The fields mCount and mWaitCount are shared by the callbacks and reset when the animation ends.
 */
package com.pelnetro.minielectric.module.index

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.widget.ImageView
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.GpsInfoApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.entity.CheckStatusDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.widget.DialProgress
import kotlinx.android.synthetic.main.activity_safety_inspection2.*

/**
 * @desc：安全体检
 */
class SafetyInspectionActivity2 : BaseActivity() {
    //安全体检列表
    private lateinit var mSafetyInspectionAdapter: SafetyInspectionAdapter
    //计数器
    private var mCount: Int = 0
    //待优化选项计数器
    private var mWaitCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safety_inspection2)
        initTitleBar(R.id.title)
        //请求安全体检结果
        safeCheck()
    }

    private fun safeCheck() {
        var params = IdParams()
        // The id comes from the session's bike list at the CURRENT_CAR index, so that list must
        // already hold an entry there.
        params.id = appSession.ebikeList[AppSessionUtils.CURRENT_CAR].id
        HttpHelper.create(GpsInfoApi::class.java)
            .safeCheck(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<CheckStatusDTO>(this) {
                override fun onHandleSuccess(data: CheckStatusDTO) {
                    // The count is stored on the session before initView runs, because initView
                    // reads waitOptimized to set the dial value.
                    appSession.waitOptimized = data.calculateCount()
                    initView(getSafeList(data))
                }
            })
    }

    private fun initView(safeList: List<SafeItem>) {
        // The adapter starts empty, and rows appear only as the repeat callback adds them.
        mSafetyInspectionAdapter = SafetyInspectionAdapter(this, ArrayList())
        rl_safe_inspection.layoutManager = LinearLayoutManager(this)
        rl_safe_inspection.adapter = mSafetyInspectionAdapter
        dial_progress.setOnListener(object : DialProgress.OnDialListener {
            override fun onAnimationStart() {
                //启动动画开始
                tv_safety_inspection!!.text = Html.fromHtml("存在<font color='#04c3d9'><big><big>" + "$mWaitCount" + "</big></big></font>个选项需要优化")
            }

            override fun onAnimationEnd() {
                //启动动画结束
                mCount = 0
                mWaitCount = 0
            }

            override fun onAnimationRepeat() {
                //启动动画循环中
                if (!safeList[mCount].safeItemState) {
                    mWaitCount ++
                }
                mSafetyInspectionAdapter.addMoreItem(mutableListOf(safeList[mCount]), true)
                tv_safety_inspection!!.text = Html.fromHtml("存在<font color='#04c3d9'><big><big>" + "$mWaitCount" + "</big></big></font>个选项需要优化")
                mCount ++
            }
        })
        // The dial value is 10 per item that is not waiting; for example, 10 items with 3 waiting
        // gives (10 - 3) * 10 = 70.
        dial_progress.setValue((safeList.size - appSession.waitOptimized) * 10, false)
        dial_progress.start(safeList.size)
    }

    /**
     * 安全列表
     */
    private fun getSafeList(data: CheckStatusDTO): List<SafeItem> {
        val safeList = ArrayList<SafeItem>()
        // The order of these additions is the order in which the rows appear during the animation.
        safeList.add(SafeItem("控制器状态", data.isControllerStatus))
        safeList.add(SafeItem("电机状态", data.isTurnonStatus))
        safeList.add(SafeItem("设防状态", data.isDefenceStatus))
        safeList.add(SafeItem("设备网络状态", data.isNetStatus))
        safeList.add(SafeItem("是否开启消息推送", data.isPushStatus))
        safeList.add(SafeItem("是否打开盗车报警提醒", data.isCarTheftStatus))
        safeList.add(SafeItem("是否打开异常震动提醒", data.isVibrationStatus))
        safeList.add(SafeItem("是否设置安全区域", data.isFenceStatus))
        safeList.add(SafeItem("是否打开非法启动提醒", data.isIlleagalStartStatus))
        safeList.add(SafeItem("是否打开断电报警提醒", data.isInterruptStatus))
        return safeList
    }

    // Holds one row's label and its pass/fail state, where true means normal.
    class SafeItem(name: String, state: Boolean) {
        var safeItemName: String = name
        var safeItemState: Boolean = state
    }
    class SafetyInspectionAdapter(context: Context, data: MutableList<SafeItem>) : CommonAdapter<SafeItem>(context, data) {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_safety_inspection
        }

        override fun convert(holder: CommonViewHolder, data: SafeItem, position: Int) {
            val tvStatus = holder.getView(R.id.tv_status) as TextView
            val ivStatus = holder.getView(R.id.iv_status) as ImageView
            tvStatus.text = data.safeItemName
            // A true state shows the normal icon, and false shows the abnormal one.
            if (data.safeItemState) {
                //正常
                ivStatus.setImageResource(R.drawable.icon_optimized_normal)
            } else {
                //异常
                ivStatus.setImageResource(R.drawable.icon_optimized_abnormal)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dial is stopped here so that its run ends with the activity.
        dial_progress.stop()
    }
}
