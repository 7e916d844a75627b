/*
 * Shows the user's vehicle records in a list and routes taps by record status. It fetches one page
 * of up to 100 records and copies them into mRecordList, which both GarageAdapter and the
 * item-touch listener read. The adapter and layout manager are attached on the first non-empty
 * response, and later responses only notify the adapter. A status 5 record opens
 * FillInformationActivity with request code 201, and a RESULT_OK return reloads the list. Any
 * other status opens CarDetailActivity.
 */
package com.pelnetro.minielectric.module.me.record

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.base.ListBaseActivity
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.base.adapter.OnRecyclerItemClickListener
import com.pelnetro.minielectric.entity.ManageRecordListDTO
import com.pelnetro.minielectric.entity.params.PageParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.impl.OnEmptyClickListener
import com.pelnetro.minielectric.module.service.ServiceActivity
import com.pelnetro.minielectric.utils.ImageUtils

class RecordActivity : ListBaseActivity() {
    /**
     * Assigned only inside the first non-empty network response, so the code checks isInitialized
     * before touching it.
     */
    private lateinit var mAdapter : GarageAdapter
    /**
     * A single list object for the screen's lifetime: it is mutated in place and never reassigned,
     * because the adapter and the click listener each hold a reference to it.
     */
    private val mRecordList = mutableListOf<ManageRecordListDTO>()

    override fun title(): String {
        return "我的车库"
    }

    override fun init() {
       // The request is asynchronous, so initEvent runs before any data arrives; the listener
       // still sees later data because it reads mRecordList at tap time.
       getRecordList()
        initEvent(mRecordList)
    }

    private fun getRecordList() {
        // Only one page is requested, with pageSize set to 100, and nothing here loads further
        // pages.
        HttpHelper.create(CommonApi::class.java)
            .getRecordList(PageParams().apply { pageSize = 100 })
            .compose(BaseObservable<List<ManageRecordListDTO>>())
            .subscribe(object : ProgressObserver<List<ManageRecordListDTO>>(this) {
                override fun onHandleSuccess(data : List<ManageRecordListDTO>) {
                    // An empty result shows the empty view, whose button jumps to ServiceActivity,
                    // and leaves any records already in mRecordList untouched.
                    if (!data.isEmpty()) {
                        // The list is cleared and refilled rather than replaced, so the adapter's
                        // reference stays valid and a reload after request 201 shows the new rows.
                        mRecordList.clear()
                        mRecordList.addAll(data)
                        // The first non-empty response wires the RecyclerView with a vertical
                        // LinearLayoutManager and the adapter; any later response only calls
                        // notifyDataSetChanged.
                        if (!this@RecordActivity::mAdapter.isInitialized) {
                            mAdapter = GarageAdapter(this@RecordActivity, mRecordList)
                            findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this@RecordActivity)
                            findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
                        } else {
                            mAdapter.notifyDataSetChanged()
                        }
                    } else {
                        showEmptyView("前往预约", object : OnEmptyClickListener {
                            override fun onEmptyClick() {
                                jumpToActivity(ServiceActivity::class.java)
                            }
                        })
                    }
                }

            })
    }

    private fun initEvent(data : List<ManageRecordListDTO>) {
        findViewById<RecyclerView>(R.id.rv_list).addOnItemTouchListener(object : OnRecyclerItemClickListener(findViewById<RecyclerView>(R.id.rv_list)) {
            override fun onItemClick(view : View?, position : Int) {
                val bundle = Bundle()
                // Status 5 sends the whole DTO under KEY_DATA and waits for a result under code
                // 201. Every other status passes id as KEY_ID and ebikeId as KEY_ID2.
                when (data[position].status) {
                    5 -> {
                        bundle.putSerializable("KEY_DATA", data[position])
                        jumpToActivityForResult(FillInformationActivity::class.java, 201, bundle)
                    }
                    else -> {
                        bundle.putString("KEY_ID", data[position].id)
                        bundle.putSerializable("KEY_ID2", data[position].ebikeId)
                        jumpToActivity(CarDetailActivity::class.java, bundle)
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Only a RESULT_OK return from request 201 triggers a reload; a cancelled form leaves
            // the list as it was.
            requestCode == 201 && resultCode == Activity.RESULT_OK -> {
                getRecordList()
            }
        }
    }

    /**
     * The adapter shares mRecordList, so clear and addAll show up after notifyDataSetChanged.
     */
    class GarageAdapter(context : Context, data : List<ManageRecordListDTO>) : CommonAdapter<ManageRecordListDTO>(context, data) {
        override fun getLayoutId(viewType : Int) = R.layout.item_garage_list

        override fun convert(holder : CommonViewHolder, data : ManageRecordListDTO, position : Int) {
            val ivPic = holder.getView<ImageView>(R.id.item_bike_record_logo)
            val tvName = holder.getView<TextView>(R.id.tv_bike_name)
            val tvStatus = holder.getView<TextView>(R.id.bike_record_status)
            data.let {
                // picUrls is split on "^_^", then "#" and empty segments are dropped, and the
                // first remaining entry becomes the logo. For example, "a^_^#^_^b" gives ["a","b"]
                // and shows "a"; if nothing remains, no image is loaded.
                it.picUrls?.let { url ->
                    url.split("^_^").filter {
                        it != "#" && it != ""
                    }.apply {
                        if (this.isNotEmpty()) {
                            ImageUtils.showImage(mContext, ivPic, this[0])
                        }
                    }
                }
                tvName.text = it.plateNo.toString()
                // The label text is always statusCn; only the colour varies, gray for 1, orange
                // for 3 and red for any other status.
                when (data.status) {
                    1 -> {
                        tvStatus.text = it.statusCn
                        tvStatus.setTextColor(mContext.resources.getColor(R.color.textGray))
                    }
                    3 -> {
                        tvStatus.text = it.statusCn
                        tvStatus.setTextColor(mContext.resources.getColor(R.color.orange))
                    }
                    else -> {
                        tvStatus.text = it.statusCn
                        tvStatus.setTextColor(mContext.resources.getColor(R.color.red))
                    }
                }
            }
        }
    }
}
