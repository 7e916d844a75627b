/*
 * Lists transfer records and opens the detail screen for a tapped row. ListBaseActivity calls
 * init, which sends a list request with default ListParams. If the response has non-null rows,
 * init keeps them in mTransferRecord and binds them to the RecyclerView through
 * TransferRecordAdapter. If rows is null or the request fails, it shows an empty-state message
 * instead. A touch listener registered in the same call looks up the tapped row in mTransferRecord
 * by position and passes that row's id to TransferDetailActivity under "KEY_ID".
 */
package com.pelnetro.minielectric.module.transfer

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.ServiceApi
import com.pelnetro.minielectric.base.ListBaseActivity
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.base.adapter.OnRecyclerItemClickListener
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.TransferRecordDTO
import com.pelnetro.minielectric.entity.params.ListParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.ImageUtils

/**
 * 过户记录
 */
class TransferRecordActivity : ListBaseActivity() {

    override fun title(): String = "过户记录"
    /**
     * Rows from the last successful response. The click listener indexes into this list by
     * position, so its order must match the adapter's data.
     */
    private lateinit var mTransferRecord: List<TransferRecordDTO>

    override fun init() {
        // No paging fields are set on ListParams here, so init issues a single request for the
        // list.
        HttpHelper.create(ServiceApi::class.java)
                .getTransferRecord(ListParams())
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<ListResult<TransferRecordDTO>>(this) {

                    override fun onHandleSuccess(data: ListResult<TransferRecordDTO>) {
                        // A null rows field counts as no records. An empty but non-null list still
                        // builds the adapter, so the screen shows no rows and no empty-state
                        // message.
                        if (data.rows != null) {
                            mTransferRecord = data.rows
                            if (mTransferRecord != null) {
                                val rvList = findViewById<RecyclerView>(R.id.rv_list)
                                rvList.setBackgroundColor(resources.getColor(R.color.white))
                                rvList.layoutManager = LinearLayoutManager(this@TransferRecordActivity)
                                // The adapter is built from mTransferRecord, so a tapped position
                                // points to the same record in both.
                                rvList.adapter = TransferRecordAdapter(this@TransferRecordActivity, mTransferRecord)
                            }
                        } else {
                            showEmptyView("暂无过户记录")
                        }
                    }

                    // Every error shows the same message as an empty result, and the code and
                    // message are not shown to the user.
                    override fun onHandleError(code: Int, message: String) {
                        showEmptyView("暂无过户记录")
                    }
                })

        // The listener is attached right away, before the response arrives, and is attached once
        // for each init call.
        findViewById<RecyclerView>(R.id.rv_list).addOnItemTouchListener(object : OnRecyclerItemClickListener(findViewById<RecyclerView>(R.id.rv_list)) {

            override fun onItemClick(view: View?, position: Int) {
                val bundle = Bundle()
                bundle.putString("KEY_ID", mTransferRecord[position].id)
                jumpToActivity(TransferDetailActivity::class.java, bundle)
            }
        })
    }

    /**
     * Binds each record to item_transfer_record, using that one layout for every view type.
     */
    internal class TransferRecordAdapter(context: Context, data: List<TransferRecordDTO>) : CommonAdapter<TransferRecordDTO>(context, data) {

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_transfer_record
        }

        @SuppressLint("SetTextI18n")
        override fun convert(holder: CommonViewHolder, data: TransferRecordDTO,
                             position: Int) {
            val tvModule = holder.getView(R.id.tv_module) as TextView
            val ivCar = holder.getView(R.id.iv_car) as ImageView
            val tvFrameNumber = holder.getView(R.id.tv_frame_number) as TextView

            // The adapter has no reference to the activity, so it reads the OSS base URL from the
            // AppSessionUtils singleton and appends the record's picUrl.
            ImageUtils.showImage(mContext, ivCar, AppSessionUtils.getInstance().getOSSUrl() + data.picUrl)
            tvModule.text = data.plateNo
            // Uses the same "车架号 " prefix as the detail screen.
            tvFrameNumber.text = "车架号 " + data.vinNo
        }
    }
}
