/*
 * Shows the install order summary for a service package and submits it. Each time the fragment is
 * shown, it fills the appointment params taken from the host InstallProcessActivity with the
 * package, user and fee, and renders name, phone, plate, cover image and prices. Clicking Apply
 * shows pDialog and, depending on the session user's status, either saves the owner first
 * (commitVerified) and then creates the appointment (commitOrder), or creates it directly. The
 * created record leads to a status screen when the shown price is zero and to a payment screen
 * otherwise, and the host activity is finished. pDialog stays open across the chained requests and
 * is dismissed on either request's error or after navigation.
 */
package com.pelnetro.minielectric.module.service.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.EbikeOwnerApi
import com.pelnetro.minielectric.api.ServiceApi
import com.pelnetro.minielectric.base.BaseFragment
import com.pelnetro.minielectric.entity.AppointDTO
import com.pelnetro.minielectric.entity.EbikeOwnerDTO
import com.pelnetro.minielectric.entity.LoginUserDTO
import com.pelnetro.minielectric.entity.OrderDTO
import com.pelnetro.minielectric.entity.params.EbikeAppointRecordParams
import com.pelnetro.minielectric.entity.params.EbikeOwnerParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.module.ProtocolActivity
import com.pelnetro.minielectric.module.service.InstallPayOrderActivity
import com.pelnetro.minielectric.module.service.InstallProcessActivity
import com.pelnetro.minielectric.module.service.OrderStatusActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.ImageUtils
import com.cyretor.base.dialog.SweetAlertDialog
import com.cyretor.base.utils.DoubleUtils

import java.math.BigDecimal

/**
 * Expects to be hosted by InstallProcessActivity, since init casts the activity to it and reads
 * its service data and params.
 */
