/*
 * Drives VideoListActivity in each list mode, chosen by the VIDEO_TYPE extra: a playlist, a
 * channel paged on scroll, a channel search, and the local favourite and recent lists. Remote
 * modes are checked for titles, formatted durations, the embed URL loaded into the WebView player
 * and the rows written to VideoDBHelper. durations swaps the app's Volley queue by reflection for
 * one whose HurlStack rewrites only video-detail URLs, so chosen videos get no duration back;
 * callers reset it in finally. Tests that stop the servers restart them in finally so later
 * requests still reach them.
 */
package com.selvovio;

import static android.os.Looper.getMainLooper;
import static com.selvovio.util.Constants.Value.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.selvovio.activity.VideoListActivity;
import com.selvovio.database.VideoDBHelper;
import com.selvovio.fragment.PlayListVideoItemFragment;
import com.selvovio.standin.StandInServers;
import com.selvovio.util.Constants.Extra;
import com.selvovio.util.MySingleton;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class VideoListTest extends ServerTest {
    static final String HARYANVI = "UCharyanviChannel00000001";

    /**
     * All four extras are always sent, with empty strings where a mode does not use them.
     */
    static ActivityController<VideoListActivity> build(int type, String channel, String playlist, String query) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra(Extra.CHANNEL_ID, channel).putExtra(Extra.PLAY_LIST_ID, playlist)
                .putExtra(Extra.QUERY, query).putExtra(Extra.VIDEO_TYPE, type);
        return Robolectric.buildActivity(VideoListActivity.class, i).setup();
    }

    static VideoListActivity open(int type, String channel, String playlist, String query) {
        return build(type, channel, playlist, query).get();
    }

    /** The app's request queue asks for durations through rewrite (null: the plain queue again). */
    static void durations(UnaryOperator<String> rewrite) throws Exception {
        Field queue = MySingleton.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        // The rewriter touches only URLs containing "/youtube/v3/videos?", so list and search
        // requests pass unchanged.
        queue.set(MySingleton.getInstance(RuntimeEnvironment.getApplication()), rewrite == null ? null : Volley.newRequestQueue(
                RuntimeEnvironment.getApplication(), new HurlStack(u -> u.contains("/youtube/v3/videos?") ? rewrite.apply(u) : u)));
    }

    static RecyclerView list(VideoListActivity a) { return a.findViewById(R.id.recycler_view); }

    static int count(VideoListActivity a) { return list(a).getAdapter().getItemCount(); }

    static RecyclerView layout(VideoListActivity a) {
        RecyclerView l = list(a);
        l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        l.layout(0, 0, 480, 800);
        return l;
    }

    /**
     * row(a, 0) lays the list out first, so the large scrollBy moves a laid-out list to its last
     * row, which is what makes the screen ask for the next page.
     */
    static void scrollToEnd(VideoListActivity a) { row(a, 0); list(a).scrollBy(0, 100000); }

    /**
     * Scrolling before layout gives the target row a holder even below the 800-pixel window, e.g.
     * row 22 in the paging test.
     */
    static View row(VideoListActivity a, int pos) {
        list(a).scrollToPosition(pos);
        return layout(a).findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(VideoListActivity a, int pos, int id) {
        return ((TextView) row(a, pos).findViewById(id)).getText().toString();
    }

    static String played(VideoListActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.video_player)).getLastLoadedUrl();
    }

    /**
     * Keeps row order and reads only the "videoId" key of each row map.
     */
    static List<String> ids(List<? extends Map<String, String>> rows) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> r : rows) out.add(r.get("videoId"));
        return out;
    }

    @Test
    public void playlistShowsDurationsAndPlaysFirst() {
        // Durations show as clock text with hours only when present (01:02:05); the first video
        // plays on load and is the only recent entry.
        VideoListActivity a = open(PLAY_LIST, HARYANVI, "PLharyanviHits000001", "");
        waitFor(() -> count(a) == 10);
        String[][] want = {{"Kheton Ki Hawa", "04:13"}, {"Gaon Ki Gali", "01:02:05"}, {"Sawan Aaya", "00:45"}, {"Chaupal Ki Baat", "03:00"}};
        for (int i = 0; i < want.length; i++) {
            assertEquals(want[i][0], text(a, i, R.id.txt_title));
            assertEquals(want[i][1], text(a, i, R.id.txt_duration));
        }
        assertEquals("https://www.youtube.com/embed/hrvVideo001", played(a));
        assertEquals(List.of("hrvVideo001"), ids(new VideoDBHelper(a).getAllRecent()));
    }

    @Test
    public void channelPagesUntilLastPage() {
        VideoListActivity a = open(ALL_LIST, HARYANVI, "", "");
        waitFor(() -> count(a) == 10);
        assertEquals("Pagdi Ka Maan", text(a, 0, R.id.txt_title));
        // Pages hold 10 rows and then 3: two scrolls bring 20 and then 23 rows; idling 500 ms lets
        // the scroll handling posted to the looper run.
        for (int n : new int[] {20, 23}) {
            scrollToEnd(a);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            waitFor(() -> count(a) == n);
        }
        assertEquals("Kheton Ki Hawa", text(a, 22, R.id.txt_title));
        assertEquals("04:13", text(a, 22, R.id.txt_duration));
        // A scroll at the last page hides the footer progress bar and loads nothing more.
        scrollToEnd(a);
        assertEquals(View.GONE, a.findViewById(R.id.item_prg_bar).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(23, count(a));
    }

    @Test
    public void channelSearchTapPlaysSavesAndShares() {
        VideoListActivity a = open(SEARCH_LIST, HARYANVI, "", "Ki Baat");
        waitFor(() -> count(a) == 2);
        assertEquals("Chaupal Ki Baat", text(a, 0, R.id.txt_title));
        assertEquals("Sapne Ki Baat", text(a, 1, R.id.txt_title));
        row(a, 1).performClick();
        assertEquals("https://www.youtube.com/embed/hrvVideo016", played(a));
        VideoDBHelper db = new VideoDBHelper(a);
        assertTrue(ids(db.getAllRecent()).contains("hrvVideo016"));
        a.findViewById(R.id.btn_fav).performClick();
        assertEquals(List.of("hrvVideo016"), ids(db.getAllFavourite()));
        a.findViewById(R.id.btn_fav).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Already Added"));
        a.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://www.youtube.com/watch?v=hrvVideo016", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void durationsGoToTheirOwnVideos() throws Exception {
        // With no duration for the second video it is dropped, leaving 9 rows, and row 1 must pair
        // the third video with its own duration, not a neighbour's.
        durations(u -> u.replace("hrvVideo002", "private")); // a private video: no duration comes back for it
        try {
            VideoListActivity a = open(PLAY_LIST, HARYANVI, "PLharyanviHits000001", "");
            waitFor(() -> count(a) == 9);
            assertEquals("Sawan Aaya 00:45", text(a, 1, R.id.txt_title) + " " + text(a, 1, R.id.txt_duration));
        } finally {
            durations(null);
        }
    }

    @Test
    public void firstPageWithoutDurationsShowsEmptyCard() throws Exception {
        // The rewrite catches every id starting with hrvVideo01, so this playlist's first page
        // gets no durations back and must show the empty list card.
        durations(u -> u.replace("hrvVideo01", "private"));
        try {
            VideoListActivity a = open(PLAY_LIST, HARYANVI, "PLharyanviDance00002", "");
            waitFor(() -> a.findViewById(R.id.lyt_error).getVisibility() == View.VISIBLE);
            assertEquals(a.getString(R.string.empty_list_title), ((TextView) a.findViewById(R.id.state_title)).getText().toString());
        } finally {
            durations(null);
        }
    }

    @Test
    public void failedPageLoadsOnNextScroll() {
        VideoListActivity a = open(ALL_LIST, HARYANVI, "", "");
        waitFor(() -> count(a) == 10);
        // A page request failing while the servers are down only hides the progress bar; after the
        // restart the next scroll still loads page two, giving 20 rows.
        StandInServers.stop();
        try {
            scrollToEnd(a);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            waitFor(() -> a.findViewById(R.id.item_prg_bar).getVisibility() == View.GONE);
        } finally {
            StandInServers.start();
        }
        scrollToEnd(a);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> count(a) == 20);
    }

    @Test
    public void leavingBeforeNextPageLoads() {
        // The screen is destroyed while a page request is in flight; the test passes if nothing
        // throws when the answer lands.
        ActivityController<VideoListActivity> c = build(ALL_LIST, HARYANVI, "", "");
        waitFor(() -> count(c.get()) == 10);
        scrollToEnd(c.get());
        c.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void networkErrorOffersRetryAndCancel() {
        // Opening with the servers down shows the error card; once they are back, retry loads 10
        // rows and hides it, and cancel finishes the screen.
        StandInServers.stop();
        VideoListActivity a;
        try {
            a = open(PLAY_LIST, HARYANVI, "PLharyanviHits000001", "");
            waitFor(() -> a.findViewById(R.id.lyt_error).getVisibility() == View.VISIBLE);
        } finally {
            StandInServers.start();
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_retry).getVisibility());
        a.findViewById(R.id.btn_retry).performClick();
        waitFor(() -> count(a) == 10);
        assertEquals(View.GONE, a.findViewById(R.id.lyt_error).getVisibility());
        a.findViewById(R.id.btn_cancel).performClick();
        assertTrue(a.isFinishing());
    }

    static VideoListActivity withFavourites(int n) {
        VideoDBHelper db = new VideoDBHelper(RuntimeEnvironment.getApplication());
        // Row i gets title "Fav i", duration "0i:00" and id "fav" + i, so n = 3 gives 01:00 to
        // 03:00; the favourite list reads only the database, so callers can assert without
        // waiting.
        for (int i = 1; i <= n; i++) db.insertFav("Fav " + i, "0" + i + ":00", "fav" + i, "");
        return open(FAVOURITE_LIST, "", "", "");
    }

    @Test
    public void myMusicDeletesSelectedFavourites() {
        VideoListActivity a = withFavourites(3);
        assertEquals(3, count(a));
        assertEquals("Fav 1", text(a, 0, R.id.txt_title));
        assertEquals("https://www.youtube.com/embed/fav1", played(a));
        // Long tap selects row 0; tapping row 1 twice selects and deselects it, and row 2 is
        // added, so two rows are selected and the action mode title reads "2".
        row(a, 0).performLongClick();
        row(a, 1).performClick();
        row(a, 1).performClick();
        row(a, 2).performClick();
        PlayListVideoItemFragment f = (PlayListVideoItemFragment) a.getSupportFragmentManager().findFragmentById(R.id.video_container);
        assertEquals("2", f.getActionMode().getTitle().toString());
        // Delete removes rows 0 and 2 from the list and the database and closes the action mode,
        // leaving fav2.
        f.getActionMode().getMenu().performIdentifierAction(R.id.action_delete, 0);
        assertEquals(1, count(a));
        assertEquals("Fav 2", text(a, 0, R.id.txt_title));
        assertEquals(List.of("fav2"), ids(new VideoDBHelper(a).getAllFavourite()));
        assertNull(f.getActionMode());
    }

    @Test
    public void emptyMyMusicShowsEmptyCard() {
        VideoListActivity a = withFavourites(0);
        // With no favourites the player is hidden and the empty card shows the my-music message.
        assertEquals(View.GONE, a.findViewById(R.id.video_player).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lyt_error).getVisibility());
        assertEquals(a.getString(R.string.empty_list_my_music), ((TextView) a.findViewById(R.id.state_title)).getText().toString());
    }

    @Test
    public void recentListsPlayedVideos() {
        VideoDBHelper db = new VideoDBHelper(RuntimeEnvironment.getApplication());
        // Recent rows list in insertion order and the first one plays on opening.
        db.insertRecent("Dhol Baje", "01:00:00", "hrvVideo006", "");
        db.insertRecent("Holi Ke Rang", "00:09", "hrvVideo008", "");
        VideoListActivity a = open(RECENT_LIST, "", "", "");
        assertEquals(2, count(a));
        assertEquals("Holi Ke Rang", text(a, 1, R.id.txt_title));
        assertEquals("00:09", text(a, 1, R.id.txt_duration));
        assertEquals("https://www.youtube.com/embed/hrvVideo006", played(a));
    }
}
