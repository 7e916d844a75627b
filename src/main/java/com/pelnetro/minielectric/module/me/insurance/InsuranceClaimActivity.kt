/*
 * Shows the claim terms in a WebView and lets the user submit a claim for the record whose id
 * arrives in the intent. onCreate wires the apply button, then fetches the protocol HTML. Both
 * requests go through HttpHelper, the BaseObservable transformer and a BaseObserver tied to this
 * activity. A true reply to the claim returns RESULT_OK to the caller and closes the screen.
 */
package com.pelnetro.minielectric.module.me.insurance

import android.os.Bundle
import android.app.Activity
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.api.InsuranceApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.ProtocolDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.utils.CommonUtils

/**
 * describe:
 * 申请理赔
 */
class InsuranceClaimActivity:BaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insurance_claim)
        initTitleBar(R.id.title)
        //申请理赔
        findViewById<Button>(R.id.btn_apply_claim).setOnClickListener {
            val params = IdParams()
            // The id is read from the launching intent's extras under KEY_ID at click time, not at
            // creation.
            params.id = intent.extras.getString("KEY_ID")
            HttpHelper.create(InsuranceApi::class.java)
                    .settle(params)
                    .compose(BaseObservable())
                    .subscribe(object : BaseObserver<Boolean>(this@InsuranceClaimActivity) {
                        override fun onHandleSuccess(data: Boolean) {
                            // A false reply leaves the screen open with no result set.
                            if (data) {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    })

        }
        initData()
    }

    private fun initData() {
        val params = IdParams()
        params.protocolType = "8"
        HttpHelper.create(CommonApi::class.java)
                .getServiceProtocol(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<ProtocolDTO>(this) {
                    override fun onHandleSuccess(data: ProtocolDTO) {
                        // The HTML string is rendered directly with no base URL, so relative links
                        // in it have nothing to resolve against.
                        findViewById<WebView>(R.id.web_view).loadDataWithBaseURL(null, data.content, "text/html", "utf-8", null)
                        findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {
                            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                                //电话链接直接拨打
                                if (url!!.startsWith("tel:")) {
                                    CommonUtils.callPhone(this@InsuranceClaimActivity)
                                    return true
                                } else {
                                    // Other links load in the same WebView. Returning true tells
                                    // the WebView that this method has handled the navigation.
                                    view!!.loadUrl(url)
                                }
                                return true
                            }
                        }
                    }
                })
    }

}
