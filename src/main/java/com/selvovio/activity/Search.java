/*
 * Searches a remote catalogue and lists the matching audio tracks with an embedded player.
 * onCreate finds the views. When the launching intent has a "searchString" extra, it searches at
 * once, and the search button hides the keyboard and searches with the typed text. loadAudioList
 * clears two parallel lists and sends a GET through the shared Volley queue. On reply it fills
 * mAudioListArray with AudioModel rows for a new adapter and jcAudios with JcAudio entries for the
 * player's playlist. A tap on a row's banner shows the player and plays that track, and the
 * lifecycle callbacks post a player notification on pause and stop and kill the player on destroy.
 */
package com.selvovio.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selvovio.util.MySingleton;
import com.example.jean.jcplayer.general.JcStatus;
import com.example.jean.jcplayer.general.errors.OnInvalidPathListener;
import com.example.jean.jcplayer.model.JcAudio;
import com.example.jean.jcplayer.service.JcPlayerManagerListener;
import com.example.jean.jcplayer.view.JcPlayerView;
import com.selvovio.R;
import com.selvovio.adapter.AllAudioListAdapter;
import com.selvovio.adapter.OnItemClickListener;
import com.selvovio.model.AudioModel;
import com.selvovio.player.AudioPlayerActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both player listener interfaces so initPlaylist can be given this activity. Only path
 * errors, general player errors and time changes do anything here; the first two show long toasts.
 */
public class Search extends AppCompatActivity implements OnInvalidPathListener, JcPlayerManagerListener {

    private static final String TAG = AudioPlayerActivity.class.getSimpleName();
    /**
     * Rows shown by the adapter. They are filled in the same loop as jcAudios, so index i in both
     * lists refers to the same search hit.
     */
    private ArrayList<AudioModel> mAudioListArray;
    EditText editText;
    RecyclerView mList;
    private JcPlayerView player;
    ArrayList<JcAudio> jcAudios;
    AllAudioListAdapter allAudioListAdapter;
    Spinner spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        editText = findViewById(R.id.search);
        mAudioListArray = new ArrayList<>();
        mList = findViewById(R.id.main_list);
        player = findViewById(R.id.jcplayer);

        jcAudios = new ArrayList<>();
        Intent intent = getIntent();
        String searchString = intent.getStringExtra("searchString");


        // The search starts before the layout manager is set below. This works because Volley
        // delivers the reply later on the main thread, after onCreate has returned.
        if (intent.hasExtra("searchString")) {
            loadAudioList(searchString);

        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mList.getContext(), layoutManager.getOrientation());
        mList.setHasFixedSize(true);
        mList.setLayoutManager(layoutManager);
        mList.addItemDecoration(dividerItemDecoration);

        ImageButton imageButton = findViewById(R.id.searchButton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard using the window token of the view that has focus,
                // before searching with the typed text.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);


                loadAudioList(editText.getText().toString());
            }
        });
    }


    private void loadAudioList(String searchString) {

        // A new dialog is made for each search. Each outcome (parsed reply, JSON error or network
        // error) dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // Clearing both lists first makes each search replace the previous results instead of
        // adding to them.
        mAudioListArray.clear();
        jcAudios.clear();
        // Uri.encode percent-escapes the query so it stays one parameter: "rock & roll" is sent as
        // search=rock%20%26%20roll.
        String api = "http://music-app.example/api/search.php?search=" + Uri.encode(searchString);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, api,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            // A missing key in any entry throws and skips the adapter and playlist
                            // setup below, but entries parsed before it stay in both arrays; the
                            // user is told by a toast.
                            jsonObject = new JSONObject(response);
                            // The reply must be an object with a "products" array. getJSONObject
                            // and getString throw JSONException for a missing array, a non-object
                            // element or an absent key.
                            JSONArray jsonArray = jsonObject.getJSONArray("products");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObjectAgain = jsonArray.getJSONObject(i);
                                AudioModel audioModel = new AudioModel();

                                audioModel.setmAudioID(jsonObjectAgain.getString("id"));
                                audioModel.setmAudioTitle(jsonObjectAgain.getString("audio_title"));
                                // Every row gets the same fixed category title rather than a value
                                // from the reply.
                                audioModel.setmCategoryTitle("hello");
                                audioModel.setmArtistName(jsonObjectAgain.getString("artist"));
                                audioModel.setmNumberofPlays(jsonObjectAgain.getString("plays"));
                                audioModel.setmImage(jsonObjectAgain.getString("image"));
                                audioModel.setmAudioFile(jsonObjectAgain.getString("audio_file"));

                                mAudioListArray.add(audioModel);
                                // Built from the same title and file as the AudioModel just added,
                                // so both lists keep the same length and order.
                                jcAudios.add(JcAudio.createFromURL(jsonObjectAgain.getString("audio_title"), jsonObjectAgain.getString("audio_file")));

                            }
                            // A fresh adapter is made on every reply. It holds mAudioListArray
                            // itself, not a copy, so the clear at the start of the next search
                            // empties the adapter's list too.
                            allAudioListAdapter = new AllAudioListAdapter(getApplicationContext(), mAudioListArray);
                            mList.setAdapter(allAudioListAdapter);
                            allAudioListAdapter.notifyDataSetChanged();
                            // Replaces the player's playlist with this search's tracks and passes
                            // this activity, which implements JcPlayerManagerListener, for
                            // callbacks.
                            player.initPlaylist(jcAudios, Search.this);
                            allAudioListAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AudioModel audioModel) {

                                    player.setVisibility(View.VISIBLE);
                                    // Makes the player visible and plays a new JcAudio built from
                                    // the tapped row's title and file.
                                    player.playAudio(JcAudio.createFromURL(audioModel.getmAudioTitle(), audioModel.getmAudioFile()));
                                }
                            });

                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error only closes the dialog: no message is shown and
                        // the cleared lists stay empty.
                        progressDialog.dismiss();
                    }
                }
        );

        // Every search goes through the app's one request queue.
        RequestQueue requestQueue = MySingleton.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);


    }


    @Override
    protected void onStop() {
        super.onStop();
        // Both onPause and onStop post the player notification, so it is posted whenever the
        // activity leaves the foreground.
        player.createNotification(R.mipmap.ic_launcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing in onPause or onStop stops playback; the player is killed only here.
        player.kill();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.createNotification(R.mipmap.ic_launcher);
    }


    @Override
    public void onPathError(@NonNull JcAudio jcAudio) {
        Toast.makeText(this, jcAudio.getPath() + " with problems", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPaused(@NonNull JcStatus jcStatus) {

    }

    @Override
    public void onContinueAudio(@NonNull JcStatus jcStatus) {

    }

    @Override
    public void onPlaying(@NonNull JcStatus jcStatus) {

    }

    @Override
    public void onTimeChanged(@NonNull JcStatus jcStatus) {
        // Each time update is passed to updateProgress, which logs the duration and position.
        updateProgress(jcStatus);
    }

    @Override
    public void onCompletedAudio() {

    }

    @Override
    public void onPreparedAudio(@NonNull JcStatus jcStatus) {

    }

    @Override
    public void onJcpError(@NonNull Throwable throwable) {
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show();
    }


    private void updateProgress(JcStatus jcStatus) {

        // Logs the track's duration and current position at debug level under TAG on every time
        // update.
        Log.d(TAG, "Song duration = " + jcStatus.getDuration() + "\n song position = " + jcStatus.getCurrentPosition());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                jcStatus.getDuration();
                jcStatus.getCurrentPosition();
                jcStatus.getDuration();
            }

        });

    }
}
