package com.pelnetro.minielectric.entity

import java.io.Serializable

/**
 * 检查车牌个人信息
 */
class CheckPlateNoDTO : Serializable {
    //是否存在预约记录
    var hasAppoint = false

    //是否存在服务记录,true：存在服务记录，false：不存在服务记录
    var hasRecord = false

}
