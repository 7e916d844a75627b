/*
 * Displays a driving certificate passed in through the launching intent: its violation count, a
 * masked certificate number, an insurance status label and a QR code. initView runs once from
 * onCreate after the layout is set, reads the certificate into mData, fills the views and wires
 * click listeners. The detail listener forwards mData under the same "KEY_DATA" key, while the
 * violation and safe-education listeners open their screens with no extras.
 */
package com.pelnetro.minielectric.module.index

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.CertificateDTO
import com.pelnetro.minielectric.module.license.SafeEducationActivity
import com.pelnetro.minielectric.module.license.ViolationActivity
import com.cyretor.base.utils.QRCodeUtil

class DrivingLicenseActivity : BaseActivity() {

    /**
     * Set in initView before any listener is attached, so every click handler can read it.
     */
    private lateinit var mData : CertificateDTO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driving_license)
        initTitleBar(R.id.title)
        initView()
    }

    private fun initView() {

        // Throws if the intent has no extras or if the stored value is not a CertificateDTO.
        mData = intent.extras!!.get("KEY_DATA") as CertificateDTO

        val tvViolationCount : TextView = findViewById(R.id.tv_violations_count)
        tvViolationCount.text = mData.violatoinCount.toInt().toString()

        val certNo = mData.no

        if (certNo != null) {
            val tvCardId : TextView = findViewById(R.id.tv_card_id)

            // Mask the middle part of the certificate number
            val prefix = certNo.substring(0, 3);
            // Keeps indices 0 to 2 and 7 onward, so "1234567890" shows as "123****890"; a number
            // shorter than 7 characters makes substring throw.
            val subfix = certNo.substring(7, certNo.length)
            tvCardId.text = "$prefix****$subfix"
        }

        // Order statuses "-1" and "4" get the first label; any other value, including null, gets
        // the second.
        if ("-1" == mData.orderStatus || "4" == mData.orderStatus){
            val tvInsuranceStatus : TextView = findViewById(R.id.tv_insurance_status)
            tvInsuranceStatus.text = "未加入"
        }else{
            val tvInsuranceStatus : TextView = findViewById(R.id.tv_insurance_status)
            tvInsuranceStatus.text = "已加入"
        }

        val tvInsuranceDetail : TextView = findViewById(R.id.tv_insurance_detail)
        tvInsuranceDetail.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("KEY_DATA", mData)
            jumpToActivity(DrivingLicenseDetailActivity::class.java, bundle)
        }

        val ivButton : ImageView = findViewById(R.id.iv_button)

        // Toggles the code panel; the arrow points down while the panel is shown and up while it
        // is hidden.
        ivButton.setOnClickListener {
            val rlCode : RelativeLayout = findViewById(R.id.rl_code)
            if (rlCode.visibility == View.GONE){
                val rlCode : RelativeLayout = findViewById(R.id.rl_code)
                rlCode.visibility = View.VISIBLE
                ivButton.setImageResource(R.drawable.icon_arrow_down)
            }else{
                val rlCode : RelativeLayout = findViewById(R.id.rl_code)
                rlCode.visibility = View.GONE
                ivButton.setImageResource(R.drawable.icon_arrow_up)
            }
        }

        val ivViolation : ImageView = findViewById(R.id.iv_violation)

        ivViolation.setOnClickListener {
            jumpToActivity(ViolationActivity::class.java)
        }

        val ivSafeEducation : ImageView = findViewById(R.id.iv_safe_education)

        ivSafeEducation.setOnClickListener {
            jumpToActivity(SafeEducationActivity::class.java)
        }

        val ivCodeBitmap : ImageView = findViewById(R.id.iv_code)

        // Encodes the full, unmasked certificate number at size 600.
        val qrCode = QRCodeUtil.createQRCodeBitmap(certNo, 600)
        ivCodeBitmap.setImageBitmap(qrCode)

    }
}
