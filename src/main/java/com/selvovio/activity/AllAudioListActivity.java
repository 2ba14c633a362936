/*
 * Loads every audio track from a JSON web service, shows the tracks in a RecyclerView and drives
 * an embedded JcPlayerView that plays a tapped track. onCreate wires the ad, toolbar and list,
 * then calls loadAudioList. Its Volley callback fills mAudioListArray and the parallel jcAudios
 * playlist, attaches a fresh adapter, hands the playlist to the player and collects categories. A
 * parse or network failure in that load dismisses the progress dialog and shows a blocking dialog
 * whose only button restarts the activity. Lifecycle callbacks raise the player's notification on
 * pause and stop, and kill the player on destroy.
 */
package com.selvovio.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.jean.jcplayer.general.JcStatus;
import com.example.jean.jcplayer.general.errors.OnInvalidPathListener;
import com.example.jean.jcplayer.model.JcAudio;
import com.example.jean.jcplayer.service.JcPlayerManagerListener;
import com.example.jean.jcplayer.view.JcPlayerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selvovio.R;
import com.selvovio.adapter.AllAudioListAdapter;
import com.selvovio.adapter.OnItemClickListener;
import com.selvovio.model.AudioModel;
import com.selvovio.model.CategoryModel;
import com.selvovio.player.AudioPlayerActivity;
import com.selvovio.util.MySingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both player listener interfaces so the activity itself can be passed to initPlaylist.
 * Most callbacks are empty; only path errors, player errors and time changes act.
 */
public class AllAudioListActivity extends AppCompatActivity implements OnInvalidPathListener, JcPlayerManagerListener {
    private static final String TAG = AudioPlayerActivity.class.getSimpleName();
    RelativeLayout coordinator;
    RecyclerView mList;
    AllAudioListAdapter allAudioListAdapter;
    /**
     * Rows shown by the list, filled by whichever fetch ran last and read by filter.
     * fetchProfileInfo clears it before its request, while loadAudioList only appends.
     */
    private ArrayList<AudioModel> mAudioListArray;
    /**
     * Playlist for the player, built in the same loop and order as mAudioListArray, so entry i
     * plays row i. Only loadAudioList adds to it.
     */
    ArrayList<JcAudio> jcAudios;
    /**
     * Category choices parsed from the same response as the tracks; index 0 is the placeholder
     * added before the parsed categories.
     */
    ArrayList<CategoryModel> categoryTitles;
    private JcPlayerView player;
    String ALL_AUDIO_CATEGORY_URL = "http://www.audio-service.example/music/api/get_all_audio.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program);

