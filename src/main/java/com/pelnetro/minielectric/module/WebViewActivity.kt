/*
 * Shows a web page, with a title bar, from the TITLE and URL extras of the launching intent, and
 * lets the page's file input pick an image through a system chooser. The chrome client stores the
 * page's file callback in the activity's mUploadCallbackAboveL and starts the chooser.
 * onActivityResult then answers that callback with the chosen Uri or null and clears the field, so
 * each chooser request must get its result before the next one starts.
 */
package com.pelnetro.minielectric.module

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.utils.CommonUtils
import com.pelnetro.minielectric.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_webview.*

class WebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        val titleBar = findViewById<CommonTitleBar>(R.id.title)
        titleBar.btnLeft.setOnClickListener {
            finish()
        }
        // Title and URL are read under the keys in the companion object, so a caller has to put
        // both extras.
        titleBar.setTitleText(intent.extras.getString(TITLE))
        web_view.webChromeClient = MyChromeWebClient(this)
        CommonUtils.webViewLoadUrl(web_view, intent.extras.getString(URL))

    }

    // Holds the page's pending file callback from onShowFileChooser until onActivityResult; it is
    // null while no choice is open.
    private var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null

    class MyChromeWebClient(private val mActivity: WebViewActivity) : WebChromeClient() {
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                                       fileChooserParams: FileChooserParams?): Boolean {
            // Kept on the activity because the answer arrives in the activity's onActivityResult,
            // not in this client.
            mActivity.mUploadCallbackAboveL = filePathCallback!!
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            // Limits the offered content to image MIME types.
            i.type = "image/*"
            val chooserIntent = Intent(Intent.ACTION_CHOOSER)
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i)
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
            mActivity.startActivityForResult(chooserIntent,1)
            // Returning true tells the WebView that this code will answer the callback itself.
            return true
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The single chosen Uri is wrapped in a one-element array, as the callback type
            // requires.
            mUploadCallbackAboveL!!.onReceiveValue(arrayOf(data.data))
        } else {
            // A cancelled or empty choice is answered with null, so the page's file input is free again.
            mUploadCallbackAboveL?.onReceiveValue(null)
        }
        // Cleared so that a later result cannot answer a callback that was already used.
        mUploadCallbackAboveL = null
    }


    companion object {
        const val TITLE = "title"
        const val URL = "url"
    }
}
