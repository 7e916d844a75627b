/*
 * Shows one notice in full. It reads the notice id from the launching intent, fetches the notice
 * through MsgApi.get composed with BaseObservable, and fills the title, time and content views
 * when the observer reports success.
 */
package com.pelnetro.minielectric.module.message

import android.os.Bundle

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.MsgApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.NoticeDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper

import kotlinx.android.synthetic.main.activity_message_detail.*

class MessageDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_detail)
        initTitleBar(R.id.title)
        initData()
    }

    private fun initData() {
        val params = IdParams()
        // getStringExtra returns null when the intent has no "KEY_ID" extra, and that null is sent
        // as the id.
        params.id = intent.getStringExtra("KEY_ID")
        HttpHelper.create(MsgApi::class.java)
                .get(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<NoticeDTO>(this) {
                    // This observer overrides only the success hook, so the three text views are
                    // written only when a NoticeDTO arrives.
                    override fun onHandleSuccess(data: NoticeDTO) {
                        tv_message_title.text = data.title
                        tv_message_time.text = data.createTimeStr
                        tv_message_content.text = data.content

                    }

                })
    }
}
