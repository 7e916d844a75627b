/*
 * Shows the instruction-manual screen: an ad banner filled from the server and a grid of nine
 * manual topics. onCreate sends the ad request, then builds the grid. The banner is filled only
 * when the request succeeds and returns rows, and each ad tap jumps to that ad's link. For each
 * topic, the label, the icon and the type code sent to ProtocolActivity are all chosen by its
 * index in serviceList, so reordering the list changes all three.
 */
package com.pelnetro.minielectric.module.service

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.base.adapter.AutoFlowLayout
import com.pelnetro.minielectric.base.adapter.FlowAdapter
import com.pelnetro.minielectric.entity.ADInfoDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.params.ADParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.module.ProtocolActivity
import com.pelnetro.minielectric.utils.CommonUtils
import com.pelnetro.minielectric.utils.ImageUtils

import kotlin.collections.arrayListOf

import kotlinx.android.synthetic.main.activity_instruction_manual.*

class InstructionManualActivity : BaseActivity() {

    // Order matters: getView picks icons and onItemClick picks type codes by these positions, so
    // items 0 to 8 must stay aligned with both when switches.
    private var serviceList: ArrayList<String> = arrayListOf(
            "用户须知",
            "硬件说明",
            "操作指南",
            "骑行指南",
            "电池使用说明",
            "APP使用说明",
            "保养维护",
            "故障排除",
            "售后服务")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_instruction_manual)
        initTitleBar(R.id.title)
        getADList()
        initAutoFlowLayout()
    }

    private fun getADList() {
        val params = ADParams()
        params.useCase = "6"//使用说明页面 6进行获取
        params.appType = "1"
        HttpHelper.create(CommonApi::class.java)
                .getAdspaceListForApp(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<ListResult<ADInfoDTO>>(this) {
                    override fun onHandleSuccess(data: ListResult<ADInfoDTO>) {
                        // A null or empty row list returns early, leaving the banner as the layout
                        // set it and binding no data.
                        if (data.rows == null || data.rows.size == 0) {
                            return
                        }
                        val adList = data.rows
                        val bannerList = arrayListOf<String>()
                        adList.forEach {
                            // Each URL is the session's ossUrl joined directly to the ad's
                            // coverPic; no separator is added here, so one of them must supply it.
                            bannerList.add(appSession.ossUrl + it.coverPic)
                        }
                        banner_instruction.visibility = View.VISIBLE
                        banner_instruction.setData(bannerList, null)
                        // The model passed back is the String built above, which is why it can be
                        // cast to String to load the image.
                        banner_instruction.loadImage { banner, model, view, position ->
                            ImageUtils.showImage(this@InstructionManualActivity, view as ImageView, model as String)
                        }
                        // The banner position maps straight into adList, since bannerList was built
                        // from it in the same order.
                        banner_instruction.setOnItemClickListener { banner, model, position ->
                            CommonUtils.linkJump(this@InstructionManualActivity, adList[position].linkUrl, adList[position].adsName)
                        }
                    }
                })
    }


    private fun initAutoFlowLayout() {
        (findViewById<View>(R.id.auto_flow_instruction) as AutoFlowLayout).adapter = object : FlowAdapter<Any>(serviceList.toMutableList()) {
            override fun getView(position: Int): View {
                // Each call inflates a fresh item view with no parent, so no view is reused
                // between positions.
                val inflate = LayoutInflater.from(this@InstructionManualActivity).inflate(R.layout.item_service, null)
                val icon = inflate.findViewById<ImageView>(R.id.iv_service)
                val text = inflate.findViewById<TextView>(R.id.tv_service)
                // A position outside 0 to 8 matches no branch, and the icon keeps whatever the
                // item layout sets.
                when (position) {
                    0 -> icon.setImageResource(R.drawable.icon_user_notice)
                    1 -> icon.setImageResource(R.drawable.icon_hardware_description)
                    2 -> icon.setImageResource(R.drawable.icon_operation_guide)
                    3 -> icon.setImageResource(R.drawable.icon_cycling_guide)
                    4 -> icon.setImageResource(R.drawable.icon_battery_instructions)
                    5 -> icon.setImageResource(R.drawable.icon_instructions_for_use)
                    6 -> icon.setImageResource(R.drawable.icon_maintenance)
                    7 -> icon.setImageResource(R.drawable.icon_troubleshooting)
                    8 -> icon.setImageResource(R.drawable.icon_after_sales_service)
                }
                text.text = serviceList[position]
                return inflate
            }
        }

        (findViewById<View>(R.id.auto_flow_instruction) as AutoFlowLayout).setOnItemClickListener(object : AutoFlowLayout.OnItemClickListener {
            override fun onItemClick(i: Int, view: View) {
                val bundle = Bundle()
                bundle.putString("title", serviceList[i])
                // The codes are not simply position plus 9: positions 0 to 3 send "9" to "12", but
                // position 4 (battery) sends "14" and position 8 (after-sales) sends "13".
                when (i) {
                    0 -> bundle.putString("type", "9")
                    1 -> bundle.putString("type", "10")
                    2 -> bundle.putString("type", "11")
                    3 -> bundle.putString("type", "12")
                    4 -> bundle.putString("type", "14")
                    5 -> bundle.putString("type", "15")
                    6 -> bundle.putString("type", "16")
                    7 -> bundle.putString("type", "17")
                    8 -> bundle.putString("type", "13")
                }
                // ProtocolActivity gets both the topic label as "title" and the code as "type" in
                // this bundle.
                jumpToActivity(ProtocolActivity::class.java, bundle)
            }
        })
    }
}
