/*
 * Shows a full-screen splash, initializes the ads SDK and starts loading an interstitial, then
 * hands off to MainActivity after a fixed delay.
 */
package com.selvovio.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.selvovio.R

class SplashActivity : AppCompatActivity() {

    private lateinit var interstitial : InterstitialAd
    /**
     * Built when the activity is constructed on the main thread, so the delayed hand-off runs on
     * the main thread.
     */
    private val handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // The SDK is initialized before the interstitial is created and its load begins.
        MobileAds.initialize(this,
            "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX")
        interstitial  = InterstitialAd(this)
        interstitial.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        val interstitialAdRequest = AdRequest.Builder().build()
        interstitial.loadAd(interstitialAdRequest)

        // After 7000 ms, starts MainActivity, shows the interstitial only if it loaded within that
        // time, then finishes the splash. Leaving the splash earlier cancels it (onDestroy).
        handler.postDelayed({
            //do something after some time
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            displayInterstitial()
            finish()
        }, 7000)

    }

    override fun onDestroy() {
        // A null token removes every callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Checks isLoaded instead of waiting, so an ad still loading at hand-off is skipped.
     */
    fun displayInterstitial() {
        if (interstitial.isLoaded) {
            interstitial.show()
        }
    }
}
