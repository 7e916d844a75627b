/*
 * Shows the details of one insurance order. onCreate sets the layout and title bar, then initData
 * requests the detail for the id passed in the "KEY_ID" extra. On success, initView fills the text
 * views and, when HTML detail text exists, lets a tap open HtmlActivity with that text.
 */
package com.pelnetro.minielectric.module.me.insurance

import android.os.Bundle
import android.text.Html
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.InsuranceApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.InsuranceDetailDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.module.HtmlActivity
import kotlinx.android.synthetic.main.activity_insurance_detail.*

/**
 * 保险详情
 */
class InsuranceDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insurance_detail)
        initTitleBar(R.id.title)
        initData()
    }

    private fun initData() {
        var params: IdParams = IdParams()
        // Callers must start this activity with extras holding "KEY_ID", as
        // InsuranceFragment.onItemClick does; the !! requires the extras bundle to exist.
        params.id = intent?.extras!!.getString("KEY_ID")
        HttpHelper.create(InsuranceApi::class.java).getInsuranceDetail(params).compose(BaseObservable()).subscribe(object : ProgressObserver<InsuranceDetailDTO>(this) {
            override fun onHandleSuccess(data: InsuranceDetailDTO) {
                // initView is reached only from this success callback, so the views stay as laid
                // out until a detail arrives.
                initView(data)
            }
        })
    }

    private fun initView(data: InsuranceDetailDTO) {
        // The title is a fixed prefix, a line break, then the insurance name.
        tv_insurance_detail.text = ("小电卫士\n${data.insuranceName}")
        tv_insurance_date.text = data.startTime + "至" + data.endTime
        tv_service_content.text = data.briefDesc

        // When detailDesc is null, the content view keeps its layout text and the tip gets no
        // click listener, so tapping it does nothing.
        if (data.detailDesc != null) {
            tv_insurance_content.text = Html.fromHtml(data.detailDesc);
            tv_insurance_duty_detail_tip.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("title", "服务责任")
                bundle.putString("content", data.detailDesc)
                jumpToActivity(HtmlActivity::class.java, bundle)
            }
        }

    }
}