        player = findViewById(R.id.jcplayer);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.toolbar);

        // Must exist before loadAudioList runs, because the response callback appends to it.
        jcAudios = new ArrayList<>();


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        coordinator = findViewById(R.id.coordinator);

        mList = findViewById(R.id.main_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mList.getContext(), layoutManager.getOrientation());
        // Tells the RecyclerView that its own size does not change with adapter content, so it can
        // skip a relayout when the data changes.
        mList.setHasFixedSize(true);
        mList.setLayoutManager(layoutManager);
        mList.addItemDecoration(dividerItemDecoration);

        // Create Array
        mAudioListArray = new ArrayList<>();
        categoryTitles = new ArrayList<CategoryModel>();

        // Called last, after both lists exist. The request is asynchronous, so the list stays
        // empty until the response arrives.
        loadAudioList();

    }

    /**
     * Issues a GET for the full track list through the shared request queue and builds the screen
     * from the reply. Everything after the request runs in Volley's callbacks, so callers get no
     * result back.
     */
    private void loadAudioList() {

        //displaying progress dialog while loading the audio list
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Stays up until a callback dismisses it: on full success, on a parse failure or on a
        // network error.
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ALL_AUDIO_CATEGORY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            //converting response to json object
                            JSONObject jsonObject = new JSONObject(response);


                            // getJSONArray and each getString throw JSONException when a key is
                            // missing, which jumps to the catch. Rows added before the failure
                            // stay in the lists, but no adapter is attached.
                            JSONArray result = jsonObject.getJSONArray("products");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject jo = result.getJSONObject(i);
                                AudioModel audioModel = new AudioModel();
                                audioModel.setmAudioID(jo.getString("id"));
                                audioModel.setmAudioTitle(jo.getString("audio_title"));
                                audioModel.setmCategoryTitle(jo.getString("cat_title"));
                                audioModel.setmArtistName(jo.getString("artist"));
                                audioModel.setmNumberofPlays(jo.getString("plays"));
                                audioModel.setmImage(jo.getString("image"));
                                audioModel.setmAudioFile(jo.getString("audio_file"));
                                mAudioListArray.add(audioModel);
                                // Built from the same title and file as the row above, which keeps
                                // jcAudios index-aligned with mAudioListArray.
                                jcAudios.add(JcAudio.createFromURL(jo.getString("audio_title"), jo.getString("audio_file")));

                            }
                            // The new adapter wraps mAudioListArray itself, so later changes to
                            // that list go to the same object it shows.
                            allAudioListAdapter = new AllAudioListAdapter(getApplicationContext(), mAudioListArray);
                            mList.setAdapter(allAudioListAdapter);
                            allAudioListAdapter.notifyDataSetChanged();


                            // The playlist is handed over only after every track is parsed, and
                            // the activity is registered as the listener for the callbacks below.
                            player.initPlaylist(jcAudios, AllAudioListActivity.this);
                            allAudioListAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AudioModel model) {

                                    // The player view is revealed on the first tap. The tapped row
                                    // plays as a newly created JcAudio built from its title and
                                    // file, not as the matching entry in jcAudios.
                                    player.setVisibility(View.VISIBLE);
                                    player.playAudio(JcAudio.createFromURL(model.getmAudioTitle(), model.getmAudioFile()));
                                }
                            });
                            // Parsed after the list and player are set up. A failure here still
                            // leaves the tracks shown, but it also dismisses the progress dialog
                            // and opens the restart dialog.
                            JSONArray categories = jsonObject.getJSONArray("cateogries");
                            // The placeholder with an empty id goes first, so real categories
                            // start at index 1; a reply with three categories leaves four entries.
                            CategoryModel selectCategory = new CategoryModel("", "Select Category");
                            categoryTitles.add(selectCategory);
                            for (int i = 0; i < categories.length(); i++) {
                                JSONObject jo = categories.getJSONObject(i);
                                CategoryModel categoryModel = new CategoryModel(jo.getString("cat_id"), jo.getString("category_name"));
                                categoryTitles.add(categoryModel);
                            }
                            // Reached only when both arrays parsed fully; the catch dismisses the
                            // dialog on the other path.
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            // Parse errors end in the same restart dialog as network errors.
                            e.printStackTrace();
                            progressDialog.dismiss();
                            showDialog();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley calls this for network failures and error HTTP statuses. The
                        // progress dialog is dismissed first so that only the restart dialog
                        // remains on screen.
                        progressDialog.dismiss();
                        showDialog();
                    }
                });

        //the app's one request queue
        RequestQueue requestQueue = MySingleton.getInstance(this).getRequestQueue();

        //adding the string request to request queue
        requestQueue.add(stringRequest);
    }


    /**
     * POSTs a request for the tracks of one category and replaces the list content with the reply.
     * The id is sent in the query string with no request body. Only mAudioListArray and the
     * adapter change; jcAudios and the player's playlist keep what loadAudioList gave them, and no
     * progress dialog is shown.
     */
    private void fetchProfileInfo(String category_id) {

        // Cleared before the request is sent, so the list object is empty until the reply is
        // parsed.
        mAudioListArray.clear();
        String GET_AUDIO_BY_CATEGORY_URL = "http://www.audio-service.example/music/api/get_all_audio_by_cat.php?cat_id=" + category_id;
        StringRequest profileRequest = new StringRequest(Request.Method.POST, GET_AUDIO_BY_CATEGORY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray result = jsonObject.getJSONArray("products");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jo = result.getJSONObject(i);
                        AudioModel audioModel = new AudioModel();
                        audioModel.setmAudioID(jo.getString("id"));
                        audioModel.setmAudioTitle(jo.getString("audio_title"));
                        audioModel.setmCategoryTitle("dddd");
                        audioModel.setmArtistName(jo.getString("artist"));
                        audioModel.setmNumberofPlays(jo.getString("plays"));
                        audioModel.setmImage(jo.getString("image"));
                        audioModel.setmAudioFile(jo.getString("audio_file"));
                        mAudioListArray.add(audioModel);
                    }
                    // As in loadAudioList, a new adapter replaces the old one, so the click
                    // listener set there no longer applies to these rows.
                    allAudioListAdapter = new AllAudioListAdapter(getApplicationContext(), mAudioListArray);
                    mList.setAdapter(allAudioListAdapter);
                    allAudioListAdapter.notifyDataSetChanged();


                    allAudioListAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AudioModel model) {

                            // Takes the text after the last dot as the audio subtype: "track.mp3"
                            // gives "mp3" and so the type audio/mp3. A path with no dot yields the
                            // whole path, since lastIndexOf returns -1.
                            String exe = model.getmAudioFile().substring(model.getmAudioFile().lastIndexOf(".") + 1);
                            String html = "<html><body><audio controls controlsList=\"nodownload\"><source type=\"audio/" + exe + "\" src=\"" + model.getmAudioFile() + "\"/> </audio></body></html>";
                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply opens the restart dialog, whose button reloads the full
                    // list through a new activity instance.
                    showDialog();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures only show a toast here, and the cleared list stays empty.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
//the app's one request queue
        RequestQueue requestQueue = MySingleton.getInstance(this).getRequestQueue();

//adding the string request to request queue
        requestQueue.add(profileRequest);
    }

    /**
     * Shows a non-cancelable dialog built from the empty_list layout. Its yes_button starts a
     * fresh AllAudioListActivity and finishes this one, so onCreate and loadAudioList run again;
     * the back key does not close it.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(this);
        // Removes the title bar so only the custom layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.empty_list);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button okButton = dialog.findViewById(R.id.yes_button);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllAudioListActivity.this, AllAudioListActivity.class);
                startActivity(intent);
                // Finishing after startActivity removes the failed instance from the back stack,
                // so back does not return to it.
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Filters the shown rows by a search string without touching mAudioListArray. Empty text
     * restores the full list. Otherwise a row is kept when its title or artist contains the text,
     * ignoring case, so "beat" keeps the title "Heartbeat". Needs allAudioListAdapter to exist,
     * which happens only after a reply parsed its products, and needs non-null text, title and
     * artist.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        if (text.equals("")) {
            // Hands back the master list itself, not a copy.
            allAudioListAdapter.filterList(mAudioListArray);
        } else {
            ArrayList<AudioModel> filterdNames = new ArrayList<>();

            //looping through existing elements
            for (AudioModel s : mAudioListArray) {
                //if the existing elements contains the search input
                if (s.getmAudioTitle().toLowerCase().contains(text.toLowerCase()) || s.getmArtistName().toLowerCase().contains(text.toLowerCase())) {
                    //adding the element to filtered list
                    filterdNames.add(s);
                }
            }

            //calling a method of the adapter class and passing the filtered list
            allAudioListAdapter.filterList(filterdNames);
        }

    }

    /**
     * onPause below does the same, so stopping after pausing asks for the notification twice.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Create the notification (icon)
        player.createNotification(R.mipmap.ic_launcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroy player and dismiss notification
        player.kill();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Create the notification (icon)
        player.createNotification(R.mipmap.ic_launcher);
    }

    //---------------------------------------------------
    // JcPlayer Methods
    //---------------------------------------------------

    @Override
    public void onPathError(@NonNull JcAudio jcAudio) {
        // Reports a playlist entry whose path the player could not use, showing that path in a
        // long toast.
        Toast.makeText(this, jcAudio.getPath() + " with problems", Toast.LENGTH_LONG).show();
    }

    /**
     * Required by JcPlayerManagerListener; these state callbacks take no action here.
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
        // Each time update is passed on for logging.
        updateProgress(jcStatus);
    }

    @Override
    public void onJcpError(@NonNull Throwable throwable) {
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show();
    }

    private void updateProgress(final JcStatus jcStatus) {
        // Logs the duration and current position as the player reports them.
        Log.d(TAG, "Song duration = " + jcStatus.getDuration() + "\n song position = " + jcStatus.getCurrentPosition());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int songDuration = (int) jcStatus.getDuration();
                int songCurrent = (int) jcStatus.getCurrentPosition();

                songDuration = (int) jcStatus.getDuration();
            }
        });
    }
}
