package com.pelnetro.minielectric.module.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.PopupWindow
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.CouponApi
import com.pelnetro.minielectric.api.PayApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.PayCouponDetailDTO
import com.pelnetro.minielectric.entity.ServiceListDTO
import com.pelnetro.minielectric.entity.params.ListParams
import com.pelnetro.minielectric.entity.params.PayOrderParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.module.coupon.CouponActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.utils.PopupWindowUtils
import com.cyretor.base.utils.DoubleUtils
import com.cyretor.base.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_order_detail.*
import java.math.BigDecimal

/**
 * 确认订单：选择车辆和优惠券，创建订单后去支付
 */
class OrderDetailActivity : BaseActivity() {
    private lateinit var serviceData: ServiceListDTO
    private var mEbikeList: List<EbikeInfoDTO> = ArrayList()
    private var mEbikeInfo: EbikeInfoDTO? = null
    private var mCoupon: PayCouponDetailDTO? = null
    private val availableCoupons = ArrayList<PayCouponDetailDTO>()
    private val unavailableCoupons = ArrayList<PayCouponDetailDTO>()
    private var popupWindow: PopupWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)
        initTitleBar(R.id.title)
        serviceData = intent.extras!!.getSerializable("KEY_DATA") as ServiceListDTO
        // 可续费车辆，默认当前车辆
        val ebikeList = appSession.ebikeList
        if (ebikeList != null) {
            mEbikeList = appSession.getActivatedEbikeList(ebikeList)
            mEbikeInfo = mEbikeList.firstOrNull { it.id == ebikeList[AppSessionUtils.CURRENT_CAR].id }
        }
        initView()
        getCoupons()
    }

    private fun initView() {
        ImageUtils.showImage(this, iv_service_image, appSession.ossUrl + serviceData.coverPic)
        tv_service_name.text = serviceData.name
        tv_service_price.text = "￥" + DoubleUtils.bigDecimalToString(serviceData.price)
        if (mEbikeInfo != null) {
            tv_plate_no.text = mEbikeInfo!!.plateNo
        }
        rl_select_plate.setOnClickListener {
            popupWindow = PopupWindowUtils.showPlatePopup(popupWindow, this, mEbikeList, AdapterView.OnItemClickListener { _, _, position, _ ->
                mEbikeInfo = mEbikeList[position]
                tv_plate_no.text = mEbikeList[position].plateNo
                popupWindow!!.dismiss()
            })
        }
        rl_select_coupon.setOnClickListener {
            for (coupon in availableCoupons) {
                coupon.isSelected = coupon.id == mCoupon?.id
            }
            val bundle = Bundle()
            bundle.putSerializable("KEY_DATA", availableCoupons)
            bundle.putSerializable("KEY_DATA2", unavailableCoupons)
            jumpToActivityForResult(CouponActivity::class.java, 201, bundle)
        }
        btn_submit.setOnClickListener { createOrder() }
        showPrice()
    }

    /**
     * 未使用的优惠券，按满减金额分为可用、不可用
     */
    private fun getCoupons() {
        val params = ListParams()
        params.status = 1
        HttpHelper.create(CouponApi::class.java)
            .getPayCoupDetailList(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<ListResult<PayCouponDetailDTO>>(this) {
                override fun onHandleSuccess(data: ListResult<PayCouponDetailDTO>) {
                    for (coupon in data.rows) {
                        if (coupon.minMoney == null || coupon.minMoney <= serviceData.price) {
                            availableCoupons.add(coupon)
                        } else {
                            unavailableCoupons.add(coupon)
                        }
                    }
                    showPrice()
                }
            })
    }

    private fun discount(): BigDecimal {
        return if (mCoupon == null) BigDecimal.ZERO else mCoupon!!.money.min(serviceData.price)
    }

    private fun showPrice() {
        tv_coupon.text = when {
            mCoupon != null -> "-￥" + DoubleUtils.bigDecimalToString(discount())
            availableCoupons.isEmpty() -> "暂无可用优惠券"
            else -> "${availableCoupons.size}张可用"
        }
        tv_order_price.text = "￥" + DoubleUtils.bigDecimalToString(serviceData.price)
        tv_coupon_money.text = "-￥" + DoubleUtils.bigDecimalToString(discount())
        tv_real_price.text = "￥" + DoubleUtils.bigDecimalToString(serviceData.price.subtract(discount()))
    }

    private fun createOrder() {
        if (mEbikeInfo == null) {
            ToastUtils.showShort("请选择车牌")
            return
        }
        val params = PayOrderParams()
        params.packageId = serviceData.id
        params.ebikeId = mEbikeInfo!!.id
        params.couponId = mCoupon?.id
        HttpHelper.create(PayApi::class.java)
            .createOrder(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<String>(this) {
                override fun onHandleSuccess(data: String) {
                    // 实付为0时订单已完成
                    if (serviceData.price.subtract(discount()).signum() == 0) {
                        jumpToActivity(PaySuccessActivity::class.java)
                    } else {
                        val bundle = Bundle()
                        bundle.putString("KEY_ID", data)
                        jumpToActivity(OrderActivity::class.java, bundle)
                    }
                    finish()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 不使用优惠券时没有返回数据
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            mCoupon = data?.getSerializableExtra("KEY_DATA") as PayCouponDetailDTO?
            showPrice()
        }
    }

    /**
     * 车牌选择列表
     */
    class SelectAdapter(context: Context, list: List<EbikeInfoDTO>) : BaseAdapter() {
        private val mContext = context
        private val mList = list

        override fun getCount() = mList.size

        override fun getItem(position: Int): Any = mList[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = convertView ?: LayoutInflater.from(mContext).inflate(R.layout.item_select_plate, parent, false)
            view.findViewById<TextView>(R.id.tv_plate).text = mList[position].plateNo
            return view
        }
    }
}
