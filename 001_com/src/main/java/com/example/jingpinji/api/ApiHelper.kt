package com.example.jingpinji.api

import com.blankj.utilcode.util.SPStaticUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Gives the ApiServices for a base URL, one per URL, all sharing one OkHttp client. The JVM
 * system property "jingpinji.api.base" (e.g. "http://127.0.0.1:8080/"), when set, replaces every
 * base URL, so runs reach a server stand-in on this machine. Returns null when the URL gives no
 * client (Retrofit refuses it). The stored login token (SP "TOKEN") goes with every request as the
 * "token" header, since many requests (mine info, tips, cart) carry no token field.
 */
object ApiHelper {

    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val token = SPStaticUtils.getString("TOKEN")
        chain.proceed(if (token.isEmpty()) chain.request() else chain.request().newBuilder().header("token", token).build())
    }.build()
    private val services = HashMap<String, ApiServices>()

    @JvmStatic
    @Synchronized
    fun api(baseUrl: String): ApiServices? {
        val url = System.getProperty("jingpinji.api.base")?.takeIf { it.isNotEmpty() } ?: baseUrl
        services[url]?.let { return it }
        return try {
            Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiServices::class.java)
                .also { services[url] = it }
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
