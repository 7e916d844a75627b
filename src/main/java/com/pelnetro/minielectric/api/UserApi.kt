/*
 * Declares the Retrofit endpoints for account and profile work: login and automatic login,
 * registration with phone verification codes, password reset and change, single-field profile
 * edits, user details, face verification, and the cancle and logout calls. Each method POSTs its
 * parameter object as the request body to a path relative to the Retrofit base URL. It returns an
 * RxJava Observable that emits the reply wrapped in HttpResult, and nothing is sent until that
 * Observable is subscribed. login, autoLogin and register all reply with LoginUserDTO, so callers
 * can share one handler for the signed-in user.
 */
package com.pelnetro.minielectric.api

import com.pelnetro.minielectric.entity.EbikeUserDetailDTO
import com.pelnetro.minielectric.entity.EbikeUserFace
import com.pelnetro.minielectric.entity.LoginUserDTO
import com.pelnetro.minielectric.entity.params.BaseParams
import com.pelnetro.minielectric.entity.params.ChangePwdParams
import com.pelnetro.minielectric.entity.params.LoginParams
import com.pelnetro.minielectric.entity.params.RegisterParams
import com.pelnetro.minielectric.entity.params.ResetPwdParams
import com.pelnetro.minielectric.entity.params.UserParams
import com.pelnetro.minielectric.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Each profile change has its own path but all of them take UserParams, so the path is the only
 * thing that tells these calls apart. Most replies are a Boolean, whereas cancle and logout reply
 * with a String and the two user-face-service calls with EbikeUserFace. faceAuthentication sits
 * under the electric-service prefix rather than user-service, so changing a prefix means editing
 * each affected annotation. sendRegisterVerifyCode, sendResetPwdVerifyCode and validatePhone all
 * take LoginParams and differ only by path.
 */
interface UserApi {

    /**
     * 用户登录
     */
    @POST("user-service/login")
    fun login(@Body loginParams: LoginParams): Observable<HttpResult<LoginUserDTO>>

    /**
     * 用户自动登录
     */
    @POST("user-service/autoLogin")
    fun autoLogin(@Body loginParams: LoginParams): Observable<HttpResult<LoginUserDTO>>

    /**
     * 用户注册
     */
    @POST("user-service/register")
    fun register(@Body registerParam: RegisterParams): Observable<HttpResult<LoginUserDTO>>

    /**
     * 用户注册时，发送手机验证码
     */
    @POST("user-service/sendRegisterVerifyCode")
    fun sendRegisterVerifyCode(@Body loginParams: LoginParams): Observable<HttpResult<Boolean>>

    /**
     * 忘记密码时，发送手机验证码
     */
    @POST("user-service/sendResetPwdVerifyCode")
    fun sendResetPwdVerifyCode(@Body loginParams: LoginParams): Observable<HttpResult<Boolean>>

    /**
     * 注册时，验证手机号码是否已注册
     */
    @POST("user-service/validatePhone")
    fun validatePhone(@Body loginParams: LoginParams): Observable<HttpResult<Boolean>>

    /**
     * 重置密码
     */
    @POST("user-service/resetPassword")
    fun resetPassword(@Body params: ResetPwdParams): Observable<HttpResult<Boolean>>

    /**
     * 修改密码
     */
    @POST("user-service/changePassword")
    fun changePassword(@Body params: ChangePwdParams): Observable<HttpResult<Boolean>>

    /**
     * 修改性别
     */
    @POST("user-service/changeSex")
    fun changeSex(@Body params: UserParams): Observable<HttpResult<Boolean>>

    /**
     * 修改头像
     */
    @POST("user-service/changePhoto")
    fun changePhoto(@Body params: UserParams): Observable<HttpResult<Boolean>>

    /**
     * 修改地址
     */
    @POST("user-service/changeLocation")
    fun changeLocation(@Body params: UserParams): Observable<HttpResult<Boolean>>

    /**
     * 修改生日
     */
    @POST("user-service/changeBirthday")
    fun changeBirthday(@Body params: UserParams): Observable<HttpResult<Boolean>>

    /**
     * 修改昵称
     */
    @POST("user-service/changeNickname")
    fun changeNickname(@Body params: UserParams): Observable<HttpResult<Boolean>>

    /**
     * 修改职业
     */
    @POST("user-service/changeOccupation")
    fun changeOccupation(@Body params: UserParams): Observable<HttpResult<Boolean>>

    /**
     * 获取用户信息
     */
    @POST("user-service/getUserDetailDTO")
    fun getUserDetailDTO(@Body params: BaseParams): Observable<HttpResult<EbikeUserDetailDTO>>

    /**
     * 高清人脸识别
     */
    @POST("electric-service/faceAuthentication")
    fun faceAuthentication(@Body params: UserParams): Observable<HttpResult<Boolean>>

    /**
     * 用户头像识别
     */
    @POST("user-face-service/userFaceVerification")
    fun userFaceVerification(@Body params: UserParams):Observable<HttpResult<EbikeUserFace>>

    /**
     * 获取用户头像识别实体
     */
    @POST("user-face-service/getUserFace")
    fun getUserFace(@Body params: BaseParams):Observable<HttpResult<EbikeUserFace>>

    /**
     * 是否注销过
     */
    @POST("user-service/cancle")
    fun cancle(@Body params: BaseParams):Observable<HttpResult<String>>

    /**
     * 登出
     */
    @POST("user-service/logout")
    fun logout(@Body params: BaseParams):Observable<HttpResult<String>>
}
