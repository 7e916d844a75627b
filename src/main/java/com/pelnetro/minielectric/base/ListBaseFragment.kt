/*
 * Base fragment for paged lists that sets up a pull-to-refresh layout on init. Refresh resets the
 * page counter to 1 and load-more advances it, and both pass the page to the subclass's loadData.
 * Subclasses end each load with finishRefresh, finishLoadmore or the no-more-data variants. noData
 * and reloadData switch between the empty-state view and the refresh layout.
 */
package com.pelnetro.minielectric.base

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.impl.OnEmptyClickListener
import com.pelnetro.minielectric.utils.ImageUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

abstract class ListBaseFragment : LazyLoadFragment() {

    lateinit var refreshLayout: SmartRefreshLayout
    /**
     * Page counter shared by both listeners: refresh sets it to 1 and each load-more adds one, so
     * a refresh followed by two load-mores calls loadData with page 3.
     */
    private var pageNum = 1

    override fun setContentView(): Int {
        return R.layout.fragment_list
    }

    override fun onUserVisible() {

    }

    /**
     * isLoadMore is false for a refresh (always page 1) and true for load-more, so implementations
     * can tell whether to replace or append. They should then call finishRefresh or finishLoadmore
     * to stop the matching indicator.
     */
    abstract fun loadData(isLoadMore: Boolean, pageNum: Int)

    override fun init() {
        // getContentView()!! throws if the content view is still null, so init only works once the
        // layout has been inflated.
        refreshLayout = getContentView()!!.findViewById(R.id.refresh_layout_fragment)
        ImageUtils.showGif(
            context, getContentView()!!.findViewById<ImageView>(R.id.refresh_header),
            R.drawable.gif_loading
        )
        refreshLayout.setRefreshFooter(
            BallPulseFooter(context).setSpinnerStyle(
                SpinnerStyle.Scale
            )
        )
        refreshLayout.autoRefresh()
        //SmartRefreshLayout 设置监听
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            //刷新
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                loadData(false, pageNum)
            }
        })
        refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            //加载
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // The counter is advanced before loading, so the request for the next page uses
                // the new value.
                pageNum += 1
                loadData(true, pageNum)

            }
        })
        getContentView()!!.findViewById<RecyclerView>(R.id.rv_fragment_list)
            .layoutManager = LinearLayoutManager(context)


    }

    fun finishLoadmore() {
        refreshLayout.finishLoadmore()
    }

    fun finishRefresh() {
        refreshLayout.finishRefresh()
    }

    /*
    * 完成加载并标记没有更多数据
    * */
    protected fun finishLoadmoreWithNoMoreData() {
        refreshLayout.finishLoadmoreWithNoMoreData()
    }

    /**
     * 结束加载并恢复没有更多数据的状态
     */
    fun resetNoMoreData() {
        // Any pending load-more is finished before the no-more-data flag is cleared, so the footer
        // can trigger loading again.
        finishLoadmore()
        refreshLayout.resetNoMoreData()
    }

    /**
     * Only restores visibility of the list. It does not fetch data itself.
     */
    fun reloadData() {
        getContentView()!!.findViewById<View>(R.id.layout_empty)
            .visibility = View.GONE
        getContentView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout_fragment)
            .visibility = View.VISIBLE
    }


    fun noData(emptyText: String) {
        getContentView()!!.findViewById<View>(R.id.layout_empty)
            .visibility = View.VISIBLE
        getContentView()!!.findViewById<TextView>(R.id.tv_empty).text = emptyText
        getContentView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout_fragment)
            .visibility = View.GONE
    }


    /**
     * Uses tv_empty_click for both the text and the tap, which goes to the listener. Unlike the
     * one-argument noData, it leaves tv_empty unchanged.
     */
    fun noData(emptyText: String, clickListener: OnEmptyClickListener) {
        getContentView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout_fragment)
            .visibility = View.GONE
        getContentView()!!.findViewById<View>(R.id.layout_empty)
            .visibility = View.VISIBLE
        getContentView()!!.findViewById<TextView>(R.id.tv_empty_click)
            .visibility = View.VISIBLE
        getContentView()!!.findViewById<TextView>(R.id.tv_empty_click).text = emptyText
        getContentView()!!.findViewById<TextView>(R.id.tv_empty_click).setOnClickListener {
            clickListener.onEmptyClick()
        }
    }
}
