/*
 * Displays the certification details passed in by the scanner. initView reads the Serializable
 * extra once and copies each field into its own row. The lhw text is split across three rows.
 */
package com.pelnetro.minielectric.module.service.qualified

import android.os.Bundle

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.QualifiedCheckResult

import kotlinx.android.synthetic.main.activity_qualified_result.*

/**
 * @name:合格认证查询结果
 */
class QualifiedCheckResultActivity : BaseActivity() {

     // Starts as an empty instance and stays that way when the activity opens without extras, in
     // which case no row is filled.
     private var model: QualifiedCheckResult = QualifiedCheckResult()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qualified_result)
        initTitleBar(R.id.title)
        initView()

    }

    private fun initView() {
        val bundle = intent.extras
        if (bundle != null) {

            // The key matches the one QualifiedCheckActivity writes; if extras exist but this
            // entry is absent or of another type, the cast throws.
            model = bundle.getSerializable("Qualified_Check") as QualifiedCheckResult

            stv_qualified_brand.setRightString(model.brand)
            stv_qualified_model.setRightString(model.model)
            stv_qualified_color.setRightString(model.color)
            stv_qualified_cccNo.setRightString(model.cccNo)
            stv_qualified_cccVersion.setRightString(model.cccVersion)
            stv_qualified_cccIsueDate.setRightString(model.cccIsueDate)
            stv_qualified_producer.setRightString(model.producer)
            stv_qualified_manufacturer.setRightString(model.manufacturer)

            // lhw is "length×width×height"; a missing part is left blank
            val lwhList = model.lhw.orEmpty().split("×")
            // split always returns at least one part, so index 0 exists, and a null lhw becomes an
            // empty string giving one empty part. For example, "1800×700×1100" yields three parts,
            // while "1800" fills only the length and passes null for width and height.
            stv_qualified_l.setRightString(lwhList[0])
            stv_qualified_w.setRightString(lwhList.getOrNull(1))
            stv_qualified_h.setRightString(lwhList.getOrNull(2))

            stv_qualified_centerDistance.setRightString(model.centerDistance)
            stv_qualified_weight.setRightString(model.weight)
            stv_qualified_maxSpeed.setRightString(model.maxSpeed)
            stv_qualified_outputVolume.setRightString(model.outputVolume)
            stv_qualified_ratedVolatage.setRightString(model.ratedVolatage)
        }
    }

}
