/*
 * Shows one feedback item, chosen by the "KEY_ID" intent extra: its type, text, attachments, time,
 * state and reply. onCreate sets up the layout and calls initData, which requests the detail. On
 * success it fills the text views and turns the attachment list into imageList. Only after that
 * does it call initView to build the image grid. If the request fails, no grid is built.
 */
package com.pelnetro.minielectric.module.message

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.FeedBackApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.FeedBackDetailDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.module.me.feedback.FeedBackType
import com.pelnetro.minielectric.widget.gridimage.FullyGridLayoutManager
import com.pelnetro.minielectric.widget.gridimage.GridImageAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

/**
 * 问题反馈详情
 */
class FeedbackMsgActivity : BaseActivity() {
    /**
     * Attachment images, filled from the response before initView binds them to the grid, and
     * later used as the set of images for full-screen preview.
     */
    private var imageList: MutableList<LocalMedia> = ArrayList<LocalMedia>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_msg)
        initTitleBar(R.id.title)
        initData()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // Vertical grid with four columns.
        val manager = FullyGridLayoutManager(this,
            4, RecyclerView.VERTICAL, false)
        val adapter = GridImageAdapter(this, true)
        findViewById<RecyclerView>(R.id.rv_msg_image).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_msg_image).adapter = adapter
        adapter.setList(imageList)
        adapter.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                // Preview opens at the tapped position and lets the user page through all of
                // imageList.
                if (imageList.isNotEmpty()) {
                    PictureSelector.create(this@FeedbackMsgActivity).externalPicturePreview(position, imageList)
                }
            }
        })
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        val params = IdParams()
        params.id = intent.getStringExtra("KEY_ID")
        HttpHelper.create(FeedBackApi::class.java).getDetail(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<FeedBackDetailDTO>(this) {
                override fun onHandleSuccess(data: FeedBackDetailDTO) {
                    var result = ""
                    // Feedback types 1 to 4 map to FeedBackType labels; any other value leaves the
                    // type text empty.
                    when (data.feedbackType) {
                        1 -> result = FeedBackType.TYPE1.value
                        2 -> result = FeedBackType.TYPE2.value
                        3 -> result = FeedBackType.TYPE3.value
                        4 -> result = FeedBackType.TYPE4.value
                    }
                    findViewById<TextView>(R.id.tv_msg_type).text = result
                    findViewById<TextView>(R.id.tv_msg_content).text = data.feedbackContent
                    if (null != data.feedbackAttach) {
                        // Attachments arrive as one comma-separated string: "a.jpg,b.jpg" yields
                        // two entries, each path prefixed with ossUrl.
                        for (imageUrl in data.feedbackAttach.split(",")) {
                            val media = LocalMedia()
                            media.path = appSession.ossUrl + imageUrl
                            imageList.add(media)
                        }
                    }
                    findViewById<TextView>(R.id.tv_msg_time).text = "反馈时间：${data.createTime}"
                    // Only status 2 changes the state label; for any other status the layout's own
                    // text stays.
                    if (data.status == 2) {
                        findViewById<TextView>(R.id.tv_msg_state).text = "已完结"
                    }
                    findViewById<TextView>(R.id.tv_reply_content).text = data.replyContent
                    findViewById<TextView>(R.id.tv_reply_time).text = "回复时间：${data.updateTime}"
                    // The grid is set up here, after imageList is filled, so the adapter receives
                    // the attachments on its first setList call.
                    initView()
                }
            })
    }
}
