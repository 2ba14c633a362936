/*
 * Robolectric tests of smaller screens: the program event list, web view, about page, message
 * form, and behaviour when the servers cannot be reached. The helpers imported from SongsTest are
 * used as follows: open starts a screen, optionally with one extra; loaded waits for the given
 * item count; text reads a view inside a list item; count and adapter inspect the list.
 */
package com.selvovio;

import static com.selvovio.SongsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import com.selvovio.activity.*;
import com.selvovio.adapter.MorEventAdapter;
import com.selvovio.model.AllEventModel;
import com.selvovio.standin.StandInServers;
import com.selvovio.util.Constants;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends ServerTest {
    @Test
    public void programListsEvents() {
        // Three events load, and the one at position 1 shows title, date, location and artist in
        // their own views.
        ProgramActivity a = loaded(open(ProgramActivity.class), 3);
        assertEquals("Ragini Evening", text(a, 1, R.id.event_Title));
        assertEquals("2030-04-02", text(a, 1, R.id.mEventDate));
        assertEquals("Old Fort Lawn", text(a, 1, R.id.mEventLocation));
        assertEquals("Pooja Sirsal", text(a, 1, R.id.artist_name));
    }

    @Test
    public void eventWithoutBannerShows() {
        ProgramActivity a = loaded(open(ProgramActivity.class), 3);
        ArrayList<AllEventModel> l = new ArrayList<>();
        l.add(new AllEventModel("Fair", "2030-06-01", "Hall", "", "Ravi Kheda"));
        ((MorEventAdapter) adapter(a)).filterList(l);
        assertEquals("Fair", text(a, 0, R.id.event_Title));
    }

    @Test
    public void webViewLoadsItsUrl() {
        WebViewActivity a = open(WebViewActivity.class, Constants.Extra.WEB_URL, Constants.URL.FACEBOOK);
        // The web view loads exactly the address passed under WEB_URL.
        assertEquals(Constants.URL.FACEBOOK, shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aboutShows() {
        AboutActivity a = open(AboutActivity.class);
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(R.string.about_text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertTrue(found.get(0).isShown());
    }

    @Test
    public void messageUsRefusesEmptyAndSendsWritten() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        // Registering a mail app for ACTION_SENDTO with mailto lets the send button's intent
        // resolve.
        pm.addActivityIfNotPresent(mail);
        IntentFilter f = new IntentFilter(Intent.ACTION_SENDTO);
        f.addDataScheme("mailto");
        f.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(mail, f);
        MessageUsActivity m = open(MessageUsActivity.class);
        EditText t = m.findViewById(R.id.message);
        // A message of only spaces is refused with a toast, and no intent is started.
        t.setText("  ");
        m.findViewById(R.id.send).performClick();
        assertEquals("Please write a message.", toast());
        assertNull(shadowOf(m).getNextStartedActivity());
        t.setText("Hello there");
        m.findViewById(R.id.send).performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("mailto", i.getData().getScheme());
        assertArrayEquals(new String[]{Constants.URL.EMAIL}, i.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The written text goes as EXTRA_TEXT in a mailto intent addressed to EMAIL.
        assertEquals("Hello there", i.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void unreachableServer() {
        // With the servers stopped, the program screen shows its error toast with an empty list,
        // and search closes its dialog with no items. The all-audio screen shows a dialog with a
        // yes button, and only dialogs with that button remain showing. finally restarts the
        // servers.
        StandInServers.stop();
        try {
            ProgramActivity p = open(ProgramActivity.class);
            waitFor(() -> "Could not load the events.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            assertEquals(0, count(p));
            Search s = open(Search.class, "searchString", "ragini");
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(0, count(s));
            open(AllAudioListActivity.class);
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.yes_button) != null);
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) assertEquals(d.findViewById(R.id.yes_button) != null, d.isShowing());
        } finally {
            StandInServers.start();
        }
    }
}
