/*
 * Lazy-loaded home panel whose only behavior is the book-install button, which opens
 * ServiceActivity; becoming visible triggers nothing.
 */
package com.pelnetro.minielectric.module.index

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.LazyLoadFragment
import com.pelnetro.minielectric.module.service.ServiceActivity
import kotlinx.android.synthetic.main.fragment_no_record_index.view.*

/**
 * 首页（无车辆）：引导预约安装
 */
class NoRecordIndexFragment : LazyLoadFragment() {

    override fun setContentView() = R.layout.fragment_no_record_index

    override fun init() {
        // contentView is forced non-null, so init must run after the base class has inflated it.
        contentView!!.btn_book_install.setOnClickListener { jumpToActivity(ServiceActivity::class.java) }
    }

    override fun onUserVisible() {
    }
}
