/*
 * Abstract base for list screens without refresh. onCreate inflates activity_list, sets the title
 * from title(), binds mList and only then calls init(), so subclasses load data after the views
 * exist. Both showEmptyView variants hide the list and show the empty layout. One shows plain
 * text; the other shows a clickable line that forwards clicks to an OnEmptyClickListener.
 */
package com.pelnetro.minielectric.base

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.impl.OnEmptyClickListener

/**
 * 列表页基类（无刷新）：标题取自 title()，列表为 mList，数据在 init() 中加载
 */
abstract class ListBaseActivity : BaseActivity() {

    /**
     * lateinit, set just before init() runs; reading it earlier throws.
     */
    lateinit var mList: RecyclerView

    abstract fun title(): String

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        // title() runs inside the subclass's super.onCreate call, before the rest of the
        // subclass's onCreate body.
        initTitleBar(R.id.title, title())
        mList = findViewById(R.id.rv_list)
        init()
    }

    /**
     * 显示列表上方的提示文字
     */
    fun showListTop() {
        findViewById<View>(R.id.tv_list_top).visibility = View.VISIBLE
    }

    /**
     * Writes to tv_empty. The clickable variant writes to tv_empty_click and leaves tv_empty
     * untouched.
     */
    fun showEmptyView(emptyText: String) {
        mList.visibility = View.GONE
        findViewById<View>(R.id.layout_empty).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_empty).text = emptyText
    }

    /**
     * 文字显示在可点击的 tv_empty_click 上，点击交给 clickListener
     */
    fun showEmptyView(emptyText: String, clickListener: OnEmptyClickListener) {
        mList.visibility = View.GONE
        findViewById<View>(R.id.layout_empty).visibility = View.VISIBLE
        val tvEmptyClick = findViewById<TextView>(R.id.tv_empty_click)
        tvEmptyClick.visibility = View.VISIBLE
        tvEmptyClick.text = emptyText
        tvEmptyClick.setOnClickListener { clickListener.onEmptyClick() }
    }
}
