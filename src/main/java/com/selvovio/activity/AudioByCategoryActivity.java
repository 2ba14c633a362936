package com.selvovio.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.selvovio.adapter.CustomAdapter;
import com.selvovio.adapter.OnItemClickListener;
import com.selvovio.model.AudioModel;
import com.selvovio.model.CategoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the songs of the category given in the "Cat_id" extra. The spinner switches to another
 * category and the search box filters the shown songs by title or artist.
 */
public class AudioByCategoryActivity extends AppCompatActivity implements OnInvalidPathListener, JcPlayerManagerListener {
    RecyclerView mList;
    Spinner spinner;
    AllAudioListAdapter allAudioListAdapter;
    private ArrayList<AudioModel> mAudioListArray;
    ArrayList<JcAudio> jcAudios;
    ArrayList<CategoryModel> Category_Title;
    private JcPlayerView player;
    String ALL_AUDIO_CATEGORY_URL = "http://www.audio-service.example/music/api/get_all_audio.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_by_category);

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
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mList.getContext(), layoutManager.getOrientation());
        mList.setHasFixedSize(true);
        mList.setLayoutManager(layoutManager);
        mList.addItemDecoration(dividerItemDecoration);

        mAudioListArray = new ArrayList<>();
        jcAudios = new ArrayList<>();
        Category_Title = new ArrayList<>();

        spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The leading "Select Category" entry has an empty id and loads nothing.
                String catId = Category_Title.get(position).getCat_id();
                if (!catId.isEmpty()) {
                    loadAudioList(catId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        EditText search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });

        loadCategories();
        loadAudioList(getIntent().getStringExtra("Cat_id"));
    }

    private void loadCategories() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ALL_AUDIO_CATEGORY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject JO = new JSONObject(response);
                            JSONArray result1 = JO.getJSONArray("cateogries");
                            Category_Title.clear();
                            CategoryModel wallModel1 = new CategoryModel("", "Select Category");
                            Category_Title.add(wallModel1);
                            for (int i = 0; i < result1.length(); i++) {
                                JSONObject jo = result1.getJSONObject(i);
                                CategoryModel wallModel = new CategoryModel(jo.getString("cat_id"), jo.getString("category_name"));
                                Category_Title.add(wallModel);
                            }
                            spinner.setAdapter(new CustomAdapter(AudioByCategoryActivity.this, R.layout.spinner_rows, R.id.mCat_Title, Category_Title));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void loadAudioList(String category_id) {
        String GET_AUDIO_BY_CATEGORY_URL = "http://www.audio-service.example/music/api/get_all_audio_by_cat.php?cat_id=" + category_id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, GET_AUDIO_BY_CATEGORY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject JO = new JSONObject(response);
                            JSONArray result = JO.getJSONArray("products");
                            // New lists for every response, so two loads in flight never mix
                            // their songs.
                            ArrayList<AudioModel> audioList = new ArrayList<>();
                            ArrayList<JcAudio> playlist = new ArrayList<>();
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject jo = result.getJSONObject(i);
                                AudioModel audioModel = new AudioModel();
                                audioModel.setmAudioID(jo.getString("id"));
                                audioModel.setmAudioTitle(jo.getString("audio_title"));
                                audioModel.setmArtistName(jo.getString("artist"));
                                audioModel.setmNumberofPlays(jo.getString("plays"));
                                audioModel.setmImage(jo.getString("image"));
                                audioModel.setmAudioFile(jo.getString("audio_file"));
                                audioList.add(audioModel);
                                playlist.add(JcAudio.createFromURL(jo.getString("audio_title"), jo.getString("audio_file")));
                            }
                            mAudioListArray = audioList;
                            jcAudios = playlist;

                            allAudioListAdapter = new AllAudioListAdapter(getApplicationContext(), mAudioListArray);
                            mList.setAdapter(allAudioListAdapter);

                            player.initPlaylist(jcAudios, AudioByCategoryActivity.this);
                            allAudioListAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AudioModel model) {
                                    player.setVisibility(View.VISIBLE);
                                    player.playAudio(JcAudio.createFromURL(model.getmAudioTitle(), model.getmAudioFile()));
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "Could not load the songs.", Toast.LENGTH_LONG).show();
                    }
                });

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void filter(String text) {
        // Nothing to filter before the first list has loaded.
        if (allAudioListAdapter == null) {
            return;
        }
        if (text.equals("")) {
            allAudioListAdapter.filterList(mAudioListArray);
        } else {
            ArrayList<AudioModel> filterdNames = new ArrayList<>();
            for (AudioModel s : mAudioListArray) {
                if (s.getmAudioTitle().toLowerCase().contains(text.toLowerCase()) || s.getmArtistName().toLowerCase().contains(text.toLowerCase())) {
                    filterdNames.add(s);
                }
            }
            allAudioListAdapter.filterList(filterdNames);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.createNotification(R.mipmap.ic_launcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        Toast.makeText(this, jcAudio.getPath() + " with problems", Toast.LENGTH_LONG).show();
    }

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
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show();
    }
}
