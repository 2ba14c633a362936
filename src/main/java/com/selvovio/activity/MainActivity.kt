/*
 * Hosts the app's main screen: a navigation drawer and a bottom navigation bar that either swap
 * the home playlist fragment into a container or start other activities. Several menu routes call
 * displayInterstitial, which uses one shared counter so an interstitial ad loads on the third such
 * call and shows on the fourth. A local broadcast receiver handles push registration and incoming
 * push messages. It is registered in onResume and removed in onPause. onCreate must run first,
 * since it creates the ad object, the receiver and the analytics tracker that later callbacks use.
 */
package com.selvovio.activity

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.widget.Toast

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.messaging.FirebaseMessaging
import com.selvovio.CoreApp
import com.selvovio.R
import com.selvovio.fragment.PlayListFragment
import com.selvovio.util.Constants
import com.selvovio.util.FancyToast
import com.selvovio.util.NotificationUtils
import com.selvovio.util.Utils

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    // Created in onCreate; it is loaded and shown only through displayInterstitial.
    internal lateinit var mInterstitialAd: InterstitialAd
    internal lateinit var adRequest: AdRequest
    // Set on the first back press at the root screen; a later back press with it set finishes the
    // activity.
    private var isBackPress: Boolean = false
    // Counts calls to displayInterstitial, cycling through 1 to 4; starting at 1 means the ad
    // loads on the third call.
    var counter = 1
    // Holds the "message" extra of the last pushNotification broadcast; reading it before one
    // arrives throws, since it is lateinit.
    lateinit var message : String


    // One receiver serves both the registrationComplete and pushNotification actions and tells
    // them apart by the intent action.
    private lateinit var mRegistrationBroadcastReceiver: BroadcastReceiver


    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

        setSupportActionBar(toolbar)
        supportActionBar?.setTitle("")
        val toggle = ActionBarDrawerToggle(
            this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()
        nav_view.setNavigationItemSelectedListener(this)
        // Drawer items go to this activity's onNavigationItemSelected, while bottom bar items go
        // to the separate listener object below.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        // Shows the home playlist for the default channel on start; the home tab builds the same
        // fragment again.
        openFragment(PlayListFragment.newInstance(Constants.APIS.CHANNEL_ID_HARYANVI,Constants.APIS.CHANNEL_NAME_HARYANVI))

        val navigationView : BottomNavigationView = findViewById(R.id.navigation)
        Utils.removeShiftMode(navigationView)

        val application = application as CoreApp
        // The tracker comes from the application object, so mTracker stays null until this line
        // runs; onResume uses it only through safe calls.
        mTracker = application.defaultTracker
        // Notifications
        mRegistrationBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {

                // checking for type intent filter
                if (intent.action == "registrationComplete") {
                    // gcm successfully registered
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global")

                    // Rereads the stored registration id now that registration has finished.
                    displayFirebaseRegId()
                } else if (intent.action == "pushNotification") {
                    // new message received
                    message = intent.getStringExtra("message")
                }
            }
        }
        // Also reads any registration id already saved, without waiting for a broadcast.
        displayFirebaseRegId()

    }

    // Reads the "regId" entry from the private "ah_firebase" preferences into regId, giving null
    // when the entry is absent; the read is skipped while regId holds the text "null".
    private fun displayFirebaseRegId() {
        pref = applicationContext.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE)
        if(regId !="null") {
            regId = pref!!.getString("regId", null)
        }
    }


    override fun onResume() {
        super.onResume()

        mTracker?.setScreenName("Screen~MainActivity")
        mTracker?.send(HitBuilders.ScreenViewBuilder().build())
        // Pairs with the unregister in onPause, so broadcasts reach this activity only while it is
        // in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mRegistrationBroadcastReceiver,
            IntentFilter("registrationComplete")
        )

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mRegistrationBroadcastReceiver,
            IntentFilter("pushNotification")
        )

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(applicationContext)
    }

    override fun onPause() {
        // Unregistering the receiver object removes it for both filters registered in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver)
        super.onPause()
    }

    private var mTracker: Tracker? = null
    var regId: String? = ""
    var pref : SharedPreferences? = null

    // Back handling runs in priority order. It closes an open drawer first, then pops a fragment
    // back stack entry, and when the stack is empty it requires two presses to exit.
    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            val fm = supportFragmentManager
            // openFragment never adds to the back stack, so on the home screen this count is zero.
            if (fm.backStackEntryCount == 0) {
                if (!isBackPress) {
                    FancyToast.makeText(
                        this@MainActivity, "Please press back again for exit.",
                        Toast.LENGTH_SHORT, FancyToast.INFO, false
                    ).show()
                    isBackPress = true
                } else {
                    finish()
                }
            } else {
                supportFragmentManager.popBackStack()
            }
        }
    }

    // Each case starts a screen or an external intent, and several also call displayInterstitial
    // to advance the ad counter. The drawer is then closed and true is returned for any item,
    // including ids with no case.
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        when (item.itemId) {

            R.id.nav_ringtones -> {
                val intent = Intent(this, AudioRingtoneActivity::class.java)
                startActivity(intent)
                displayInterstitial()
            }



            R.id.nav_mor_video -> {
                val intent = Intent(this, VideoListActivity::class.java)
                intent.putExtra(Constants.Extra.CHANNEL_ID, Constants.APIS.CHANNEL_ID_HARYANVI)
                intent.putExtra(Constants.Extra.PLAY_LIST_ID, "")
                intent.putExtra(Constants.Extra.QUERY, "")
                intent.putExtra(Constants.Extra.VIDEO_TYPE, Constants.Value.ALL_LIST)
                startActivity(intent)
                displayInterstitial()
            }
            R.id.nav_callertones -> {
                val intent = Intent(this, AudioCallerTuneActivity::class.java)
                startActivity(intent)
                displayInterstitial()
            }

            R.id.nav_artists -> {
                val intentArtist = Intent(this, ArtistListActivity::class.java)
                startActivity(intentArtist)
            }

            R.id.carrers ->{
                val intent = Intent(this, CarrersActivity::class.java)
                // Passes the privacy URL to this screen, the same value the nav_privacy item
                // passes to WebViewActivity.
                intent.putExtra(Constants.Extra.WEB_URL, Constants.URL.PRIVACY)
                startActivity(intent)
            }

            R.id.nav_mor_ragini -> {
                val intent = Intent(this, AudioByCategoryActivity::class.java)
                // The category id is passed as a string under the "Cat_id" key.
                intent.putExtra("Cat_id","19")
                startActivity(intent)
                displayInterstitial()
            }


            R.id.message_us -> {
                val intent = Intent(this, MessageUsActivity::class.java)
                startActivity(intent)
            }
            R.id.nav_facebook -> {
                val intentA = Intent(this, WebViewActivity::class.java)
                intentA.putExtra(Constants.Extra.WEB_URL, Constants.URL.FACEBOOK)
                startActivity(intentA)
            }
            R.id.nav_google -> {
                val intentG = Intent(this, WebViewActivity::class.java)
                intentG.putExtra(Constants.Extra.WEB_URL, Constants.URL.GOOGLE)
                startActivity(intentG)
            }
            R.id.nav_linkdin -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra(Constants.Extra.WEB_URL, Constants.URL.LINKEDIN)
                startActivity(intent)
            }
            R.id.nav_mor_audio -> {
                val intentA = Intent(this, AllAudioListActivity::class.java)
                startActivity(intentA)
                displayInterstitial()

            }
            R.id.nav_about -> {
                openActivity(Intent(this, AboutActivity::class.java))
            }
            R.id.nav_privacy -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra(Constants.Extra.WEB_URL, Constants.URL.PRIVACY)
                startActivity(intent)
            }
            R.id.nav_twitter -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra(Constants.Extra.WEB_URL, Constants.URL.TWITTER)
                startActivity(intent)
            }
            R.id.nav_web -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra(Constants.Extra.WEB_URL, Constants.URL.WEBSITE)
                startActivity(intent)
            }
            R.id.nav_youtube -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra(Constants.Extra.WEB_URL, Constants.URL.YOUTUBE)
                startActivity(intent)
            }

            R.id.nav_contact_us -> {
                // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps; the address
                // goes in EXTRA_EMAIL as an array, as that extra expects.
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                emailIntent.data = Uri.parse("mailto:")
                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(Constants.URL.EMAIL))
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your subject")
                // Without this check, startActivity would throw ActivityNotFoundException when no
                // email app is installed; here the tap only closes the drawer.
                if (emailIntent.resolveActivity(packageManager) != null) {
                    startActivity(emailIntent)
                }
            }
            R.id.rate -> {
                // The market: scheme opens the store app directly on this package's listing.
                val uri = Uri.parse("market://details?id=" + this.packageName)
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                // These flags open the store in its own task and keep it out of history, so
                // returning to this app does not land back on the store page.
                goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                )
                try {
                    startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + this.packageName)
                        )
                    )
                }

            }
            R.id.share -> {
                // Started without a chooser, so the system resolves the ACTION_SEND target the
                // usual way.
                val sharingIntent = Intent()
                sharingIntent.action = Intent.ACTION_SEND
                sharingIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "I suggest Haryanvi Music app to you : https://play.google.com/store/apps/details?id=" + this.packageName
                )
                sharingIntent.type = "text/plain"
                startActivity(sharingIntent)

            }
        }
        // Closed after every item, including those that start another activity.
        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }


    fun Context.toast(message: CharSequence) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    // Returning true marks the tapped tab as selected. Radio and DJ remix fall through to false,
    // so the bar keeps its previous selection after opening those screens.
    private val mOnNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.getItemId()) {

                R.id.nav_recent_play -> {
                    val intent = Intent(this@MainActivity, MyFavouriteAudio::class.java)
                    startActivity(intent)
                    return true
                }
                R.id.nav_home -> {
                    mChannelId = Constants.APIS.CHANNEL_ID_HARYANVI
                    val fragment = PlayListFragment.newInstance(
                        Constants.APIS.CHANNEL_ID_HARYANVI,
                        Constants.APIS.CHANNEL_NAME_HARYANVI
                    )
                    openFragment(fragment)
                    return true
                }
                R.id.nav_my_music -> {
                    // My music opens the video list in favourites mode with empty channel,
                    // playlist and query values.
                    getMyMusic()
                    return true
                }
                R.id.nav_radio -> {
                    val intent = Intent(this@MainActivity, RadioPlayActivity::class.java)
                    startActivity(intent)
                }
                R.id.nav_djremix -> {
                    val intent = Intent(this@MainActivity, DJRemixActivity::class.java)
                    startActivity(intent)
                    displayInterstitial()
                }
            }
            return false
        }
    }


    // Opens the video list in recent mode with empty channel, playlist and query values.
    private fun getRecentVideos() {
        val intent = Intent(this, VideoListActivity::class.java)
        intent.putExtra(Constants.Extra.CHANNEL_ID, "")
        intent.putExtra(Constants.Extra.PLAY_LIST_ID, "")
        intent.putExtra(Constants.Extra.QUERY, "")
        intent.putExtra(Constants.Extra.VIDEO_TYPE, Constants.Value.RECENT_LIST)
        startActivity(intent)
    }

    private fun getMyMusic() {
        val intent = Intent(this, VideoListActivity::class.java)
        intent.putExtra(Constants.Extra.CHANNEL_ID, "")
        intent.putExtra(Constants.Extra.PLAY_LIST_ID, "")
        intent.putExtra(Constants.Extra.QUERY, "")
        intent.putExtra(Constants.Extra.VIDEO_TYPE, Constants.Value.FAVOURITE_LIST)
        startActivity(intent)
    }

    // Replaces whatever is in fragment_container under the home tag without adding a back stack
    // entry; commit schedules the transaction rather than running it at once.
    private fun openFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment, Constants.Title.HOME_FRAG)
        transaction.commit()
    }

    private fun openActivity(intent: Intent) {
        startActivity(intent)
    }

    var mChannelId: String? = Constants.APIS.CHANNEL_ID_HARYANVI

    // Cycles counter from 1 to 4. At 1 and 2 a call only increments it. At 3 it builds a request,
    // starts loading, then increments. At 4 it shows the ad if loading has finished and resets to
    // 1. So from a fresh start the fourth call shows the ad, giving the load one call's time to
    // complete.
    fun displayInterstitial() {
        if (counter == 3) {
            adRequest = AdRequest.Builder().build()
            mInterstitialAd.loadAd(adRequest)
        }
        if (counter == 4) {
            // If the ad has not finished loading by the fourth call, nothing is shown and the
            // cycle restarts, so no ad appears until the next load.
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
            counter = 1
        } else {
            counter++
        }
    }


}
