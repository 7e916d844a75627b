/*
 * Abstract base for paged list screens built on SmartRefreshLayout. A pull-down resets pageNum to
 * 1 and calls loadData(false, ...). A pull-up increments pageNum and calls loadData(true, ...).
 * Both pass the current keyword, and the subclass must end each load with one of the finish
 * methods so the spinner stops. onCreate ends with autoRefresh, which fetches page 1 without user
 * action, and showSearchBar reruns that refresh with a new keyword. noData and reloadData swap the
 * whole refresh layout with the empty view.
 */
package com.pelnetro.minielectric.base

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.adapter.OnRecyclerItemClickListener
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.widget.CommonTitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 下拉刷新、上拉加载的列表页基类：子类实现 loadData，收到一页后须调用 finishRefresh 或 finishLoadmore
 */
abstract class ListRefreshActivity : BaseActivity() {

    lateinit var refreshLayout: SmartRefreshLayout
    /**
     * Page of the most recent request, starting at 1.
     */
    private var pageNum = 1
    /**
     * Search text sent with every request; empty until the user searches.
     */
    private var keyWord = ""

    abstract fun loadData(isLoadMore: Boolean, pageNum: Int, keyWord: String)

    /**
     * 列表项点击
     */
    open fun onItemClick(position: Int) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_refresh)
        initTitleBar(R.id.title)
        refreshLayout = findViewById(R.id.refresh_layout)
        // The refresh header in this layout is an ImageView that shows a loading GIF.
        ImageUtils.showGif(this, findViewById<ImageView>(R.id.refresh_header), R.drawable.gif_loading)
        refreshLayout.setRefreshFooter(BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale))
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes every refresh, including one started by a new keyword,
                // begin from the first page.
                pageNum = 1
                loadData(false, pageNum, keyWord)
            }
        })
        refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // Incremented before the request, so after pages 1 and 2 the next pull-up asks for
                // page 3.
                pageNum += 1
                loadData(true, pageNum, keyWord)
            }
        })
        val rvList = findViewById<RecyclerView>(R.id.rv_list)
        rvList.layoutManager = LinearLayoutManager(this)
        // Item clicks detected from touches are forwarded to the overridable onItemClick with the
        // reported position.
        rvList.addOnItemTouchListener(object : OnRecyclerItemClickListener(rvList) {
            override fun onItemClick(view: View?, position: Int) {
                this@ListRefreshActivity.onItemClick(position)
            }
        })
        // 子类 onCreate 执行完后才回调第一次刷新
        refreshLayout.autoRefresh()
    }

    fun initTitle(title: String): CommonTitleBar {
        return initTitleBar(R.id.title, title)
    }

    /**
     * 显示搜索栏：软键盘搜索时按关键字重新刷新
     */
    fun showSearchBar(hint: String) {
        findViewById<View>(R.id.layout_search).visibility = View.VISIBLE
        val etSearch = findViewById<EditText>(R.id.et_search)
        etSearch.hint = hint
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimming turns whitespace-only input into an empty keyword.
                keyWord = etSearch.text.toString().trim()
                // autoRefresh fires onRefresh, which resets to page 1 and loads with the new
                // keyword.
                autoRefresh()
                true
            } else {
                false
            }
        }
    }

    fun autoRefresh() {
        refreshLayout.autoRefresh()
    }

    fun finishRefresh() {
        refreshLayout.finishRefresh()
    }

    fun finishLoadmore() {
        refreshLayout.finishLoadmore()
    }

    /**
     * 完成加载并标记没有更多数据
     */
    fun finishLoadmoreWithNoMoreData() {
        refreshLayout.finishLoadmoreWithNoMoreData()
    }

    /**
     * 结束加载并恢复没有更多数据的状态
     */
    fun resetNoMoreData() {
        // Ends the current load-more before clearing the no-more-data flag, so more pages can be
        // requested again.
        finishLoadmore()
        refreshLayout.resetNoMoreData()
    }

    /**
     * noData 隐藏列表后重新显示列表
     */
    fun reloadData() {
        // Undoes noData by showing the refresh layout again; it does not request any data itself.
        findViewById<View>(R.id.layout_empty).visibility = View.GONE
        refreshLayout.visibility = View.VISIBLE
    }

    fun noData(emptyText: String) {
        findViewById<View>(R.id.layout_empty).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_empty).text = emptyText
        refreshLayout.visibility = View.GONE
    }

    fun noData(emptyText: String, emptyImage: Int) {
        // The image is set first, then the shared overload shows the empty view with the text.
        findViewById<ImageView>(R.id.iv_empty).setImageResource(emptyImage)
        noData(emptyText)
    }
}
