/*
 * Shows a paged, refreshable list of videos fetched from ServiceApi.getVideoList and opens
 * VideoPlayActivity for the tapped one. ListRefreshActivity drives loadData, which replaces
 * mVideoDatas on refresh and appends to it on load-more. The first successful refresh also creates
 * SafeEducationAdapter. onItemClick stores the tapped index in mPosition. A broadcast receiver,
 * registered for the whole activity lifetime, later adds one to that video's play count and
 * redraws the list, so the count changes without a refetch.
 */
package com.pelnetro.minielectric.module.license

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.BroadcastReceiver
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.ServiceApi
import com.pelnetro.minielectric.base.ListRefreshActivity
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.VideoDTO
import com.pelnetro.minielectric.entity.params.ListParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.module.service.VideoPlayActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.ImageUtils

class SafeEducationActivity : ListRefreshActivity() {

    /**
     * Stays null until the first refresh that returns non-null rows builds it.
     */
    private var mAdapter: SafeEducationAdapter?=null
    private var mVideoDatas = mutableListOf<VideoDTO>()
    /**
     * Index into mVideoDatas of the last tapped video, or -1 before any tap; only the receiver
     * reads it.
     */
    private var mPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitle("安全教育")
        // The matching unregister is in onDestroy. The receiver property is initialized when the
        // object is constructed, so it already exists here even though it is declared further
        // down.
        registerReceiver(mVideoRefreshReceiver, IntentFilter("ACTION_REFRESH_BIKES"))
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mVideoRefreshReceiver)
    }

    override fun onItemClick(position: Int) {
        super.onItemClick(position)
        mPosition = position
        val extraBundle = Bundle()
        extraBundle.putString("KEY_ID", mVideoDatas[position].id)
        extraBundle.putString("KEY_ID2", "安全教育")
        jumpToActivity(VideoPlayActivity::class.java, extraBundle)
    }

    // Bumps the play count of the last opened video
    private val mVideoRefreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // mPosition starts at -1 and is set only by onItemClick, so a broadcast arriving
            // before any item was opened finds no video and changes nothing.
            val dto = mVideoDatas.getOrNull(mPosition) ?: return
            // playTimes is assumed non-null here. For example, a count of 5 becomes 6, and the
            // same DTO is written back at mPosition.
            dto.playTimes = dto.playTimes!!.toInt() + 1
            mVideoDatas[mPosition] = dto
            // A video can only be opened once the first refresh has created the adapter.
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun loadData(
        isLoadMore: Boolean,
        pageNum: Int,
        keyWord: String
    ) {
        val params = ListParams()
        params.pageNum = pageNum
        // Every page request carries the same fixed videoType value along with the page number;
        // keyWord is never sent.
        params.videoType = 2
        HttpHelper.create(ServiceApi::class.java).getVideoList(params).compose(BaseObservable()).subscribe(
            object : BaseObserver<ListResult<VideoDTO>>(this) {
                override fun onHandleSuccess(data: ListResult<VideoDTO>) {
                    // Null rows mean nothing came back: load-more stops paging, and refresh shows
                    // the empty-state text.
                    if (data.rows == null) {
                        if (isLoadMore) {
                            finishLoadmoreWithNoMoreData()
                        } else {
                            noData("暂无相关数据")
                            finishRefresh()
                        }
                    } else {
                        if (isLoadMore) {
                            mVideoDatas.addAll(data.rows!!)
                            mAdapter?.notifyDataSetChanged()
                            // Only an empty page ends load-more with no more data.
                            if (data.rows!!.isEmpty()) finishLoadmoreWithNoMoreData() else finishLoadmore()
                        } else {
                            // Refresh clears and refills in place rather than assigning a new
                            // list, so mVideoDatas stays the same object that was handed to the
                            // adapter.
                            mVideoDatas.clear()
                            mVideoDatas.addAll(data.rows!!)
                            finishRefresh()
                            // The layout manager and adapter are attached only once; later
                            // refreshes just notify the existing adapter.
                            if (mAdapter == null) {
                                mAdapter = SafeEducationAdapter(this@SafeEducationActivity, mVideoDatas)
                                findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this@SafeEducationActivity)
                                findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
                            } else {
                                mAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }

                override fun onHandleError(
                    code: Int,
                    message: String
                ) {
                    // A failed page resets the no-more-data state instead of ending paging, while
                    // a failed refresh shows the empty state.
                    if (isLoadMore) {
                        resetNoMoreData()
                    } else {
                        noData("暂无相关数据")
                        finishRefresh()
                    }
                }
            }
        )
    }

    /**
     * Binds each VideoDTO to item_novice_teaching: cover image, name and play count.
     */
    class SafeEducationAdapter(context: Context, data: MutableList<VideoDTO>) : CommonAdapter<VideoDTO>(context, data) {
        override fun convert(holder: CommonViewHolder, data: VideoDTO, position: Int) {
            val ivNoviceTeaching = holder.getView<ImageView>(R.id.iv_novice_teaching)
            val tvNoviceTeachingName = holder.getView<TextView>(R.id.tv_novice_teaching_name)
            val tvViewCount = holder.getView<TextView>(R.id.tv_view_count)
            // The cover address is coverUrl appended to the session's ossUrl prefix.
            ImageUtils.showImage(mContext, ivNoviceTeaching!!, AppSessionUtils.getInstance().ossUrl+data.coverUrl)
            tvNoviceTeachingName!!.text = data.videoName
            // When there is no play count, the count view is left as the holder already had it.
            if (data.playTimes!=null) {
                tvViewCount!!.text = data.playTimes!!.toInt().toString()
            }
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_novice_teaching
        }
    }
}
