/*
 * Renders the share-target grid, one item per Umeng `SHARE_MEDIA` value, with a fixed label and
 * icon for each platform. Five values are mapped: Sina, QQ, WeChat, WeChat Moments and QZone. The
 * caller decides which platforms appear and in what order through the list it passes in.
 */
package com.pelnetro.minielectric.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareAdapter(context: Context, data: List<SHARE_MEDIA>) : CommonAdapter<SHARE_MEDIA>(context, data) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_share
    }

    override fun convert(holder: CommonViewHolder, data: SHARE_MEDIA, position: Int) {
        val ivShare: ImageView = holder.getView(R.id.iv_share)
        val tvShare: TextView = holder.getView(R.id.tv_share)
        // `when` is used as a statement with no `else`. Any other `SHARE_MEDIA` value sets neither
        // text nor icon, so a recycled row would keep whatever it showed before.
        when (data) {
            SHARE_MEDIA.SINA -> {
                tvShare.text = "新浪"
                ivShare.setImageResource(R.drawable.umeng_socialize_sina)
            }
            SHARE_MEDIA.QQ -> {
                tvShare.text = "QQ"
                ivShare.setImageResource(R.drawable.umeng_socialize_qq)
            }
            SHARE_MEDIA.WEIXIN -> {
                // Labels are hard-coded Chinese strings rather than string resources. The WeChat
                // label reads "WeChat" and the next one "WeChat Moments".
                tvShare.text = "微信"
                ivShare.setImageResource(R.drawable.umeng_socialize_wechat)
            }
            SHARE_MEDIA.WEIXIN_CIRCLE -> {
                tvShare.text = "微信朋友圈"
                ivShare.setImageResource(R.drawable.umeng_socialize_wxcircle)
            }
            SHARE_MEDIA.QZONE -> {
                tvShare.text = "QZONE"
                ivShare.setImageResource(R.drawable.umeng_socialize_qzone)
            }
        }
    }
}
