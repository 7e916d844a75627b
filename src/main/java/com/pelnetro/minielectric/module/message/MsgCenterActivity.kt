/*
 * Lists active activity entries page by page as cover images in the rv_list RecyclerView. loadData
 * receives a refresh or load-more flag and a page number. It requests that page from
 * MsgApi.getActivityList. On a refresh, the result replaces the contents of activityDTO. On a
 * load-more, the result is appended through the adapter. An empty or failed response either ends
 * the refresh with a no-activity message or resets the no-more-data state. Tapping an image opens
 * the entry's link via CommonUtils.linkJump.
 */
package com.pelnetro.minielectric.module.message

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.bumptech.glide.request.RequestOptions
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.MsgApi
import com.pelnetro.minielectric.base.ListRefreshActivity
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.entity.ActivityDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.params.PageParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.CommonUtils
import com.pelnetro.minielectric.utils.ImageUtils

class MsgCenterActivity : ListRefreshActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitle("活动中心")

    }

    /**
     * Assigned only by the first refresh that returns rows. That must happen before any load-more
     * success or a later refresh, because reading an unassigned lateinit throws.
     */
    lateinit var mAdapter: ActivityAdapter
    /**
     * This same list instance is handed to ActivityAdapter. Later refreshes refill it and call
     * notifyDataSetChanged instead of building a new adapter.
     */
    var activityDTO: ArrayList<ActivityDTO> = ArrayList()
    override fun loadData(isLoadMore: Boolean, pageNum: Int, keyWord: String) {
        var pageParams = PageParams()
        pageParams.pageNum = pageNum
        // status 1 and useCase "1" are fixed filters sent with every page; only pageNum changes
        // between calls.
        pageParams.status = 1
        pageParams.useCase = "1"
        HttpHelper.create(MsgApi::class.java)
                .getActivityList(pageParams)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<ListResult<ActivityDTO>>(this) {
                    override fun onHandleSuccess(data: ListResult<ActivityDTO>) {
                        // Null rows and zero rows are treated alike. An empty load-more page
                        // resets the no-more-data state, while an empty refresh ends refreshing
                        // and shows the no-activity message.
                        if (data.rows == null || data.rows.size == 0) {
                            // 无数据
                            if (isLoadMore) {
                                // 加载更多
                                resetNoMoreData()
                            } else {
                                finishRefresh()
                                noData("暂无活动")
                            }
                        } else {
                            if (!isLoadMore) {
                                // 刷新
                                if (activityDTO.isEmpty()) {
                                    activityDTO.addAll(data.rows)
                                    mAdapter = ActivityAdapter(this@MsgCenterActivity, activityDTO)
                                    findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
                                } else {
                                    // Clearing before addAll makes a refresh replace the old rows.
                                    // For example, 10 old rows plus a new page of 10 gives 10
                                    // rows, not 20.
                                    activityDTO.clear()
                                    activityDTO.addAll(data.rows)
                                    mAdapter.notifyDataSetChanged()
                                }
                                finishRefresh()
                            } else {
                                // 加载更多
                                mAdapter.addMoreItem(data.rows)
                                // By this point the new page has already been appended through
                                // addMoreItem, so only the loading indicator is left to stop.
                                finishLoadmore()

                            }
                        }

                    }

                    // A failed request takes the same path as an empty response, so the error code
                    // and message are not shown.
                    override fun onHandleError(code: Int, message: String) {
                        if (isLoadMore) {
                            resetNoMoreData()
                        } else {
                            finishRefresh()
                            noData("暂无活动")
                        }
                    }
                })
    }

    class ActivityAdapter(context: Context, data: List<ActivityDTO>) : CommonAdapter<ActivityDTO>(context, data) {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_activity
        }

        override fun convert(holder: CommonViewHolder, data: ActivityDTO, position: Int) {
            val ivActivity = holder.getView<ImageView>(R.id.iv_activity)
            // The image URL joins the session's ossUrl with coverPic. The same drawable is used
            // both while the image loads and when loading fails.
            ImageUtils.showImage(mContext, ivActivity,
                    AppSessionUtils.getInstance().ossUrl + data.coverPic,
                    RequestOptions().placeholder(R.drawable.img_activity_normal)
                            .error(R.drawable.img_activity_normal))
            ivActivity.setOnClickListener{
                var url = data.linkUrl
                // Links without "xdws:" get "&isDownload=false" appended. For example, "page?id=3"
                // becomes "page?id=3&isDownload=false". Links containing "xdws:" are passed on
                // unchanged.
                if (!url.contains("xdws:")){
                    url =  url + "&isDownload=false"
                }
                // Casting mContext to Activity requires the adapter to be built with an Activity
                // context, as MsgCenterActivity does when it creates it.
                CommonUtils.linkJump(mContext as Activity, url, data.name)
            }
        }

    }
}
