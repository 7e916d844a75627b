/*
 * Shows the common-problem list fetched from the server, with buttons to write feedback or phone
 * support. onCreate sets the layout and title bar, wires the buttons, then starts the request. The
 * success callback sets up the RecyclerView with FeedBackAdapter and a click listener. Both read
 * the same data.rows, so a tapped position maps to the row shown, which is passed to
 * FeedBackDetailActivity under "KEY_DATA".
 */
package com.pelnetro.minielectric.module.me.feedback

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.FeedBackApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.base.adapter.OnRecyclerItemClickListener
import com.pelnetro.minielectric.entity.FeedbackDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.params.PageParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.utils.CommonUtils
import kotlinx.android.synthetic.main.activity_feedback_list.*

class FeedBackListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_list)
        initTitleBar(R.id.title)
        initEvent()
        // Buttons are wired before the request, so they respond while the list is still loading.
        initData()
    }

    private fun initEvent() {
        //意见反馈
        btn_feedback.setOnClickListener {
            jumpToActivity(FeedBackActivity::class.java)
        }
        //联系客服
        btn_contact.setOnClickListener {
            CommonUtils.callPhone(this)
        }
    }

    private fun initData() {
        val params = PageParams().apply {
            // Only status is set; every other PageParams field keeps its default.
            status = 1
        }
        HttpHelper.create(FeedBackApi::class.java).getCommonProblemList(params).compose(BaseObservable())
            .subscribe(object : ProgressObserver<ListResult<FeedbackDTO>>(this) {
                // Only success is handled here, so after a failed request the RecyclerView has no
                // adapter, and anything else shown is left to ProgressObserver.
                override fun onHandleSuccess(data: ListResult<FeedbackDTO>) {
                    rl_common_problem.layoutManager = LinearLayoutManager(this@FeedBackListActivity)
                    rl_common_problem.adapter = FeedBackAdapter(this@FeedBackListActivity, data.rows)
                    rl_common_problem.addOnItemTouchListener(object : OnRecyclerItemClickListener(rl_common_problem) {
                        override fun onItemClick(view: View?, position: Int) {
                            jumpToActivity(FeedBackDetailActivity::class.java, Bundle().apply {
                                // putSerializable needs FeedbackDTO to be Serializable, and the
                                // detail screen must read it back with this same key.
                                putSerializable("KEY_DATA", data.rows[position])
                            })
                        }
                    })
                }
            })
    }

    class FeedBackAdapter(context: Context, data: List<FeedbackDTO>) : CommonAdapter<FeedbackDTO>(context, data) {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_feedback
        }

        /**
         * Each row shows only title and subTitle; other FeedbackDTO fields are not displayed.
         */
        override fun convert(holder: CommonViewHolder, data: FeedbackDTO, position: Int) {
            val tv_title = holder.getView<TextView>(R.id.tv_title)
            val tv_subtitle = holder.getView<TextView>(R.id.tv_feedback_subtitle)
            tv_title.text = data.title
            tv_subtitle.text = data.subTitle
        }
    }
}
