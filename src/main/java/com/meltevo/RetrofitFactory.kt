/*
 * Holds one shared lenient Gson and one OkHttpClient, with a one-minute connect timeout and a
 * 30-second read timeout. Every ApiService it builds reuses them against LoginActivity's base URL.
 */
package com.meltevo

import com.zenlavex.LoginActivity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {
        /**
         * Read once when this object is first initialized, so later changes to
         * LoginActivity.BaseUrl are not seen here.
         */
        val BASE_URL = LoginActivity.BaseUrl;

    var gson: Gson = GsonBuilder()
        .setLenient()
        .create();

    var okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(1, TimeUnit.MINUTES)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()


    fun makeRetrofitService(): ApiService {
        return Retrofit.Builder().baseUrl(BASE_URL).client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build().create(ApiService::class.java)
    }
}
