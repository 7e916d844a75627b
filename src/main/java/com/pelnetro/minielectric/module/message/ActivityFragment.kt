/*
 * Fetches pages of activity entries from the message API and shows each one as a tappable cover
 * image in the list that the base fragment owns. loadData sends a page request with status 1 and
 * useCase "1", then handles the result in one of three ways. An empty result ends the refresh or
 * the paging. A refresh puts a new adapter on the list. A load-more appends to the current
 * adapter. The nested adapter loads each cover image and, on tap, opens the entry's link.
 */
package com.pelnetro.minielectric.module.message

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.MsgApi
import com.pelnetro.minielectric.base.ListBaseFragment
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

class ActivityFragment : ListBaseFragment() {
    private lateinit var mAdapter: ActivityAdapter
    /**
     * Copy of the rows from the latest refresh only: it is cleared and refilled on each refresh,
     * and load-more pages are never added to it.
     */
    private val activityDTO = ArrayList<ActivityDTO>()

    override fun loadData(isLoadMore: Boolean, pageNum: Int) {
        val pageParams = PageParams()
        pageParams.pageNum = pageNum
        pageParams.status = 1
        pageParams.useCase = "1"
        HttpHelper.create(MsgApi::class.java)
            .getActivityList(pageParams)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<ListResult<ActivityDTO>>(context) {
                override fun onHandleSuccess(data: ListResult<ActivityDTO>) {
                    // Null or empty rows: on load-more, paging is ended with resetNoMoreData; on
                    // refresh, the refresh indicator stops and the empty-state message is shown.
                    if (null == data.rows || data.rows.size == 0) {
                        if (isLoadMore) {
                            resetNoMoreData()
                        } else {
                            finishRefresh()
                            noData("暂无活动")
                        }
                    } else {
                        if (!isLoadMore) {
                            // Each refresh builds a new adapter from the first page instead of
                            // updating the old one. When the fragment has no context, this whole
                            // step is skipped, including finishRefresh.
                            if (null != this@ActivityFragment.context) {
                                mAdapter = ActivityAdapter(this@ActivityFragment.context!!, data.rows)
                                this@ActivityFragment.view!!.findViewById<RecyclerView>(R.id.rv_fragment_list).adapter = mAdapter
                                activityDTO.clear()
                                activityDTO.addAll(data.rows)
                                finishRefresh()
                            }
                        } else {
                            // Appending uses the adapter that an earlier refresh assigned to
                            // mAdapter.
                            mAdapter.addMoreItem(data.rows)
                            finishLoadmore()
                        }
                    }
                }

                // Errors take the same path as an empty result.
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

    /**
     * 活动列表适配器
     */
    class ActivityAdapter(context: Context, data: List<ActivityDTO>) :
        CommonAdapter<ActivityDTO>(context, data) {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_activity
        }

        override fun convert(holder: CommonViewHolder, data: ActivityDTO, position: Int) {
            val imageView = holder.getView<ImageView>(R.id.iv_activity)
            // The cover URL is the session's ossUrl prefix followed by the entry's coverPic path.
            ImageUtils.showImageAndSave(mContext, imageView, AppSessionUtils.getInstance().ossUrl + data.coverPic)
            imageView.setOnClickListener {
                var linkUrl = data.linkUrl
                // Links without "xdws:" get "&isDownload=false" appended, so "page?id=3" becomes
                // "page?id=3&isDownload=false".
                if (!linkUrl.contains("xdws:")) {
                    linkUrl = "$linkUrl&isDownload=false"
                }
                // The adapter's context is cast to Activity, so it must be built with an Activity
                // context, as the fragment's context is.
                CommonUtils.linkJump(mContext as Activity, linkUrl, data.name)
            }
        }
    }
}
