package com.pelnetro.minielectric.module.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.ImageUtils
import com.umeng.analytics.MobclickAgent

/**
 * 新手教学
 */
class NoviceTeachingActivity : ListRefreshActivity() {
    var mAdapter: NoviceTeachingAdapter? = null

    var mVideoDatas: MutableList<VideoDTO> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitle("新手教学")
        // Listens for the same action name the refresh broadcast uses; nothing shown unregisters
        // it.
        registerReceiver(mVideoRefreshReceiver, IntentFilter("ACTION_REFRESH_BIKES"))
    }

    class NoviceTeachingAdapter(context: Context, data: List<VideoDTO>) : CommonAdapter<VideoDTO>(
        context,
        data
    ) {
        override fun convert(holder: CommonViewHolder, data: VideoDTO, position: Int) {
            val iv_novice_teaching = holder.getView<ImageView>(R.id.iv_novice_teaching)
            val tv_novice_teaching_name = holder.getView<TextView>(R.id.tv_novice_teaching_name)
            val tv_view_count = holder.getView<TextView>(R.id.tv_view_count)

            ImageUtils.showImage(
                mContext,
                iv_novice_teaching,
                AppSessionUtils.getInstance().ossUrl + data.coverUrl
            )
            tv_novice_teaching_name.text = data.videoName
            // Without a play count the text view keeps whatever a recycled holder showed before.
            if (data.playTimes != null)
                tv_view_count.text = data.playTimes.toString()
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_novice_teaching
        }
    }

    private var mPosition = -1

    // Bumps the play count of the last opened video when playback reports back
    private val mVideoRefreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // mPosition stays -1 until a row is clicked, so a broadcast before any click finds no
            // row and changes nothing; a refresh in between can also point mPosition at a different row.
            val data = mVideoDatas.getOrNull(mPosition) ?: return
            val playTimes = data.playTimes + 1
            data.playTimes = playTimes
            mVideoDatas[mPosition] = data
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onItemClick(position: Int) {
        MobclickAgent.onEvent(this, "1074")
        // Remembered so the refresh broadcast knows which row's count to bump.
        mPosition = position
        val params = Bundle()
        params.putString("KEY_ID", mVideoDatas[position].id)
        params.putString("KEY_ID2", "新手教学")
        jumpToActivity(VideoPlayActivity::class.java, params)
    }

    override fun loadData(isLoadMore: Boolean, pageNum: Int, keyWord: String) {
        val params = ListParams()
        params.pageNum = pageNum
        params.videoType = 1
        HttpHelper.create(ServiceApi::class.java).getVideoList(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<ListResult<VideoDTO>>(this) {
                override fun onHandleSuccess(list: ListResult<VideoDTO>) {
                    // A null rows field counts as empty: load-more stops paging, while a refresh
                    // shows the empty-state text.
                    if (list.rows == null) {
                        if (isLoadMore)
                            finishLoadmoreWithNoMoreData()
                        else {
                            noData("暂无相关数据")
                            finishRefresh()
                        }
                    } else {
                        if (isLoadMore) {
                            // Appends go into the current list, which the adapter shares only if
                            // no refresh has replaced it since the adapter was built.
                            mVideoDatas.addAll(list.rows)
                            // Every page that returns rows still ends paging, so at most one
                            // load-more is fetched.
                            finishLoadmoreWithNoMoreData()
                        } else {
                            // This swaps in a new list object, but an existing adapter keeps the
                            // list it was built with, so notifyDataSetChanged below redraws the
                            // old rows.
                            mVideoDatas = list.rows
                            finishRefresh()
                            // The list view is set up on the first successful refresh rather than
                            // in onCreate.
                            if (mAdapter == null) {
                                mAdapter = NoviceTeachingAdapter(
                                    this@NoviceTeachingActivity,
                                    mVideoDatas
                                )
                                findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this@NoviceTeachingActivity)
                                findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
                            } else
                                mAdapter!!.notifyDataSetChanged()
                        }
                    }
                }

                override fun onHandleError(code: Int, msg: String) {
                    super.onHandleError(code, msg)
                    // A failed load-more re-enables paging so the user can retry.
                    if (isLoadMore)
                        resetNoMoreData()
                    else {
                        noData("暂无相关数据")
                        finishRefresh()
                    }
                }
            })
    }
}
