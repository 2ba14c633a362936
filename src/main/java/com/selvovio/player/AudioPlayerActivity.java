/*
 * Shared base for the list screens. Subclasses call setUpScreen with their layout, then use load
 * to fetch JSON and parseSongs to turn it into rows plus a JcPlayer playlist in the same order.
 * Row adapters call back into onItemClick, which shows the player bar and plays the tapped song.
 * The lifecycle overrides post a player notification when the screen pauses or stops and kill the
 * player when it is destroyed. Of the JcPlayer callbacks, only errors do anything, as toasts.
 */
package com.selvovio.player;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.jean.jcplayer.general.JcStatus;
import com.example.jean.jcplayer.general.errors.OnInvalidPathListener;
import com.example.jean.jcplayer.model.JcAudio;
import com.example.jean.jcplayer.service.JcPlayerManagerListener;
import com.example.jean.jcplayer.view.JcPlayerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selvovio.R;
import com.selvovio.adapter.OnItemClickListener;
import com.selvovio.model.AudioModel;
import com.selvovio.util.MySingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the list screens with the player bar (layouts activity_program and layout_by_category):
 * the toolbar's back, the ad banner, the list, and the JcPlayerView that plays a tapped song.
 */
public abstract class AudioPlayerActivity extends AppCompatActivity implements OnInvalidPathListener, JcPlayerManagerListener, OnItemClickListener {
    /**
     * Assigned in setUpScreen. Subclasses must call setUpScreen in onCreate before any load
     * callback or row tap uses this.
     */
    protected RecyclerView mList;
    /**
     * Also assigned in setUpScreen. onPause, onStop and onDestroy use it without a check, so every
     * subclass has to call setUpScreen first.
     */
    protected JcPlayerView player;

    /**
     * The layout must contain the ids jcplayer, adView, toolbar and main_list, because each view
     * found here is used at once.
     */
    protected void setUpScreen(int layout) {
        setContentView(layout);
        player = findViewById(R.id.jcplayer);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mList = findViewById(R.id.main_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // This is the support library's divider between vertical rows, not the horizontal spacing
        // class of the same name in com.selvovio.adapter.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mList.getContext(), layoutManager.getOrientation());
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip
        // measuring itself again on each update.
        mList.setHasFixedSize(true);
        mList.setLayoutManager(layoutManager);
        mList.addItemDecoration(dividerItemDecoration);
    }

    /**
     * GETs url; a failure shows failureText.
     */
    protected void load(String url, Response.Listener<String> listener, final String failureText) {
        // Volley delivers both the listener and the error callback on the main thread, so
        // listeners can touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), failureText, Toast.LENGTH_LONG).show();
                    }
                });
        // Adding the request to the shared queue starts it in the background; load returns at
        // once, and results arrive only through the callbacks.
        MySingleton.getInstance(this).getRequestQueue().add(stringRequest);
    }

    /**
     * The songs of a backend answer {"products": [...]}, each also added to playlist.
     */
    protected static ArrayList<AudioModel> parseSongs(String response, ArrayList<JcAudio> playlist) throws JSONException {
        // For example, a "products" array with one entry whose audio_title is "A" yields one
        // AudioModel and one JcAudio titled "A". A missing key in any entry throws JSONException
        // partway through, leaving playlist partly filled while the songs list is never returned.
        JSONArray result = new JSONObject(response).getJSONArray("products");
        ArrayList<AudioModel> songs = new ArrayList<>();
        for (int i = 0; i < result.length(); i++) {
            JSONObject jo = result.getJSONObject(i);
            AudioModel audioModel = new AudioModel();
            audioModel.setmAudioID(jo.getString("id"));
            audioModel.setmAudioTitle(jo.getString("audio_title"));
            audioModel.setmArtistName(jo.getString("artist"));
            audioModel.setmNumberofPlays(jo.getString("plays"));
            audioModel.setmImage(jo.getString("image"));
            audioModel.setmAudioFile(jo.getString("audio_file"));
            songs.add(audioModel);
            // One entry per song, added in the same order, so list index i and playlist index i
            // are the same track.
            playlist.add(JcAudio.createFromURL(jo.getString("audio_title"), jo.getString("audio_file")));
        }
        return songs;
    }

    /**
     * A tap on a row's image shows the player and plays that song.
     */
    @Override
    public void onItemClick(AudioModel model) {
        player.setVisibility(View.VISIBLE);
        // The JcAudio is built again from the row's title and file on each tap, rather than looked
        // up in the playlist.
        player.playAudio(JcAudio.createFromURL(model.getmAudioTitle(), model.getmAudioFile()));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posting the notification when the screen stops, as on pause, keeps the player controls
        // reachable once the list is no longer in front.
        player.createNotification(R.mipmap.ic_launcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Killing the player here ends the playback this screen started once the activity is
        // destroyed.
        player.kill();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.createNotification(R.mipmap.ic_launcher);
    }

    //---------------------------------------------------
    // JcPlayer Methods
    //---------------------------------------------------

    @Override
    public void onPathError(@NonNull JcAudio jcAudio) {
        // The toast names the failing path: the audio's path followed by " with problems".
        Toast.makeText(this, jcAudio.getPath() + " with problems", Toast.LENGTH_LONG).show();
    }

    /**
     * The other player events need no action on these screens, so their overrides are empty.
     */
    @Override
    public void onPreparedAudio(@NonNull JcStatus jcStatus) {
    }

    @Override
    public void onCompletedAudio() {
    }

    @Override
    public void onContinueAudio(@NonNull JcStatus jcStatus) {
    }

    @Override
    public void onPaused(@NonNull JcStatus jcStatus) {
    }

    @Override
    public void onPlaying(@NonNull JcStatus jcStatus) {
    }

    @Override
    public void onTimeChanged(@NonNull JcStatus jcStatus) {
    }

    @Override
    public void onJcpError(@NonNull Throwable throwable) {
        // Player errors are only reported to the user; what happens to playback is left to
        // JcPlayer.
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show();
    }
}
