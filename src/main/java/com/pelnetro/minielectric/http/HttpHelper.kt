/*
 * Builds and caches the Retrofit instance behind every API service created here. create reuses the
 * cached instance, or builds one on first use; reCreate always rebuilds, reading the service URL
 * again from ServiceConfig. Each build uses 15-second connect and read timeouts and an interceptor
 * that adds the session token header when a token exists.
 */
package com.pelnetro.minielectric.http

import com.pelnetro.minielectric.config.ServiceConfig
import com.pelnetro.minielectric.utils.AppSessionUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 网络请求：地址为所选地区的服务地址，登录后的每个请求在请求头 token 中带上会话 token
 */
object HttpHelper {

    private const val TIMEOUT = 15L
    private var mRetrofit: Retrofit? = null

    @JvmStatic
    fun <T> create(service: Class<T>): T {
        return (mRetrofit ?: build()).create(service)
    }

    /**
     * 按当前所选地区的地址重建后再创建（选择地区后使用）
     */
    @JvmStatic
    fun <T> reCreate(service: Class<T>): T {
        return build().create(service)
    }

    @Synchronized
    private fun build(): Retrofit {
        val client = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val token = AppSessionUtils.getInstance().token
                val request = chain.request()
                // The token is read on each request, so a login after the client was built still
                // takes effect; a null or empty token sends the request unchanged.
                if (token.isNullOrEmpty()) chain.proceed(request)
                else chain.proceed(request.newBuilder().header("token", token).build())
            }
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl(ServiceConfig.getServiceUrl(true))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        mRetrofit = retrofit
        return retrofit
    }
}
