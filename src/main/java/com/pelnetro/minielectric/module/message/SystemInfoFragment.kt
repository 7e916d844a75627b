/*
 * Shows a paged list of notices fetched from MsgApi and, when a row is tapped, opens a detail
 * screen chosen by the notice's type. init installs the tap handler, and loadData fetches one
 * page. A refresh replaces the adapter and the list, while a load-more appends to both. After each
 * non-empty page, the createTime of its last item is kept as the cursor for the next request.
 * noticeDTO and mAdapter must change together, and mAdapter is assigned only by a non-empty
 * refresh, which has to happen before any load-more appends to it.
 */
package com.pelnetro.minielectric.module.message

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.MsgApi
import com.pelnetro.minielectric.base.ListBaseFragment
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.base.adapter.OnRecyclerItemClickListener
import com.pelnetro.minielectric.entity.NoticeDTO
import com.pelnetro.minielectric.entity.params.AppPageParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.module.me.AlarmDetailActivity
import com.pelnetro.minielectric.module.me.record.CarDetailActivity

class SystemInfoFragment : ListBaseFragment() {

    /**
     * Holds the same rows as the adapter, so a tap position maps straight to its notice. Any
     * change to the adapter's data must be mirrored here.
     */
    var noticeDTO = ArrayList<NoticeDTO>()

    /**
     * 最后时间id，用于分页
     */
    var lastDate = 0L


    lateinit var mAdapter: NoticeAdapter

    override fun init() {
        super.init()

        val rvList = contentView!!.findViewById<RecyclerView>(R.id.rv_fragment_list)

        rvList.addOnItemTouchListener(object : OnRecyclerItemClickListener(rvList) {

            override fun onItemClick(view: View?, position: Int) {

                // Each target screen receives the notice's resourceId under the "KEY_ID" key.
                val dto = noticeDTO[position]

                val bundle = Bundle()
                bundle.putString("KEY_ID", dto.resourceId)
                // A type other than 1 to 4 matches no branch, so the tap does nothing.
                when (dto.notifyResourceType) {
                    1 -> {
                        //告示
                        jumpToActivity(MessageDetailActivity::class.java, bundle)
                    }
                    2 -> {
                        //告警
                        jumpToActivity(AlarmDetailActivity::class.java, bundle)
                    }
                    3 -> {
                        //车辆详情
                        jumpToActivity(CarDetailActivity::class.java, bundle)
                    }
                    4 -> {
                        //反馈
                        jumpToActivity(FeedbackMsgActivity::class.java, bundle)
                    }
                }
            }
        })
    }

    override fun loadData(isLoadMore: Boolean, pageNum: Int) {

        val params = AppPageParams()

        // A refresh, or a load-more before any page has arrived, sends no lastdate. pageNum is
        // never read here.
        if (lastDate != 0L && isLoadMore) {
            params.lastdate = lastDate
        }

        HttpHelper.create(MsgApi::class.java)
                .getList(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<List<NoticeDTO>>(context) {
                    override fun onHandleSuccess(data: List<NoticeDTO>) {

                        // An empty page on load-more marks the end of the list. On refresh, it
                        // shows the empty-state message instead.
                        if (data.isEmpty()) {
                            if (isLoadMore) {
                                resetNoMoreData()
                            } else {
                                finishRefresh()
                                noData("暂无消息")
                            }
                            return
                        }
                        if (isLoadMore) {
                            noticeDTO.addAll(data)
                            mAdapter.addMoreItem(data)
                            finishLoadmore()
                        } else {

                            // When the fragment has no context, the refresh result is dropped, but
                            // lastDate below is still updated.
                            if (context != null) {
                                mAdapter = NoticeAdapter(context!!, data)
                                val rvList = view!!.findViewById<RecyclerView>(R.id.rv_fragment_list)

                                rvList.adapter = mAdapter
                                noticeDTO.clear()
                                noticeDTO.addAll(data)
                                finishRefresh()
                            }
                        }

                        // The next load-more continues from this value. For example, if the last
                        // item's createTime is 500, the following request sends lastdate=500.
                        lastDate = data.last().createTime
                    }

                    // A failed request is handled the same way as an empty page.
                    override fun onHandleError(code: Int, message: String) {
                        if (isLoadMore) {
                            resetNoMoreData()
                        } else {
                            finishRefresh()
                            noData("暂无消息")
                        }
                    }

                })
    }


    /**
     * Binds each notice's title, content and preformatted createTimeStr into the item_notice
     * layout.
     */
    class NoticeAdapter(context: Context, data: List<NoticeDTO>)
        : CommonAdapter<NoticeDTO>(context, data) {

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_notice
        }

        override fun convert(holder: CommonViewHolder, t: NoticeDTO, position: Int) {
            val ivNotice = holder.getView<ImageView>(R.id.iv_notice)
            val tvTitle = holder.getView<TextView>(R.id.tv_notice_title)
            val tvContent = holder.getView<TextView>(R.id.tv_notice_content)
            val tvTime = holder.getView<TextView>(R.id.tv_notice_time)

            tvTitle.text = t.title

            tvContent.text = t.content

            tvTime.text = t.createTimeStr
        }

    }

}
