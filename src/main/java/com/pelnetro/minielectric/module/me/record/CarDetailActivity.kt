/*
 * Shows the details of one filed vehicle record. onCreate reads two ids from the launching intent,
 * and initData fetches the record by the first one. Only after a successful response does initView
 * fill the rows and initEvent attach the click handlers. The record is kept in mRecordDTO and the
 * chosen picture URL in mPicUrl, and the click handlers read both later. The second id, an e-bike
 * id, is not used for the fetch; it is forwarded under KEY_ID to the transfer and alarm screens,
 * whose rows are shown only for certain filing statuses.
 */
package com.pelnetro.minielectric.module.me.record

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.base.PreviewActivity
import com.pelnetro.minielectric.config.AppConfig
import com.pelnetro.minielectric.entity.ManageRecordDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.module.index.AlarmActivity
import com.pelnetro.minielectric.module.transfer.VehicleTransferActivity
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.widget.AspectRatioImageView
import com.pelnetro.minielectric.widget.CommonItemLayout
import com.cyretor.base.utils.TimeUtils

/**
 * 纳入管理车详情
 */
class CarDetailActivity : BaseActivity() {
    /**
     * Assigned only in onHandleSuccess, and initView and initEvent run after that assignment;
     * reading this lateinit property any earlier would throw.
     */
    private lateinit var mRecordDTO: ManageRecordDTO
    /**
     * E-bike id taken from KEY_ID2, with an empty default; while it is empty the lost-alarm row
     * stays hidden.
     */
    private var mEbikeId = ""
    /**
     * Empty until initView picks a picture; the preview click passes whatever value this holds at
     * the moment of the click.
     */
    private var mPicUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_detail)

        initTitleBar(R.id.title)

        mEbikeId = intent.extras.getString("KEY_ID2", "")

        initData()
    }

    private fun initData() {
        val params = IdParams()
        // The record id comes from KEY_ID, which is separate from the KEY_ID2 e-bike id read in
        // onCreate.
        params.setId(intent.extras.getString("KEY_ID"))
        // BaseObservable is composed onto the request, and BaseObserver hands the record to
        // onHandleSuccess. Only the success path is overridden here, so the views are filled and
        // made clickable only after a successful response.
        HttpHelper.create(CommonApi::class.java).getRecordDetail(params).compose(BaseObservable<ManageRecordDTO>())
                .subscribe(object : BaseObserver<ManageRecordDTO>(this@CarDetailActivity) {
                    override fun onHandleSuccess(data: ManageRecordDTO) {
                        mRecordDTO = data
                        initView()
                        initEvent()
                    }
                })
    }

    private fun initView() {

        // The transfer row appears only for status 1 when the TRANSFER_SWITCH config value is
        // exactly "1"; otherwise it keeps the visibility set in the layout.
        if (mRecordDTO.status == 1 && appSession.getAppConfigValue(AppConfig.TRANSFER_SWITCH.value) == "1") {
            val mCilVehicleTransfer = findViewById<CommonItemLayout>(R.id.cil_vehicle_transfer)
            mCilVehicleTransfer.visibility = View.VISIBLE
        }
          // The lost-alarm row needs status 1 or 3 and a non-empty e-bike id. For example, status
          // 3 with KEY_ID2 absent leaves the row hidden.
          if (mRecordDTO.status == 1||mRecordDTO.status == 3) {
              if(mEbikeId!="")
              {
                  val mCilLostAlarm = findViewById<CommonItemLayout>(R.id.cil_lost_alarm)
                  mCilLostAlarm.visibility = View.VISIBLE
              }

        }
        if (mRecordDTO.picUrls != null) {
            // picUrls is one string joined by "^_^"; "#" and empty pieces are placeholders and are
            // dropped before taking the first, e.g. "#^_^a.jpg^_^b.jpg" gives "a.jpg". If nothing
            // is left after filtering, mPicUrl stays "".
            mPicUrl = mRecordDTO.picUrls.split("^_^").filter { it != "#" && it != "" }.firstOrNull() ?: ""
            val ivCarDetail = findViewById<AspectRatioImageView>(R.id.iv_car_detail)
            ImageUtils.showImage(this, ivCarDetail, mPicUrl)
        }

        val cilPlateNo = findViewById<CommonItemLayout>(R.id.cil_plate_no)
        cilPlateNo.setRightText(mRecordDTO.plateNo)
        val cilFrameNo = findViewById<CommonItemLayout>(R.id.cil_frame_no)
        cilFrameNo.setRightText(mRecordDTO.vinNo)
        val cilBrandModel = findViewById<CommonItemLayout>(R.id.cil_brand_model_num)
        // Brand and model are joined with no separator between them.
        cilBrandModel.setRightText(mRecordDTO.brand + mRecordDTO.model)
        val cilOwnerNum = findViewById<CommonItemLayout>(R.id.cil_owner_number)
        cilOwnerNum.setRightText(mRecordDTO.phone)
        if(mRecordDTO.ratedVoltage!=null)
        {
            val cilBatteryVoltage = findViewById<CommonItemLayout>(R.id.cil_battery_voltage)
            // The voltage is converted to a whole number and given a lowercase v suffix, so 48
            // shows as "48v". When the value is null, the row keeps its layout text.
            cilBatteryVoltage.setRightText(mRecordDTO.ratedVoltage.toInt().toString() + "v")
        }
        if(mRecordDTO.batteryBuyTime!=null)
        {
            val cilBatteryPurchaseTime = findViewById<CommonItemLayout>(R.id.cil_battery_purchase_time)
            // The purchase time is formatted by TimeUtils.millis2String as a millisecond
            // timestamp.
            cilBatteryPurchaseTime.setRightText(TimeUtils.millis2String(mRecordDTO.batteryBuyTime))
        }
        // Statuses 0 to 4 map to filing in progress, filed, not filed, awaiting review and not
        // approved. Any other value leaves the row as it is in the layout.
        when (mRecordDTO.status) {
            0 -> {
                val cilFilingStatus = findViewById<CommonItemLayout>(R.id.cil_filing_status)
                cilFilingStatus.setRightText("备案中")
            }
            1 -> {
                val cilFilingStatus = findViewById<CommonItemLayout>(R.id.cil_filing_status)
                cilFilingStatus.setRightText("已备案")
            }
            2 -> {
                val cilFilingStatus = findViewById<CommonItemLayout>(R.id.cil_filing_status)
                cilFilingStatus.setRightText("未备案")
            }
            3 -> {
                val cilFilingStatus = findViewById<CommonItemLayout>(R.id.cil_filing_status)
                cilFilingStatus.setRightText("等待备案信息审核")
            }
            4 -> {
                val cilFilingStatus = findViewById<CommonItemLayout>(R.id.cil_filing_status)
                cilFilingStatus.setRightText("备案不通过")
            }
        }
        val cilFilingOrganization = findViewById<CommonItemLayout>(R.id.cil_filing_organization)
        cilFilingOrganization.setRightText(mRecordDTO.depName)
        val cilCheckInTime = findViewById<CommonItemLayout>(R.id.cil_check_in_time)
        cilCheckInTime.setRightText(mRecordDTO.recordTime)
    }

    private fun initEvent() {
        val ivCarDetail = findViewById<AspectRatioImageView>(R.id.iv_car_detail)
        // The preview receives mPicUrl, which is empty when the record had no usable picture.
        ivCarDetail.setOnClickListener {
            val intent = Intent(this@CarDetailActivity, PreviewActivity::class.java)
            intent.putExtra("KEY_IMAGE_PATH", mPicUrl)
            startActivity(intent)
        }

        //车辆过户
        val cilVehicleTransfer = findViewById<CommonItemLayout>(R.id.cil_vehicle_transfer)
        // Both this handler and the alarm handler forward the e-bike id, not the record id, under
        // KEY_ID. They respond only while their row is visible, and initView controls that
        // visibility.
        cilVehicleTransfer.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("KEY_ID", mEbikeId)
            jumpToActivity(VehicleTransferActivity::class.java, bundle)
        }
        //防盗警报
        val cil_lost_alarm = findViewById<CommonItemLayout>(R.id.cil_lost_alarm)
        cil_lost_alarm.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("KEY_ID", mEbikeId)
            jumpToActivity(AlarmActivity::class.java, bundle)
        }
        //点击更多信息
        val tv_more_info = findViewById<TextView>(R.id.tv_more_info)
        tv_more_info.setOnClickListener {
            // Any visibility other than GONE counts as expanded, so a click then collapses the
            // section. Each branch also swaps the label text and arrow icon to match the new
            // state.
            if (findViewById<LinearLayout>(R.id.ll_more_info).visibility == View.GONE) {
                findViewById<LinearLayout>(R.id.ll_more_info).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_more_info).text = resources.getText(R.string.pack_up)
                findViewById<TextView>(R.id.tv_more_info).setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_more_up), null)

            } else {
                findViewById<LinearLayout>(R.id.ll_more_info).visibility = View.GONE
                findViewById<TextView>(R.id.tv_more_info).text = resources.getText(R.string.more_info)
                findViewById<TextView>(R.id.tv_more_info).setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_more_down), null)
            }
        }
    }

}
