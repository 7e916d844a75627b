package com.pelnetro.minielectric.module.service

import android.content.Intent
import android.os.Bundle
import android.widget.AdapterView
import android.widget.PopupWindow
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.ServiceApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.AppointDTO
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.entity.OrderDTO
import com.pelnetro.minielectric.entity.ServiceListDTO
import com.pelnetro.minielectric.entity.params.EbikeAppointRecordParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.utils.PopupWindowUtils
import com.cyretor.base.utils.DoubleUtils
import com.cyretor.base.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_reservation_order.*
import java.math.BigDecimal

/**
 * 预约下单：选择车辆，创建预约记录后去支付
 */
class ReservationOrderActivity : BaseActivity() {
    private lateinit var serviceData: ServiceListDTO
    private var mEbikeList: List<EbikeInfoDTO> = ArrayList()
    private var mEbikeInfo: EbikeInfoDTO? = null
    private var popupWindow: PopupWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reservation_order)
        initTitleBar(R.id.title)
        serviceData = intent.extras!!.getSerializable("KEY_DATA") as ServiceListDTO
        val ebikeList = appSession.ebikeList
        if (ebikeList != null) {
            mEbikeList = ebikeList
            mEbikeInfo = ebikeList[AppSessionUtils.CURRENT_CAR]
            tv_plate_no.text = mEbikeInfo!!.plateNo
        }
        ImageUtils.showImage(this, iv_service_image, appSession.ossUrl + serviceData.coverPic)
        tv_service_name.text = serviceData.name
        tv_service_price.text = "￥" + DoubleUtils.bigDecimalToString(serviceData.price)
        tv_real_price.text = "￥" + DoubleUtils.bigDecimalToString(serviceData.price)
        rl_select_plate.setOnClickListener {
            popupWindow = PopupWindowUtils.showPlatePopup(popupWindow, this, mEbikeList, AdapterView.OnItemClickListener { _, _, position, _ ->
                mEbikeInfo = mEbikeList[position]
                tv_plate_no.text = mEbikeList[position].plateNo
                popupWindow!!.dismiss()
            })
        }
        btn_submit.setOnClickListener { commitOrder() }
    }

    private fun commitOrder() {
        if (mEbikeInfo == null) {
            ToastUtils.showShort("请选择车牌")
            return
        }
        val params = EbikeAppointRecordParams()
        params.packageId = serviceData.id
        params.userId = appSession.loginInfo.userId
        params.ebikeId = mEbikeInfo!!.id
        params.plateNo = mEbikeInfo!!.plateNo
        params.serviceType = serviceData.serviceType
        // 金额以分为单位
        params.totalFee = serviceData.price.multiply(BigDecimal(100)).toInt()
        HttpHelper.create(ServiceApi::class.java)
            .createAppointRecord(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<OrderDTO>(this) {
                override fun onHandleSuccess(data: OrderDTO) {
                    val appointDTO = AppointDTO()
                    appointDTO.id = data.appointRecordId
                    appointDTO.payOrderId = data.payOrderId
                    if (serviceData.price.signum() == 0) {
                        val bundle = Bundle()
                        bundle.putInt("KEY_POSITION", 1)
                        bundle.putSerializable("KEY_DATA", appointDTO)
                        jumpToActivity(OrderStatusActivity::class.java, bundle)
                    } else {
                        val intent = Intent(this@ReservationOrderActivity, InstallPayOrderActivity::class.java)
                        intent.putExtra("KEY_ID", appointDTO)
                        intent.putExtra("KEY_DATA", serviceData)
                        startActivity(intent)
                    }
                    finish()
                }
            })
    }
}
