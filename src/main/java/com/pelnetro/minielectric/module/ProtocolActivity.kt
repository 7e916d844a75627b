/*
 * Shows a protocol document. onCreate sets the title bar from the "title" extra. initData then
 * requests the protocol for the "type" extra and renders the returned HTML in a WebView, or shows
 * an empty-state view on error. While this screen is in front, the floating window is hidden and
 * its show flag is cleared; pausing sets the flag again.
 */
package com.pelnetro.minielectric.module

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.ProtocolDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.window.FloatWindow

/**
 * 按type加载协议内容并在WebView中展示
 */
class ProtocolActivity : BaseActivity() {
    companion object {

        /**
         * Extra keys. onCreate and initData read these same literal strings, so callers must put
         * the extras under these names.
         */
        const val TYPE = "type"
        const val TITLE = "title"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        intent.extras?.getString("title")?.let { initTitleBar(R.id.title, it) }
        initData()
    }


    private fun initData() {
        val param = IdParams()
        // The !! makes a launch with no extras throw; a missing type extra sends null as the
        // protocol type.
        param.protocolType = intent.extras!!.getString("type")
        HttpHelper.create(CommonApi::class.java)
                .getServiceProtocol(param)
                .compose(BaseObservable<ProtocolDTO>())
                .subscribe(object : BaseObserver<ProtocolDTO>(this@ProtocolActivity) {
                    override fun onHandleSuccess(data: ProtocolDTO) {
                        // The content is loaded as UTF-8 HTML with no base URL and no history URL.
                        findViewById<WebView>(R.id.web_view).loadDataWithBaseURL(null, data.content, "text/html", "utf-8", null)
                    }

                    override fun onHandleError(code: Int, message: String) {
                        findViewById<View>(R.id.layout_empty).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_empty).text = "暂无相关数据"
                    }

                })
    }


    override fun onResume() {
        super.onResume()
        // Cleared here and set again in onPause, so the flag is false only while this screen is
        // resumed.
        FloatWindow.FLOAT_WINDOW_ISSHOW = false
        FloatWindow.getInstance().hideWindow()
    }

    override fun onPause() {
        super.onPause()
        FloatWindow.FLOAT_WINDOW_ISSHOW = true
    }
}