class InstallOrderDetailFragment : BaseFragment() {
    private var ebikeOwnerParams = EbikeOwnerParams()
    private var ebikeAppointRecord = EbikeAppointRecordParams()
    private lateinit var installActivity: InstallProcessActivity
    private lateinit var loginInfo: LoginUserDTO
    lateinit var mView: View

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Only inflation and click wiring happen here; the data is filled in by init, which runs
        // when the fragment becomes visible through onHiddenChanged.
        mView = inflater!!.inflate(R.layout.fragment_install_order_detail, container, false)
        bindView()
        return mView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Runs on every show, so the labels and params are refreshed from the host and session
            // each time the fragment is revealed.
            init()
        }
    }

    private fun init() {
        pDialog = SweetAlertDialog(activity, 5)
        installActivity = activity as InstallProcessActivity
        loginInfo = AppSessionUtils.getInstance().loginInfo
        val userInfo = AppSessionUtils.getInstance().userInfo
        val serviceData = installActivity.serviceData
        // The owner and appointment params are taken from the host activity, and the fields set
        // below are written onto the objects it returns.
        ebikeOwnerParams = installActivity.ebikeOwnerParams
        ebikeAppointRecord = installActivity.ebikeAppointRecord
        ebikeAppointRecord.packageId = serviceData.id
        ebikeAppointRecord.userId = loginInfo.userId
        // total fee is sent in cents
        ebikeAppointRecord.totalFee = serviceData.price.multiply(BigDecimal(100)).toInt()
        ebikeAppointRecord.insuranceId = serviceData.insuranceId
        // Falls back to the session user's real name when the owner params carry none.
        if (ebikeOwnerParams.realname == null) mView.findViewById<TextView>(R.id.tv_order_user_name).text = userInfo.realname
        else mView.findViewById<TextView>(R.id.tv_order_user_name).text = ebikeOwnerParams.realname
        mView.findViewById<TextView>(R.id.tv_order_phone).text = loginInfo.phone
        mView.findViewById<TextView>(R.id.tv_order_plate).text = ebikeAppointRecord.plateNo
        ImageUtils.showImageAndSave(activity, mView.findViewById<ImageView>(R.id.iv_order_image), AppSessionUtils.getInstance().ossUrl + installActivity.serviceData.coverPic)
        mView.findViewById<TextView>(R.id.tv_order_name).text = serviceData.name
        mView.findViewById<TextView>(R.id.tv_order_real_price).text = "${DoubleUtils.bigDecimalToString(serviceData.price)}元"
        if (serviceData.origPrice != null) {
            mView.findViewById<TextView>(R.id.tv_order_price).text = "${DoubleUtils.bigDecimalToString(serviceData.origPrice)}元"
            // Assigning flags replaces the paint's existing flags, so only strike-through and
            // anti-aliasing remain set on the original price.
            mView.findViewById<TextView>(R.id.tv_order_price).paint.flags = TextPaint.STRIKE_THRU_TEXT_FLAG or TextPaint.ANTI_ALIAS_FLAG
        }
    }

    private fun bindView() {
        mView.findViewById<CheckBox>(R.id.cb_install_protocol).setOnClickListener {
            // Apply's enabled state follows the checkbox after each click, so unchecking the
            // protocol disables submission again.
            mView.findViewById<Button>(R.id.btn_apply).isEnabled = view!!.findViewById<CheckBox>(R.id.cb_install_protocol).isChecked
        }
        mView.findViewById<TextView>(R.id.tv_install_protocol).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "服务协议")
            bundle.putString("type", "3")
            jumpToActivity(ProtocolActivity::class.java, bundle)
        }
        mView.findViewById<Button>(R.id.btn_apply).setOnClickListener {
            pDialog.show()
            val userInfo = AppSessionUtils.getInstance().userInfo
            // owners without user info or with status 1 or 4 are submitted before the order
            if (userInfo != null) {
                // A user whose status is null falls through to commitOrder without saving the
                // owner.
                if (userInfo.status != null && userInfo.status == 1) {
                    commitVerified()
                }else if (userInfo.status != null && userInfo.status == 4) {
                    commitVerified()
                }else commitOrder()
            } else commitVerified()
        }
    }

    fun commitVerified(){
        val userInfo = AppSessionUtils.getInstance().userInfo
        if (userInfo != null) {
            // Carries over the existing owner id when a session user exists; otherwise the params
            // are sent without setting it here.
            ebikeOwnerParams.ownerId = userInfo.ownerId
        }
        HttpHelper.create(EbikeOwnerApi::class.java)
            .insertOwner(ebikeOwnerParams)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<EbikeOwnerDTO>(activity) {
                override fun onHandleSuccess(data: EbikeOwnerDTO) {
                    // The session's userInfo and loginInfo are replaced with the server's owner
                    // data before the order is created, so later status checks see the updated
                    // values.
                    loginInfo.ownerId = data.ownerId
                    loginInfo.authStatus = data.status
                    AppSessionUtils.getInstance().userInfo = data
                    AppSessionUtils.getInstance().loginInfo = loginInfo
                    // Order creation starts only after the owner is saved; if saving fails, the
                    // error handler closes the dialog and no order is created.
                    commitOrder()
                }

                override fun onHandleError(code: Int, message: String) {
                    super.onHandleError(code, message)
                    pDialog.dismiss()
                }
            })
    }

    fun commitOrder(){
        HttpHelper.create(ServiceApi::class.java)
            .createAppointRecord(ebikeAppointRecord)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<OrderDTO>(activity) {
                override fun onHandleSuccess(data: OrderDTO) {
                    var appointDTO = AppointDTO()
                    appointDTO.id = data.appointRecordId
                    appointDTO.payOrderId = data.payOrderId
                    // The free-order check compares the displayed price text, so it only matches
                    // when bigDecimalToString produced "0" or "0.00"; a price shown as "0.0", for
                    // example, goes to the payment screen.
                    if(mView.findViewById<TextView>(R.id.tv_order_real_price).text == "0元" || mView.findViewById<TextView>(R.id.tv_order_real_price).text == "0.00元"){
                        var bundle = Bundle()
                        // Free orders skip payment and open the status screen with position 1 and
                        // the record under KEY_DATA.
                        bundle.putInt("KEY_POSITION", 1)
                        bundle.putSerializable("KEY_DATA", appointDTO)
                        jumpToActivity(OrderStatusActivity::class.java,bundle)
                        activity!!.finish()
                        pDialog.dismiss()
                    }else{
                        var intent = Intent(activity, InstallPayOrderActivity::class.java)
                        // The payment screen receives the appointment under KEY_ID and the service
                        // package under KEY_DATA.
                        intent.putExtra("KEY_ID", appointDTO)
                        intent.putExtra("KEY_DATA", installActivity.serviceData)
                        startActivity(intent)
                        activity!!.finish()
                        pDialog.dismiss()
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    super.onHandleError(code, message)
                    pDialog.dismiss()
                }
            })
    }
}
