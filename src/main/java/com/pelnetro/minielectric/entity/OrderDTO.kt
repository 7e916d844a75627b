/*
 * Holds the appointment record ID and payment ID returned by order creation, both defaulting to
 * empty.
 */
package com.pelnetro.minielectric.entity

import java.io.Serializable

class OrderDTO : Serializable {
    /**
     * 创建订单返回的预约记录ID
     */
    var appointRecordId: String? = ""

    /**
     * 创建订单返回的支付ID
     */
    var payOrderId: String? = ""
}
