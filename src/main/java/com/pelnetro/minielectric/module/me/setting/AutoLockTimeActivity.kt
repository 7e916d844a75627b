/*
 * Lets the user pick an auto-lock interval for one bike from the session's bike list. init fetches
 * the options from EbikeInfoApi and fills the list, and a row tap sends that option through
 * autoLock. On success the companion value autolockTime is updated and the adapter redrawn, so the
 * check mark follows the new choice.
 */
package com.pelnetro.minielectric.module.me.setting

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.EbikeInfoApi
import com.pelnetro.minielectric.base.ListBaseActivity
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.base.adapter.OnRecyclerItemClickListener
import com.pelnetro.minielectric.entity.EbikeAutoLockDTO
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.entity.params.BaseParams
import com.pelnetro.minielectric.entity.params.EbikeAutoLockParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.cyretor.base.utils.TimeUtils
import com.cyretor.base.utils.ToastUtils

/**
 * 自动设防
 */
class AutoLockTimeActivity : ListBaseActivity() {

    override fun title(): String {
        return "自动设防"
    }

    companion object {
        /**
         * Kept in the companion so the nested adapter, which has no outer instance, can read it.
         * init overwrites it with the bike's current setting.
         */
        var autolockTime: String = "永不"
    }

    private lateinit var ebike: EbikeInfoDTO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showListTop()
    }

    override fun init() {
        // Needs a KEY_POSITION int extra that indexes appSession.ebikeList; a missing extras
        // bundle throws here, and the bike's autoLockStr must be non-null on the next line.
        ebike = appSession.ebikeList[intent.extras!!.getInt("KEY_POSITION")]
        autolockTime = ebike.autoLockStr!!
        // The layout manager, adapter and click listener are attached only once the options
        // arrive, so nothing is bound to mList if this request fails.
        HttpHelper.create(EbikeInfoApi::class.java)
            .getAutoLockList(BaseParams()).compose(BaseObservable()).subscribe(object :
                BaseObserver<List<EbikeAutoLockDTO>>(this){
                override fun onHandleSuccess(data: List<EbikeAutoLockDTO>) {
                    mList.layoutManager = LinearLayoutManager(this@AutoLockTimeActivity)
                    mList.adapter = AutoAlertTimeAdapter(this@AutoLockTimeActivity,data)
                    mList.addOnItemTouchListener(object : OnRecyclerItemClickListener(mList){
                        override fun onItemClick(view: View?, position: Int) {
                            // The tapped position indexes the same data list the adapter shows, so
                            // the option sent matches the row.
                            autoLock(data[position],ebike.id!!)
                        }

                    })
                }

            })
    }

    /**
     * Sends this bike's id with the option's autoLock flag and interval; a false result leaves the
     * screen unchanged.
     */
    internal fun autoLock(ebikeAutoLock: EbikeAutoLockDTO, ebikeId: String) {
        val params = EbikeAutoLockParams().apply {
            setAutoLock(ebikeAutoLock.autoLock)
            setEbikeId(ebikeId)
            setInterval(ebikeAutoLock.interval)
        }
        HttpHelper.create(EbikeInfoApi::class.java).autoLock(params).compose(BaseObservable()).subscribe(object : BaseObserver<Boolean>(this) {
            override fun onHandleSuccess(data: Boolean) {
                if (data){
                    autolockTime = ebikeAutoLock.name!!
                    // convert reads autolockTime, so redrawing moves the check mark to the chosen
                    // row.
                    mList.adapter.notifyDataSetChanged()
                    setResult(Activity.RESULT_OK)
                    // The branches are exclusive, so at most one insurance dialog opens: status -1
                    // or 4 gives showInsuranceDialog(0, 0), otherwise an end time below
                    // TimeUtils.getDayLaterTime(30) gives showInsuranceDialog(1, 0).
                    if (ebike.insuranceStatus != null && ebike.insuranceStatus == -1){
                        showInsuranceDialog(0, 0)
                    }else if (ebike.insuranceStatus != null && ebike.insuranceStatus == 4){
                        showInsuranceDialog(0, 0)
                    }else if (ebike.insuranceEndTime < TimeUtils.getDayLaterTime(30)){
                        showInsuranceDialog(1, 0)
                    }
                    ToastUtils.showShort("自动设防成功")
                }
            }

        })
    }

    class AutoAlertTimeAdapter(context: Context, data: List<EbikeAutoLockDTO>) : CommonAdapter<EbikeAutoLockDTO>(context, data) {
        override fun convert(holder: CommonViewHolder, data: EbikeAutoLockDTO, position: Int) {
            val textView = holder.getView<TextView>(R.id.tv_time)
            val imageView = holder.getView<ImageView>(R.id.iv_check_time)
            textView.text = data.name
            // Matching is by display name, so every row whose name equals autolockTime shows the
            // check image and the rest hide it.
            if (autolockTime == data.name){
                imageView.visibility = View.VISIBLE
            }else{
                imageView.visibility = View.GONE
            }
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_alert_time
        }

    }
}
