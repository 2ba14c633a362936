package com.selvovio;

import static com.selvovio.util.Constants.URL.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selvovio.activity.*;
import com.selvovio.fragment.PlayListFragment;
import com.selvovio.util.Constants;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric tests of MainActivity's frame: bottom bar, drawer items and the intents they start,
 * back-button exit, push broadcasts and the screen counter. select() calls the drawer handler
 * directly and returns the next started intent, which is null when nothing started. installApp
 * registers an app for an action and scheme so that such intents can resolve.
 */
public class MainScreenTest extends ServerTest {
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Intent select(MainActivity a, int id) {
        NavigationView nav = a.findViewById(R.id.nav_view);
        // The drawer handler must report each item as handled.
        assertTrue(a.onNavigationItemSelected(nav.getMenu().findItem(id)));
        return shadowOf(a).getNextStartedActivity();
    }

    static void installApp(MainActivity a, String action, String scheme) {
        ComponentName app = new ComponentName("app." + scheme, "App");
        IntentFilter f = new IntentFilter(action);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme(scheme);
        // Adding both the activity and its filter lets package manager queries for this action and
        // scheme resolve; before that, the contact and rate items start nothing.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(app, f);
    }

    @Test
    public void bottomBarLabelsStayShown() {
        BottomNavigationView bar = main().findViewById(R.id.navigation);
        // After switching to my music, the home item is unselected, and its small label must still
        // be visible.
        bar.setSelectedItemId(R.id.nav_my_music);
        android.view.ViewGroup items = (android.view.ViewGroup) bar.getChildAt(0);
        assertEquals(android.view.View.VISIBLE, items.getChildAt(0).findViewById(R.id.smallLabel).getVisibility());
    }

    @Test
    public void mainShowsHomeAndDrawerOpensWebPages() {
        MainActivity a = main();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("home_frag") instanceof PlayListFragment);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("home_frag").isVisible());
        // The drawer menu holds 19 items.
        assertEquals(19, ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().size());
        assertTrue(((BottomNavigationView) a.findViewById(R.id.navigation)).getMenu().findItem(R.id.nav_home).isChecked());
        // Each drawer item is paired with the address expected under WEB_URL. Careers has null
        // because only its target class is checked, though some address must still be sent.
        Object[][] pages = {{R.id.nav_privacy, PRIVACY}, {R.id.nav_facebook, FACEBOOK}, {R.id.nav_google, GOOGLE}, {R.id.nav_linkdin, LINKEDIN},
                {R.id.nav_twitter, TWITTER}, {R.id.nav_web, WEBSITE}, {R.id.nav_youtube, YOUTUBE}, {R.id.carrers, null}};
        for (Object[] p : pages) {
            Intent i = select(a, (Integer) p[0]);
            String url = i.getStringExtra(Constants.Extra.WEB_URL);
            assertEquals((p[1] == null ? CarrersActivity.class : WebViewActivity.class).getName(), i.getComponent().getClassName());
            if (p[1] != null) assertEquals(p[1], url);
            assertNotNull(url);
        }
    }

    @Test
    public void drawerOpensAboutMessageAndShare() {
        MainActivity a = main();
        assertEquals(AboutActivity.class.getName(), select(a, R.id.nav_about).getComponent().getClassName());
        assertEquals(MessageUsActivity.class.getName(), select(a, R.id.message_us).getComponent().getClassName());
        Intent share = select(a, R.id.share);
        assertEquals(Intent.ACTION_SEND + " text/plain", share.getAction() + " " + share.getType());
        // The shared text ends with this package's Play Store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + a.getPackageName()));
    }

    @Test
    public void contactAndRateNeedAnApp() {
        MainActivity a = main();
        assertNull(select(a, R.id.nav_contact_us));
        installApp(a, Intent.ACTION_SENDTO, "mailto");
        Intent mail = select(a, R.id.nav_contact_us);
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[] {EMAIL}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // With checkActivities on, Robolectric throws when no activity resolves an intent. Rate
        // opens the http store link while only http resolves, and the market link once a market
        // app is present.
        shadowOf(a.getApplication()).checkActivities(true);
        installApp(a, Intent.ACTION_VIEW, "http");
        assertEquals("http://play.google.com/store/apps/details?id=" + a.getPackageName(), select(a, R.id.rate).getDataString());
        installApp(a, Intent.ACTION_VIEW, "market");
        assertEquals("market://details?id=" + a.getPackageName(), select(a, R.id.rate).getDataString());
    }

    @Test
    public void backClosesDrawerThenAsksBeforeExit() {
        MainActivity a = main();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        a.onBackPressed();
        // Robolectric draws no frames: run the drawer's per-frame settling step instead.
        for (int f = 0; f < 60; f++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); drawer.computeScroll(); }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer and shows no toast. The second shows the
        // exit toast and keeps the screen, and the third finishes it.
        assertFalse(ShadowToast.showedToast("Please press back again for exit."));
        a.onBackPressed();
        assertEquals("Please press back again for exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void notificationsRegisterKeepMessageAndClear() throws Exception {
        Field instance = FirebaseMessaging.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears FirebaseMessaging's static instance so this test sees only its own topic
        // subscriptions.
        instance.set(null, null);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(a);
        // The registration id is stored in the ah_firebase preferences before
        // registrationComplete, and the screen reads it back and subscribes to the topic global.
        a.getSharedPreferences("ah_firebase", 0).edit().putString("regId", "reg-7").commit();
        lbm.sendBroadcast(new Intent("registrationComplete"));
        lbm.sendBroadcast(new Intent("pushNotification").putExtra("message", "hello"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("global"), FirebaseMessaging.getInstance().getSubscribedTopics());
        assertEquals("reg-7", a.getRegId());
        assertEquals("hello", a.getMessage());

        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(1, new Notification.Builder(a, "news").setSmallIcon(R.mipmap.ic_launcher).build());
        // While paused, the unseen message is not stored and the posted notification stays.
        // Resuming clears all notifications, leaving 0.
        c.pause();
        lbm.sendBroadcast(new Intent("pushNotification").putExtra("message", "unseen"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", a.getMessage());
        assertEquals(1, shadowOf(nm).size());
        c.resume();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void everyFourthCountedScreenIsAnInterstitialTurn() {
        MainActivity a = main();
        int[] items = {R.id.nav_ringtones, R.id.nav_callertones, R.id.nav_mor_ragini, R.id.nav_mor_audio, R.id.nav_mor_video, R.id.nav_artists};
        // The counter rises by one per counted item and returns to 1 after 4: 2, 3, 4, then 1 and
        // 2. The artists item leaves it at 2.
        int[] counter = {2, 3, 4, 1, 2, 2};
        for (int i = 0; i < items.length; i++) {
            assertNotNull(select(a, items[i]));
            assertEquals(counter[i], a.getCounter());
        }
    }
}
