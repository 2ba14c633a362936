package com.selvovio

import android.app.Application

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.selvovio.network.NetworkManager

/**
 * Application class: keeps the running instance, the Retrofit network manager and the analytics
 * tracker.
 */
class CoreApp : Application() {

    var networkManager: NetworkManager? = null

    /**
     * Made on first use; lazy is synchronized, so only one tracker is ever created.
     */
    val defaultTracker: Tracker by lazy {
        GoogleAnalytics.getInstance(this).newTracker("UA-000000-0")
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        networkManager = NetworkManager()
    }

    companion object {
        /**
         * Null until onCreate has run.
         */
        var instance: CoreApp? = null
    }
}
