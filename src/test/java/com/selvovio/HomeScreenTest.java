/*
 * Robolectric tests of MainActivity's home screen. home() builds the activity and can wait until
 * the five video rows and the artist and event lists hold items. item() lays out a list so that
 * its view holders exist and can be clicked, and next() checks which screen the resulting intent
 * would start. Further tests cover the offline and empty cards, leaving the screen while it loads,
 * reuse of the request queue, and the search key.
 */
package com.selvovio;

import static com.selvovio.util.Constants.APIS.*;
import static com.selvovio.util.Constants.Extra.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.android.volley.NetworkDispatcher;
import com.selvovio.activity.*;
import com.selvovio.adapter.*;
import com.selvovio.model.*;
import com.selvovio.standin.StandInServers;
import com.selvovio.util.Constants;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeScreenTest extends ServerTest {
    /**
     * The row order matches the channel, playlist and View all arrays in
     * playlistAndViewAllOpenVideoList, index by index.
     */
    static final int[] ROWS = {R.id.recycler_view, R.id.mor_view, R.id.mor_view_commedy, R.id.mor_view_bhakti, R.id.mor_view_ragni};

    /**
     * Returns 0 while no adapter is set, so waiting conditions can be checked before the first
     * answer arrives.
     */
    static int count(MainActivity a, int id) {
        RecyclerView.Adapter<?> ad = ((RecyclerView) a.findViewById(id)).getAdapter();
        return ad == null ? 0 : ad.getItemCount();
    }

    /**
     * With loaded false the screen is returned right after setup, so tests can see states that
     * appear before or without data.
     */
    static MainActivity home(boolean loaded) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (loaded) waitFor(() -> {
            for (int r : ROWS) if (count(a, r) == 0) return false;
            return count(a, R.id.mCategoriesArtist) > 0 && count(a, R.id.mEventCategoryList) > 0;
        });
        return a;
    }

    static View item(MainActivity a, int list, int pos) {
        RecyclerView r = a.findViewById(list);
        // A RecyclerView creates view holders only during layout, so it is measured exactly at
        // 4000 by 800 and laid out first; the wide size leaves room for later positions such as
        // the last item.
        r.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 4000, 800);
        return r.findViewHolderForAdapterPosition(pos).itemView;
    }

    static Intent next(MainActivity a, Class<?> screen) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    static int visibility(MainActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Drives the main looper for ms, so that every answer under way lands; what would end the app fails the test. */
    static void settle(long ms) {
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler was = main.getUncaughtExceptionHandler();
        // An exception raised on the main thread during the wait becomes an AssertionError, so a
        // crash in a late callback fails the test; finally puts the earlier handler back.
        main.setUncaughtExceptionHandler((t, e) -> { throw new AssertionError(e); });
        try {
            long end = System.currentTimeMillis() + ms;
            waitFor(() -> System.currentTimeMillis() > end);
        } finally {
            main.setUncaughtExceptionHandler(was);
        }
    }

    @Test
    public void offlineShowsErrorCardAndRetryLoads() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network makes the screen take its offline path; the saved info is
        // restored before retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity a = home(false);
        assertEquals(View.VISIBLE, visibility(a, R.id.lyt_error));
        assertEquals(View.VISIBLE, visibility(a, R.id.btn_retry));
        assertEquals(View.GONE, visibility(a, R.id.progressBar));
        for (int r : ROWS) assertEquals(0, count(a, r));
        shadowOf(cm).setActiveNetworkInfo(online);
        a.findViewById(R.id.btn_retry).performClick();
        waitFor(() -> { for (int r : ROWS) if (count(a, r) == 0) return false; return true; });
        assertEquals(View.GONE, visibility(a, R.id.lyt_error));
        // The item counts of 2 artists and 3 events are checked only after every shown progress
        // dialog has closed.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(2, count(a, R.id.mCategoriesArtist));
        assertEquals(3, count(a, R.id.mEventCategoryList));
    }

    @Test
    public void leavingHomeWhileItLoads() {
        // With the servers stopped, requests fail while the activity runs through its lifecycle
        // without resuming. The 1500 ms settle lets those failures arrive after destroy. The
        // second pass, with the servers running, does the same for successful answers.
        StandInServers.stop();
        try {
            Robolectric.buildActivity(MainActivity.class).create().start().pause().stop().destroy();
            settle(1500);
        } finally {
            StandInServers.start();
        }
        Robolectric.buildActivity(MainActivity.class).create().start().pause().stop().destroy();
        settle(1500);
    }

    @Test
    public void homeKeepsOneRequestQueue() {
        home(true);
        // Each new Volley RequestQueue starts its own NetworkDispatcher threads, so an unchanged
        // count after the second home screen means the existing queue was reused.
        long dispatchers = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
        home(true);
        assertEquals(dispatchers, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    @Test
    public void emptyRowShowsEmptyCard() {
        // The stand-in answers an unknown channel with no playlists: the ragni row asks for one.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            HttpUrl u = chain.request().url();
            if (CHANNEL_ID_RAGNI.equals(u.queryParameter("channelId"))) u = u.newBuilder().setQueryParameter("channelId", "UCnoPlaylists").build();
            return chain.proceed(chain.request().newBuilder().url(u).build());
        }).build();
        CoreApp.Companion.getInstance().getNetworkManager().createServices(new Retrofit.Builder().baseUrl(BASE_URL).client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build());
        MainActivity a = home(false);
        TextView title = a.findViewById(R.id.state_title);
        waitFor(() -> a.getString(R.string.empty_list_title).contentEquals(title.getText()) && count(a, R.id.recycler_view) > 0);
        assertEquals(View.VISIBLE, visibility(a, R.id.lyt_error));
        // Unlike the offline card, the empty card hides the retry button.
        assertEquals(View.GONE, visibility(a, R.id.btn_retry));
        assertEquals(0, count(a, R.id.mor_view_ragni));
    }

    @Test
    public void playlistAndViewAllOpenVideoList() {
        MainActivity a = home(true);
        ImageView banner = a.findViewById(R.id.gifImageView);
        waitFor(() -> banner.getDrawable() != null);
        int[] viewAll = {R.id.btn_view_all, R.id.btn_view_all_mor, R.id.btn_view_all_mor_commedy, R.id.btn_view_all_mor_bhakti, R.id.btn_view_all_mor_ragni};
        String[] channels = {CHANNEL_ID_HARYANVI, CHANNEL_ID_MUSIC, CHANNEL_ID_COMEDY, CHANNEL_ID_BHAJAN, CHANNEL_ID_RAGNI};
        String[] lists = {"PLharyanviDance00002", "PLmusicTop0000000001", "PLcomedyShorts000002", "PLbhajanMorning00001", "PLragniClassic000001"};
        for (int r = 0; r < 5; r++) {
            // The last item of each row is clicked. Its intent carries the channel, that
            // playlist's id and PLAY_LIST; the View all button's intent carries the channel with
            // ALL_LIST. For example, the first row gives
            // UCharyanviChannel00000001PLharyanviDance000021.
            View v = item(a, ROWS[r], count(a, ROWS[r]) - 1);
            assertEquals(View.VISIBLE, visibility(a, viewAll[r]));
            v.performClick();
            Intent i = next(a, VideoListActivity.class);
            assertEquals(channels[r] + lists[r] + Constants.Value.PLAY_LIST,
                    i.getStringExtra(CHANNEL_ID) + i.getStringExtra(PLAY_LIST_ID) + i.getIntExtra(VIDEO_TYPE, 0));
            a.findViewById(viewAll[r]).performClick();
            i = next(a, VideoListActivity.class);
            assertEquals(channels[r] + Constants.Value.ALL_LIST, i.getStringExtra(CHANNEL_ID) + i.getStringExtra(PLAY_LIST_ID) + i.getIntExtra(VIDEO_TYPE, 0));
        }
    }

    @Test
    public void artistOpensCategoryAndEventBannerOpensDialog() {
        MainActivity a = home(true);
        // The artist at position 1 sends category id "19" under the extra Cat_id.
        item(a, R.id.mCategoriesArtist, 1).performClick();
        assertEquals("19", next(a, AudioByCategoryActivity.class).getStringExtra("Cat_id"));
        // Tapping the event picture opens a dialog with an image view, and cancel_action closes
        // it.
        item(a, R.id.mEventCategoryList, 1).findViewById(R.id.mEventImage).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(d.findViewById(R.id.dialog_imageview));
        d.findViewById(R.id.cancel_action).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void artistAndEventWithoutPictureShow() {
        MainActivity a = home(true);
        RecyclerView artists = a.findViewById(R.id.mCategoriesArtist), events = a.findViewById(R.id.mEventCategoryList);
        ((ArtistRecyclerAdapter) artists.getAdapter()).getList().add(new ArtistModel("Bhajan", "23", ""));
        ((EventsRecyclerAdapter) events.getAdapter()).getList().add(new EventModel("Fair", "2030-06-01", "Hall", "", "Ravi Kheda"));
        artists.getAdapter().notifyDataSetChanged();
        events.getAdapter().notifyDataSetChanged();
        assertEquals("Bhajan", ((TextView) item(a, R.id.mCategoriesArtist, 2).findViewById(R.id.artist_name)).getText().toString());
        // Position 3 is the added event, after the three from the server, and tapping it still
        // opens the dialog although it has no picture.
        item(a, R.id.mEventCategoryList, 3).findViewById(R.id.mEventImage).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void moreLinksOpenProgramAndAllSongs() {
        MainActivity a = home(true);
        assertEquals(View.VISIBLE, visibility(a, R.id.mEventsMore));
        a.findViewById(R.id.mEventsMore).performClick();
        next(a, ProgramActivity.class);
        assertEquals(View.VISIBLE, visibility(a, R.id.mAristMore));
        a.findViewById(R.id.mAristMore).performClick();
        next(a, AllAudioListActivity.class);
    }

    @Test
    public void searchActionOpensSearch() {
        MainActivity a = home(false);
        EditText search = a.findViewById(R.id.search);
        search.setText("kheton");
        // IME_ACTION_DONE starts nothing; only IME_ACTION_SEARCH opens Search, with the typed text
        // under searchString.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull(shadowOf(a).getNextStartedActivity());
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("kheton", next(a, Search.class).getStringExtra("searchString"));
    }
}
