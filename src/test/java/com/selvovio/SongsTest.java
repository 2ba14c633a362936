/*
 * Exercises the audio screens end to end. Each test opens an activity with extras, waits until its
 * main list holds the expected number of rows, then reads, taps, plays or downloads rows and
 * checks the database, toasts and queued downloads. The helpers chain together: open builds and
 * resumes the screen, loaded polls count through waitFor, row lays out the list so view holders
 * exist, and click idles the main looper so work posted by click handlers runs before any
 * assertion. Playback is checked through Robolectric's media player shadow: playable registers the
 * URL and arms a listener that stores the next created player in the static played field, and
 * plays then polls that field.
 */
package com.selvovio;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.selvovio.activity.*;
import com.selvovio.adapter.*;
import com.selvovio.database.VideoDBHelper;
import com.selvovio.model.AudioModel;
import com.selvovio.util.Constants;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class SongsTest extends ServerTest {
    /**
     * Player caught by the create listener that playable installs; playable resets it to null so
     * plays cannot accept a player left from an earlier step.
     */
    static MediaPlayer played;

    /**
     * Extras come as alternating key and value, so ("Cat_id", "18") puts one string extra, and an
     * odd count throws ArrayIndexOutOfBoundsException on the last key; setup runs create, start
     * and resume before the activity is returned.
     */
    static <T extends Activity> T open(Class<T> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static RecyclerView.Adapter<?> adapter(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.main_list)).getAdapter();
    }

    /**
     * A null adapter counts as zero, so polling before the screen has attached its adapter keeps
     * waiting instead of throwing.
     */
    static int count(Activity a) {
        RecyclerView.Adapter<?> ad = adapter(a);
        return ad == null ? 0 : ad.getItemCount();
    }

    /**
     * Returns the same activity so it chains with open; fails with "timed out" if the row count
     * never reaches n within waitFor's limit.
     */
    static <T extends Activity> T loaded(T a, int n) {
        waitFor(() -> count(a) == n);
        return a;
    }

    /**
     * A RecyclerView creates view holders only after measure and layout, so the list is laid out
     * at 480 by 4000 pixels first; a position without a holder makes
     * findViewHolderForAdapterPosition return null and this call throw; id 0 returns the whole row
     * view.
     */
    static View row(Activity a, int i, int id) {
        RecyclerView l = a.findViewById(R.id.main_list);
        l.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        l.layout(0, 0, 480, 4000);
        View v = l.findViewHolderForAdapterPosition(i).itemView;
        return id == 0 ? v : v.findViewById(id);
    }

    static String text(Activity a, int i, int id) {
        return ((TextView) row(a, i, id)).getText().toString();
    }

    /**
     * Idling after the click runs whatever the handler posted to the main looper, such as a
     * database write or a list refresh, before the caller asserts.
     */
    static void click(Activity a, int i, int id) {
        row(a, i, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * URL the local server serves for a song id; tests compare it with player data sources and
     * download URIs, so song(109) must match the file name checked in the ringtone download.
     */
    static String song(int id) {
        return "http://www.audio-service.example/music/audio/song-" + id + ".mp3";
    }

    /**
     * The media info (1000 ms long, no preparation delay) lets the shadow player prepare this URL;
     * it must be registered, and the listener armed, before the tap that creates the player.
     */
    static void playable(String url) {
        played = null;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> played = p);
    }

    /**
     * Passes only once a created player is playing, was given exactly this URL and the player view
     * is shown.
     */
    static void plays(Activity a, String url) {
        waitFor(() -> played != null && played.isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(played).getDataSource());
        assertEquals(View.VISIBLE, a.findViewById(R.id.jcplayer).getVisibility());
    }

    /**
     * Playback starts by tapping the row's showImage view; play expects the row at position i to
     * carry song id.
     */
    static void play(Activity a, int i, int id) {
        playable(song(id));
        click(a, i, R.id.showImage);
        plays(a, song(id));
    }

    /**
     * Compares constant states rather than the drawable objects, which are separate instances; an
     * ImageView with no drawable throws here.
     */
    static boolean shows(View v, int res) {
        return ((ImageView) v).getDrawable().getConstantState().equals(v.getContext().getDrawable(res).getConstantState());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /**
     * Each call opens a new helper on the application context; tests use it both to seed rows
     * before a screen opens and to check rows afterwards.
     */
    static VideoDBHelper db() {
        return new VideoDBHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Storage write is granted first, since without it the tap only toasts (see
     * callerTuneDownloadNeedsPermission); exactly one queued request is expected and returned.
     */
    static DownloadManager.Request download(Activity a, int i) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, i, R.id.download);
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Activity.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        return dm.getRequest(0);
    }

    /**
     * Row i carries song id 101 + i here: row 2 plays 103 and saving row 0 stores 101.
     */
    @Test
    public void allSongsPlayAndFavourite() {
        AllAudioListActivity a = loaded(open(AllAudioListActivity.class), 15);
        assertEquals("Kheton Ki Hawa", text(a, 0, R.id.songName));
        assertEquals("Ravi Kheda", text(a, 0, R.id.artist_name));
        play(a, 2, 103);
        click(a, 0, R.id.favourites);
        assertTrue(db().checkIsExitAudio("101"));
        assertTrue(shows(row(a, 0, R.id.favourites), R.drawable.ic_heart_solid));
        assertEquals("Successfully added to my music list. ", toast());
    }

    /**
     * A song saved before opening shows a solid heart on a disabled button; the first tap on row 0
     * saves it, so the second reaches the already-added toast.
     */
    @Test
    public void savedSongHeartSolidAndAlreadyAdded() {
        db().insertFavAudio("102", "Gaon Ki Gali", "Meena Dhani", "", song(102));
        AllAudioListActivity a = loaded(open(AllAudioListActivity.class), 15);
        assertTrue(shows(row(a, 1, R.id.favourites), R.drawable.ic_heart_solid));
        assertFalse(shows(row(a, 0, R.id.favourites), R.drawable.ic_heart_solid));
        assertFalse(row(a, 1, R.id.favourites).isEnabled());
        assertTrue(row(a, 0, R.id.favourites).isEnabled());
        click(a, 0, R.id.favourites);
        click(a, 0, R.id.favourites);
        assertEquals("Already Added to my music list.", toast());
    }

    /**
     * The adapter is built outside any activity with one model and an empty image, bound into a
     * throwaway FrameLayout parent, and its heart tap saves id 104 directly.
     */
    @Test
    public void audioAdapterRowWithoutImage() {
        AudioModel m = new AudioModel();
        m.setmAudioID("104");
        m.setmAudioTitle("Gaon Ki Gali");
        m.setmImage("");
        RecyclerView.Adapter ad = new AudioAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(m));
        RecyclerView.ViewHolder h = ad.createViewHolder(new android.widget.FrameLayout(RuntimeEnvironment.getApplication()), 0);
        ad.bindViewHolder(h, 0);
        assertEquals("Gaon Ki Gali", ((TextView) h.itemView.findViewById(R.id.songName)).getText().toString());
        h.itemView.findViewById(R.id.favourites).performClick();
        assertTrue(db().checkIsExitAudio("104"));
    }

    /**
     * The searchString extra is the query; "ragini" yields three rows, and row 1 plays song 105.
     */
    @Test
    public void searchListsAndPlays() {
        Search a = loaded(open(Search.class, "searchString", "ragini"), 3);
        assertEquals("Veer Ki Ragini", text(a, 0, R.id.songName));
        play(a, 1, 105);
    }

    /**
     * After a first search loads two rows, a query with no match must leave zero rows and close
     * the latest dialog.
     */
    @Test
    public void emptySearchShowsNoSongs() {
        Search a = loaded(open(Search.class, "searchString", "kheton"), 2);
        EditText q = a.findViewById(R.id.search);
        shadowOf(a).setCurrentFocus(q);
        q.setText("nothing like it");
        a.findViewById(R.id.searchButton).performClick();
        waitFor(() -> count(a) == 0 && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void categoryListsAndPlays() {
        // Category 18 lists three songs; row 1 is song 102.
        AudioByCategoryActivity a = loaded(open(AudioByCategoryActivity.class, "Cat_id", "18"), 3);
        assertEquals("Gaon Ki Gali", text(a, 1, R.id.songName));
        play(a, 1, 102);
    }

    @Test
    public void categorySpinnerSwitchesAndSearchFilters() {
        AudioByCategoryActivity a = loaded(open(AudioByCategoryActivity.class, "Cat_id", "18"), 3);
        Spinner s = a.findViewById(R.id.spinner);
        // The spinner's adapter is set only once its data arrives, hence the wait before counting
        // its six entries.
        waitFor(() -> s.getAdapter() != null);
        assertEquals(6, s.getAdapter().getCount());
        s.setSelection(2);
        View d = a.getWindow().getDecorView();
        // The decor view is laid out so the spinner creates the selected view read next.
        d.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        d.layout(0, 0, 480, 800);
        assertEquals("Ragini", ((TextView) s.getSelectedView().findViewById(R.id.mCat_Title)).getText().toString());
        // Position 2 loads a different category, whose three rows replace the first ones.
        waitFor(() -> count(a) == 3 && text(a, 0, R.id.songName).equals("Veer Ki Ragini"));
        EditText q = a.findViewById(R.id.search);
        // Filtering runs at once on the loaded rows with no wait: upper-case "CHAUPAL" still
        // matches, and "kheda" matches a row whose title lacks it, so another field is searched
        // too; clearing the text restores all three.
        q.setText("CHAUPAL");
        assertEquals(1, count(a));
        assertEquals("Chaupal Ragini", text(a, 0, R.id.songName));
        q.setText("kheda");
        assertEquals("Sukhe Ki Ragini", text(a, 0, R.id.songName));
        q.setText("");
        assertEquals(3, count(a));
    }

    @Test
    public void artistsOpenDetail() {
        // A row click starts ArtistDetailActivity with the artist's id as a string extra; row 1
        // carries "2".
        ArtistListActivity a = loaded(open(ArtistListActivity.class), 4);
        assertEquals("Meena Dhani", text(a, 1, R.id.artist_name));
        row(a, 1, 0).performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArtistDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("artist_id"));
    }

    @Test
    public void artistDetailShowsNameAboutPicture() {
        // The detail screen is a one-row list; the image wait passes only once a loaded picture
        // replaces the dummy_artist drawable.
        ArtistDetailActivity a = loaded(open(ArtistDetailActivity.class, "artist_id", "2"), 1);
        assertEquals("Meena Dhani", text(a, 0, R.id.mArtistName));
        assertTrue(text(a, 0, R.id.mArtistDescription).startsWith("Singer of wedding songs"));
        waitFor(() -> ((ImageView) row(a, 0, R.id.mArtistImage)).getDrawable() != null && !shows(row(a, 0, R.id.mArtistImage), R.drawable.dummy_artist));
    }

    @Test
    public void favouritesPlayAndDelete() {
        // Deleting row 0 through its heart removes it from the list at once and from the database,
        // leaving the second favourite at row 0.
        db().insertFavAudio("104", "Veer Ki Ragini", "Pooja Sirsal", "", song(104));
        db().insertFavAudio("110", "Sunrise Hello Tune", "Pooja Sirsal", "", song(110));
        MyFavouriteAudio a = loaded(open(MyFavouriteAudio.class), 2);
        assertEquals("Sunrise Hello Tune", text(a, 1, R.id.songName));
        play(a, 1, 110);
        click(a, 0, R.id.favourites);
        assertEquals(1, count(a));
        assertEquals("Sunrise Hello Tune", text(a, 0, R.id.songName));
        assertFalse(db().checkIsExitAudio("104"));
        assertEquals(1, db().getAllFavouriteAudio().size());
    }

    @Test
    public void ringtonesPlayAndDownload() {
        // Ringtone rows hide the favourite button; row 2 downloads song 109 to a destination
        // ending in the URL's own file name under /Download.
        AudioRingtoneActivity a = loaded(open(AudioRingtoneActivity.class), 3);
        assertEquals("Flute Ring", text(a, 1, R.id.songName));
        assertEquals(View.GONE, row(a, 1, R.id.favourites).getVisibility());
        play(a, 1, 108);
        DownloadManager.Request r = download(a, 2);
        assertEquals(song(109), shadowOf(r).getUri().toString());
        assertTrue(shadowOf(r).getDestination().getPath().endsWith("/Download/song-109.mp3"));
    }

    @Test
    public void callerTuneDownloadNeedsPermission() {
        // Without the storage grant the download tap only shows a toast, and no request is queued.
        AudioCallerTuneActivity a = loaded(open(AudioCallerTuneActivity.class), 3);
        assertEquals("Dholak Caller Tune", text(a, 1, R.id.songName));
        click(a, 1, R.id.download);
        assertEquals("Allow Permission if you want to Download Audio", toast());
        assertEquals(0, shadowOf((DownloadManager) a.getSystemService(Activity.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void remixDownloadFavouritePlay() {
        // On the remix list row 0 is song 113, row 1 is 114 and row 2 is 115.
        DJRemixActivity a = loaded(open(DJRemixActivity.class), 3);
        assertEquals("Gaon Ki Gali DJ Mix", text(a, 1, R.id.songName));
        play(a, 0, 113);
        click(a, 1, R.id.favourites);
        assertTrue(db().checkIsExitAudio("114"));
        assertEquals(song(115), shadowOf(download(a, 2)).getUri().toString());
    }

    @Test
    public void songWithoutPictureRebindsTitleAndHeart() {
        // Ids 113 to 115 are saved first so the remix rows start with disabled hearts; filterList
        // then swaps in one unsaved model with no picture, and the remix adapter must re-enable
        // the heart as well as rebind the title.
        for (int i = 113; i <= 115; i++) db().insertFavAudio("" + i, "", "", "", song(i));
        AudioModel m = new AudioModel();
        m.setmAudioID("120");
        m.setmAudioTitle("New Song");
        m.setmImage("");
        ArrayList<AudioModel> l = new ArrayList<>();
        l.add(m);
        DJRemixActivity d = loaded(open(DJRemixActivity.class), 3);
        ((NewAdapterForRemix) adapter(d)).filterList(l);
        assertEquals("New Song", text(d, 0, R.id.songName));
        assertTrue(row(d, 0, R.id.favourites).isEnabled());
        AudioRingtoneActivity r = loaded(open(AudioRingtoneActivity.class), 3);
        ((RingtoneCallerTunesAdapter) adapter(r)).filterList(l);
        assertEquals("New Song", text(r, 0, R.id.songName));
        AudioByCategoryActivity c = loaded(open(AudioByCategoryActivity.class, "Cat_id", "18"), 3);
        ((AllAudioListAdapter) adapter(c)).filterList(l);
        assertEquals("New Song", text(c, 0, R.id.songName));
    }

    @Test
    public void radioPlaysStream() {
        // The radio screen starts its stream on opening, with no tap.
        playable(Constants.APIS.RADIO_URL);
        plays(open(RadioPlayActivity.class), Constants.APIS.RADIO_URL);
    }
}
