/*
 * Lists the user's bikes whose deviceType is 0 and lets the user pick one to edit its auto-lock
 * time. The rows come from filtering appSession.ebikeList into a local ebikeList that the adapter
 * is built on. Later refreshes refill that same list object and then call notifyDataSetChanged.
 * Tapping a row opens AutoLockTimeActivity for a result. An OK result fetches the bike list from
 * the server again, stores it in the session and filters it again.
 */
package com.pelnetro.minielectric.module.me.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.EbikeInfoApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.base.adapter.OnRecyclerItemClickListener
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.entity.params.EbikeParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver

/**
 * 自动上锁
 *
 */
class AutoAlertActivity : BaseActivity() {

    /**
     * Holds the filtered bikes behind the adapter. RecyclerView positions index this list, not
     * appSession.ebikeList.
     */
    private var ebikeList: MutableList<EbikeInfoDTO> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_alert)
        initTitleBar(R.id.title)
        initView()
    }

    private fun initView() {
        for (bean in appSession.ebikeList) {
            // A null deviceType yields null, which is not equal to 0, so that bike is left out.
            if (bean.deviceType?.toInt() == 0) ebikeList.add(bean)
        }
        findViewById<RecyclerView>(R.id.rl_auto_alert).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rl_auto_alert).adapter = AutoAlertAdapter(this, ebikeList)
        findViewById<RecyclerView>(R.id.rl_auto_alert)
            .addOnItemTouchListener(object :
                OnRecyclerItemClickListener(findViewById<RecyclerView>(R.id.rl_auto_alert)) {
                override fun onItemClick(view: View?, position: Int) {
                    val bundle = Bundle()
                    // AutoLockTimeActivity reads KEY_POSITION as an index into appSession.ebikeList; the
                    // session builds new objects on each read, so the bike is found by its id.
                    bundle.putInt("KEY_POSITION", appSession.ebikeList.indexOfFirst { it.id == ebikeList[position].id })
                    // Request code 201 is never checked in onActivityResult. Only the result code
                    // decides whether to refresh.
                    jumpToActivityForResult(AutoLockTimeActivity::class.java, 201, bundle)
                }
            })
    }

    /**
     * 获取自行车列表
     */
    private fun getRecordBike() {
        var params = EbikeParams()
        params.status = 1
        HttpHelper.create(EbikeInfoApi::class.java)
            .getMyEbikeList(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<List<EbikeInfoDTO>>(this) {
                override fun onHandleSuccess(data: List<EbikeInfoDTO>) {
                    // The session list is replaced first, so later index lookups in onItemClick
                    // search the fresh data.
                    appSession.ebikeList = data
                    // The list is cleared before filtering again so bikes are not added twice. The
                    // list object stays the one the adapter was created with.
                    ebikeList.clear()
                    for (bean in data) {
                        if (bean.deviceType?.toInt() == 0) ebikeList.add(bean)
                    }
                    findViewById<RecyclerView>(R.id.rl_auto_alert).adapter.notifyDataSetChanged()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than OK, such as the user backing out, leaves the list unchanged.
        when (resultCode) {
            Activity.RESULT_OK -> {
                getRecordBike()
            }
            else -> {
            }
        }
    }

    /**
     * Binds each bike's plate number and auto-lock text to item_auto_alert. Row clicks are handled
     * by the activity's touch listener, not by this adapter.
     */
    class AutoAlertAdapter(context: Context, data: List<EbikeInfoDTO>) :
        CommonAdapter<EbikeInfoDTO>(context, data) {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_auto_alert
        }

        override fun convert(holder: CommonViewHolder, data: EbikeInfoDTO, position: Int) {
            val tvBikeCar = holder.getView<TextView>(R.id.tv_bike_car)
            val tvAutoTime = holder.getView<TextView>(R.id.iv_auto_time)
            tvBikeCar.text = data.plateNo
            tvAutoTime.text = data.autoLockStr
        }
    }
}
