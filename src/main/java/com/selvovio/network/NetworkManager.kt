/*
 * Builds one Retrofit client when constructed and exposes the DataService proxy created from it.
 * The init block wires Gson parsing, RxJava2 call adapting and an OkHttp client with a logging
 * interceptor. It then hands that Retrofit to createServices, which assigns service.
 */
package com.selvovio.network

import android.util.Log

import com.google.gson.GsonBuilder
import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import com.selvovio.util.Constants

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NetworkManager {
    /**
     * Assigned during init, so it is ready once the constructor returns; a later createServices
     * call replaces it.
     */
    lateinit var service: DataService

    fun createServices(retrofit: Retrofit) {
        service = retrofit.create(DataService::class.java)
    }

    init {
        val gson = GsonBuilder().create()

        // loggable(false) keeps this interceptor from printing requests and responses.
        val retrofit = Retrofit.Builder()
                .baseUrl(Constants.APIS.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(OkHttpClient.Builder()
                .addInterceptor(
                    LoggingInterceptor.Builder()
                    .loggable(false)
                    .setLevel(Level.BASIC)
                    .log(Log.INFO)
                    .request("Request")
                    .response("Response")
                    .addHeader("version", "1.0.8")
                    .build())
                .build())
                .build()

        createServices(retrofit)
    }
}
