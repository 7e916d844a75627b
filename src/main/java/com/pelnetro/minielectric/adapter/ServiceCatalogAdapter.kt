/*
 * Shows each service catalog entry as a single image row by loading the entry's cover picture from
 * the session's object-storage base URL joined with `coverPic`. Only the row at the final position
 * gets an extra 12dp bottom padding, which gives the end of the list some room below it.
 */
package com.pelnetro.minielectric.adapter

import android.content.Context
import android.widget.ImageView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.entity.ServiceCatalogDTO
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.ImageUtils
import com.cyretor.base.utils.SizeUtils

class ServiceCatalogAdapter(context: Context, data: List<ServiceCatalogDTO>) :
    CommonAdapter<ServiceCatalogDTO>(context, data) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_service_image
    }

    override fun convert(holder: CommonViewHolder, data: ServiceCatalogDTO, position: Int) {
        val ivServiceCatalog: ImageView = holder.getView(R.id.iv_image)
        // `itemCount - 1` is the index of the final row. For a list of 5 entries, only position 4
        // gets the padding.
        if (position == itemCount - 1) {
            ivServiceCatalog.setPadding(0, 0, 0, SizeUtils.dp2px(12f))
        }
        val sessionUtils: AppSessionUtils = AppSessionUtils.getInstance()
        // The URL is built by plain string concatenation, so `ossUrl` must already end in the
        // separator that `coverPic` expects.
        ImageUtils.showImageAndSave(mContext, ivServiceCatalog, sessionUtils.ossUrl + data.coverPic)
    }


}
