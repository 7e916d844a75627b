package com.pelnetro.minielectric.api

import com.pelnetro.minielectric.entity.ADInfoDTO
import com.pelnetro.minielectric.entity.AppUpgradeDTO
import com.pelnetro.minielectric.entity.CertificateDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.ManageRecordDTO
import com.pelnetro.minielectric.entity.ManageRecordListDTO
import com.pelnetro.minielectric.entity.ProtocolDTO
import com.pelnetro.minielectric.entity.QualifiedCheckResult
import com.pelnetro.minielectric.entity.ServiceDTO
import com.pelnetro.minielectric.entity.TokenDTO
import com.pelnetro.minielectric.entity.ViolationDTO
import com.pelnetro.minielectric.entity.params.ADParams
import com.pelnetro.minielectric.entity.params.AppVersionUpdateParams
import com.pelnetro.minielectric.entity.params.BaseParams
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.entity.params.PageParams
import com.pelnetro.minielectric.entity.params.PlateParams
import com.pelnetro.minielectric.entity.params.ServiceParams
import com.pelnetro.minielectric.entity.params.ShareRecordParams
import com.pelnetro.minielectric.entity.params.UserParams
import com.pelnetro.minielectric.http.HttpResult

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * @desc:公用 api
 */
interface CommonApi {

    /**
     * 通行证身份核验
     */
    @POST("user-face-service/passport")
    fun passport(
        @Body params: UserParams
    ): Observable<HttpResult<String>>

    /**
     * 上传token获取
     */
    @POST("oss-service/getUploadToken")
    fun getToken(
        @Body baseParams: BaseParams
    ): Observable<HttpResult<TokenDTO>>

    /**
     * @desc 获取区域树节点
     */
    @POST("area-service/getAreaTreeNode")
    fun getAreaTreeNode(@Body params: IdParams): Observable<HttpResult<Any>>

    /**
     * @desc 电子品牌/合格证申请
     */
    @POST("ebike-certificate/applyAndGetInfo")
    fun applyAndGetInfo(@Body params: PlateParams): Observable<HttpResult<ListResult<CertificateDTO>>>

    /**
     * @desc 获取服务部门列表
     */
    @POST("ebikeDept-service/getListByServiceType")
    fun getListByServiceType(@Body params: ServiceParams): Observable<HttpResult<ListResult<ServiceDTO>>>

    /**
     * @desc 获取合格证信息
     */
    @POST("ebike-certificate/getCertificateInfo")
    fun getCertificateInfo(@Body params: PlateParams): Observable<HttpResult<CertificateDTO>>

    /**
     * @desc 获取服务协议
     */
    @POST("ebikeProtocolConfigRestService/getDetail")
    fun getServiceProtocol(@Body params: IdParams): Observable<HttpResult<ProtocolDTO>>

    /**
     * @desc 下载文件
     */
    @Streaming
    @GET
    fun downloadFile(@Url fileUrl: String): Observable<ResponseBody>

    /**
     * @desc 备案申请--获取备案信息
     */
    @POST("ga-register/getInfoByScanCode")
    fun getInfoByScanCode(@Body params: IdParams): Observable<HttpResult<QualifiedCheckResult>>

    /**
     * 骑行月度统计
     */
    @POST("statisticalAnalysis-service/rideMonthStatistics")
    fun rideMonthStatistics(@Body params: IdParams): Observable<HttpResult<ListResult<ViolationDTO>>>

    /**
     * 获取违规记录
     */
    @POST("violationRecord-service/getListById")
    fun getListById(@Body params: IdParams): Observable<HttpResult<ListResult<ViolationDTO>>>

    /**
     * 获取记录列表
     */
    @POST("record-service/getList")
    fun getRecordList(
        @Body params: PageParams
    ): Observable<HttpResult<List<ManageRecordListDTO>>>

    /**
     * 获取记录详情
     */
    @POST("record-service/getDetail")
    fun getRecordDetail(
        @Body params: IdParams
    ): Observable<HttpResult<ManageRecordDTO>>

    /**
     * 获取广告列表
     */
    @POST("ebike-adspace/getAdspaceListForApp")
    fun getAdspaceListForApp(@Body params: ADParams): Observable<HttpResult<ListResult<ADInfoDTO>>>

    /**
     * 广告点击量+1
     */
    @POST("ebike-adspace/doClickCountAdd")
    fun doClickCountAdd(@Body params: IdParams): Observable<HttpResult<Boolean>>

    /**
     * 检查app版本升级
     */
    @POST("app-version/getUpdateVersion")
    fun getUpdateVersion(@Body params: AppVersionUpdateParams): Observable<HttpResult<AppUpgradeDTO>>

    /**
     * 分享记录
     */
    @POST("ebikeServiceShareRecordRestService/create")
    fun addShareRecord(@Body params: ShareRecordParams): Observable<HttpResult<String>>

    /**
     * 用户记录
     */
    @POST("ebikeUserRecordRestService/create")
    fun addStoreShareRecord(@Body params: ShareRecordParams): Observable<HttpResult<String>>
}
