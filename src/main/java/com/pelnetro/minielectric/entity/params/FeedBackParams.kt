package com.pelnetro.minielectric.entity.params

/**
 * feedbackType follows the codes listed below; it defaults to 1.
 */
class FeedBackParams : BaseParams() {
    //反馈类型 1-建议 2-表扬 3-投诉
    var feedbackType = 1

    //反馈内容
    var feedbackContent = ""

    //附件资源（图片，视频）
    var feedbackAttach = ""
}
