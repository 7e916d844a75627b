package com.pelnetro.minielectric.module.service

import android.os.Bundle
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.ServiceListDTO
import com.pelnetro.minielectric.utils.ImageUtils
import com.cyretor.base.utils.DoubleUtils
import kotlinx.android.synthetic.main.activity_fill_order.*

/**
 * 填写订单：确认所选套餐，进入预约流程
 */
class FillOrderActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fill_order)
        initTitleBar(R.id.title)
        val serviceData = intent.extras!!.getSerializable("KEY_DATA") as ServiceListDTO
        ImageUtils.showImage(this, iv_service_image, appSession.ossUrl + serviceData.coverPic)
        tv_service_name.text = serviceData.name
        tv_service_price.text = "￥" + DoubleUtils.bigDecimalToString(serviceData.price)
        tv_real_price.text = "￥" + DoubleUtils.bigDecimalToString(serviceData.price)
        btn_submit.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("KEY_DATA", serviceData)
            jumpToActivity(InstallProcessActivity::class.java, bundle)
            finish()
        }
    }
}
