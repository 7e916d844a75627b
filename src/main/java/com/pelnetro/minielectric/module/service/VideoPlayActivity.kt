/*
 * Plays a video and shows its details. onCreate sets the title from the "KEY_ID2" extra and then
 * requests the video detail for the "KEY_ID" extra. When that request succeeds, the player, cover
 * image and HTML description are filled in and playback starts. Only after that is the play count
 * reported. If the server answers true, a refresh broadcast is sent. Leaving the screen releases
 * every player, and the back key first lets the player leave full screen.
 */
package com.pelnetro.minielectric.module.service

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

import cn.jzvd.JzvdStd

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.ServiceApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.VideoDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.utils.ImageUtils

class VideoPlayActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_use_guide)
        initTitleBar(R.id.title, intent.extras.getString("KEY_ID2"))
        initData()
    }

    /**
     * 拉取视频详情数据
     */
    private fun initData() {
        HttpHelper.create(ServiceApi::class.java)
                .getVideoDetail(IdParams().apply {
                    id = intent.extras.getString("KEY_ID")
                })
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<VideoDTO>(this) {
                    override fun onHandleSuccess(data: VideoDTO) {
                        initView(data)
                        // The play count is reported only after the detail has loaded, so a failed
                        // detail request adds no play.
                        doPlayTimesAdd()
                    }
                })
    }

    /**
     * 初始化视频播放器及WebView
     */
    private fun initView(data: VideoDTO) {
        val mJzVideoPlayerStandard = findViewById<JzvdStd>(R.id.video_use_guide)
        mJzVideoPlayerStandard.setUp(appSession.ossUrl.replace("http:", "https:") + data.videoUrl,
                data.videoName, 0)
        //设置封面
        ImageUtils.loadVideoScreenShot(this, appSession.ossUrl + data.coverUrl, mJzVideoPlayerStandard.thumbImageView!!)
        val wv = findViewById<WebView>(R.id.web_view)
        // With a null base URL, relative links inside remark have no base address to resolve
        // against.
        wv.loadDataWithBaseURL(null, data.remark, "text/html", "utf-8", null)
        mJzVideoPlayerStandard.startVideo()
    }

    /**
     * 视频播放次数增加
     */
    private fun doPlayTimesAdd() {
        HttpHelper.create(ServiceApi::class.java)
                .doPlayTimesAdd(IdParams().apply {
                    id = intent.extras.getString("KEY_ID")
                })
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<Boolean>(this) {
                    override fun onHandleSuccess(data: Boolean) {
                        if (data) {
                            // The refresh broadcast is sent only when the server returns true.
                            sendBroadcast(Intent("ACTION_REFRESH_BIKES"))
                        }
                    }
                })
    }

    override fun onPause() {
        super.onPause()
        // Any playing video stops whenever the activity is paused, so playback does not continue
        // in the background.
        JzvdStd.releaseAllVideos()
    }

    override fun onBackPressed() {
        //若视频全屏返回退出全屏
        if (JzvdStd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
