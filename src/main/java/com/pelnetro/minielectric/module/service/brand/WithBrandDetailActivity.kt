/*
 * Shows the detail of one brand business record. onCreate reads a BrandBusinessDTO from the intent
 * extras and passes its id to getData, which requests the full BrandBusinessDetailDTO through
 * BrandApi. On success the result is stored in withBrandModel and showView copies its fields into
 * the text rows and loads four pictures with Glide. initView runs right after the request is
 * started and wires the collapse toggles for the owner and car sections and the back button, so
 * these work before any data arrives.
 */
package com.pelnetro.minielectric.module.service.brand

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.BrandApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.BrandBusinessDTO
import com.pelnetro.minielectric.entity.BrandBusinessDetailDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import kotlinx.android.synthetic.main.activity_withbrand_detail.*

class WithBrandDetailActivity : BaseActivity() {

    // True means the owner section is treated as collapsed, so the next click on its header
    // expands it. Each click flips the flag.
    var isShowCarOwnerInfo: Boolean = true
    var isShowCarInfo: Boolean = true
    private var isShowElseServer: Boolean = true
    // Replaced from the intent extras. If there are no extras it keeps this empty default and no
    // request is made.
    private var model: BrandBusinessDTO = BrandBusinessDTO()
    // Holds the empty default until the request succeeds. showView reads only this field.
    private var withBrandModel: BrandBusinessDetailDTO = BrandBusinessDetailDTO()

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withbrand_detail)
        initTitleBar(R.id.title)
        val extras = intent.extras
        if (extras != null) {
            // The launching intent must carry a BrandBusinessDTO under KEY_DATA. A missing value
            // or one of another type makes this cast throw before any request starts.
            model = extras.getSerializable("KEY_DATA") as BrandBusinessDTO
            getData(model.id)

        }
        initView()

    }


    private fun getData(id: String) {
        val idParams = IdParams()
        idParams.id = id
        // The request is subscribed without keeping the disposable. The rows are filled only from
        // onHandleSuccess, so on failure they keep their layout contents.
        HttpHelper.create(BrandApi::class.java).getBillProgressDetail(idParams)
            .compose(BaseObservable<BrandBusinessDetailDTO>())
            .subscribe(object : ProgressObserver<BrandBusinessDetailDTO>(this) {
                override fun onHandleSuccess(data: BrandBusinessDetailDTO) {
                    // The response is stored first because showView reads from the field and takes
                    // no argument.
                    withBrandModel = data;


                    showView();
                }

            })
    }

    private fun showView() {
        stv_business_no.setRightString(withBrandModel.appointmentNo)
        stv_business_time.setRightString(withBrandModel.createTimeStr)
        stv_business_status.setRightString(withBrandModel.statusStr)

        //车主信息
        stv_car_owner_idcard_name.setRightString(withBrandModel.realname)
        // Maps ID type codes 1 to 4 to mainland, Hong Kong, Taiwan and Macau ID card labels. Any
        // other code sets nothing, so the row keeps its earlier text.
        when (withBrandModel.cardType) {
            1 -> {
                stv_car_owner_idcard_type.setRightString("大陆身份证")
            }
            2 -> {
                stv_car_owner_idcard_type.setRightString("香港身份证")
            }
            3 -> {
                stv_car_owner_idcard_type.setRightString("台湾身份证")
            }
            4 -> {
                stv_car_owner_idcard_type.setRightString("澳门身份证")
            }
        }
        stv_car_owner_idcard_number.setRightString(withBrandModel.cardId)
        // The validity start and end values are joined with a hyphen. If either is null, Kotlin
        // string concatenation writes the word null.
        stv_car_owner_idcard_expiryDate.setRightString(withBrandModel.cardValidStartYmd + "-" + withBrandModel.cardValidYmd)
        stv_car_owner_idcard_address.setRightString(withBrandModel.ownerAddress)
        // Both the registered-address row and the living-address row are filled from ownerAddress.
        stv_car_owner_idcard_liveAddress.setRightString(withBrandModel.ownerAddress)
        stv_car_owner_phone.setRightString(withBrandModel.phone)


        //业务信息
        stv_business_address.setRightString(withBrandModel.recordCity)


        stv_business_department.setRightString(withBrandModel.manageDepName)


        //车辆信息
        stv_car_info_carno.setRightString(withBrandModel.plateNo)
        stv_car_info_brand.setRightString(withBrandModel.brand)
        stv_car_info_model.setRightString(withBrandModel.model)
        stv_car_info_color.setRightString(withBrandModel.color)
        stv_car_info_vinNo.setRightString(withBrandModel.vinNo)
        stv_car_info_engineNo.setRightString(withBrandModel.engineNo)
        stv_car_info_bikeCertNo.setRightString(withBrandModel.bikeCertNo)
        stv_car_info_cccNo.setRightString(withBrandModel.cccNo)
        stv_car_info_cccVersion.setRightString(withBrandModel.cccVersion)
        stv_car_info_cccIsueDate.setRightString(withBrandModel.cccIsueDate)
        stv_car_info_manufacturer.setRightString(withBrandModel.manufacturer)
        stv_car_info_producer.setRightString(withBrandModel.producer)
        // Each number is turned into text and given its unit, so a bikeLength of 1650 shows as
        // 1650mm. outputVolume, ratedVolatage and the other size, weight and speed fields follow
        // the same pattern.
        stv_car_info_l.setRightString(withBrandModel.bikeLength.toString() + "mm")
        stv_car_info_w.setRightString(withBrandModel.bikeWidth.toString() + "mm")
        stv_car_info_h.setRightString(withBrandModel.bikeHeight.toString() + "mm")
        stv_car_info_centerDistance.setRightString(withBrandModel.centerDistance.toString() + "mm")
        stv_car_info_weight.setRightString(withBrandModel.weight.toString() + "kg")
        stv_car_info_maxSpeed.setRightString(withBrandModel.maxSpeed.toString() + "km/h")
        stv_car_info_outputVolume.setRightString(withBrandModel.outputVolume + "W")
        stv_car_info_ratedVolatage.setRightString(withBrandModel.ratedVolatage.toString() + "V")
        // Each picture URL is appSession.ossUrl followed by the path from the response, and the
        // shared options are applied to the load. The same pattern repeats for the VIN, CCC
        // certificate and purchase pictures.
        Glide.with(this@WithBrandDetailActivity)
            .load(appSession.ossUrl + withBrandModel.ebikeFrontPic)
            .apply(options)
            .into(img_car_info_car_pic)

        Glide.with(this@WithBrandDetailActivity)
            .load(appSession.ossUrl + withBrandModel.vinNoPic)
            .apply(options)
            .into(img_car_info_allcar_no)

        Glide.with(this@WithBrandDetailActivity)
            .load(appSession.ossUrl + withBrandModel.cccCertPic)
            .apply(options)
            .into(img_car_info_ccc_pic)
        Glide.with(this@WithBrandDetailActivity)
            .load(appSession.ossUrl + withBrandModel.certPicUrl)
            .apply(options)
            .into(img_car_info_buy_pic)


    }

    private fun initView() {

        stv_car_owner_info.setOnClickListener {
            // The expanded state shows the up icon and VISIBLE. The collapsed state shows the down
            // icon and GONE. The car section below uses the same logic with its own flag.
            if (isShowCarOwnerInfo) {
                stv_car_owner_info.setRightIcon(R.mipmap.lqj_icon_up)
                isShowCarOwnerInfo = false
                ll_car_owner_info.visibility = View.VISIBLE
            } else {
                stv_car_owner_info.setRightIcon(R.mipmap.lqj_icon_down)
                isShowCarOwnerInfo = true
                ll_car_owner_info.visibility = View.GONE
            }
        }
        stv_car_info.setOnClickListener {
            if (isShowCarInfo) {
                stv_car_info.setRightIcon(R.mipmap.lqj_icon_up)
                isShowCarInfo = false
                ll_car_info.visibility = View.VISIBLE
            } else {
                stv_car_info.setRightIcon(R.mipmap.lqj_icon_down)
                isShowCarInfo = true
                ll_car_info.visibility = View.GONE
            }
        }

        // Closes the screen. An unfinished request is not cancelled here.
        btn_back.setOnClickListener {
            finish()
        }
    }
}
