/*
 * Shows the songs of one category, lets the user switch category through a spinner, and narrows
 * the shown rows with a search box. onCreate wires the spinner and the text watcher, then starts
 * two requests: one for the category names that fill the spinner, and one for the songs of the
 * category id passed in the intent. Each song response replaces mAudioListArray, jcAudios and
 * allAudioListAdapter together and gives the player the new playlist. filter always reads
 * mAudioListArray, so it works on the songs of the latest response.
 */
package com.selvovio.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.Response;
import com.example.jean.jcplayer.model.JcAudio;
import com.selvovio.R;
import com.selvovio.player.AudioPlayerActivity;
import com.selvovio.adapter.AllAudioListAdapter;
import com.selvovio.adapter.CustomAdapter;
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
public class AudioByCategoryActivity extends AudioPlayerActivity {
    Spinner spinner;
    AllAudioListAdapter allAudioListAdapter;
    private ArrayList<AudioModel> mAudioListArray;
    ArrayList<JcAudio> jcAudios;
    /**
     * Spinner entries by position. Index 0 is the placeholder added in loadCategories, and the
     * same list is handed to CustomAdapter, so a spinner position is also an index into this list.
     */
    ArrayList<CategoryModel> categoryTitles;
    String ALL_AUDIO_CATEGORY_URL = "http://www.audio-service.example/music/api/get_all_audio.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.layout_by_category);

        mAudioListArray = new ArrayList<>();
        jcAudios = new ArrayList<>();
        categoryTitles = new ArrayList<>();

        spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The leading "Select Category" entry has an empty id and loads nothing.
                String catId = categoryTitles.get(position).getCat_id();
                // Setting the spinner's adapter in loadCategories can report position 0 as
                // selected; the placeholder's empty id keeps that from replacing the songs of the
                // intent's category.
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
                // Runs after every edit, deletions included, so the shown rows follow the box as
                // the user types.
                filter(s.toString());
            }
        });

        loadCategories();
        // The "Cat_id" extra is appended to the query unchanged. If the extra is missing,
        // getStringExtra gives null and string concatenation turns it into the text "null".
        loadAudioList(getIntent().getStringExtra("Cat_id"));
    }

    private void loadCategories() {
        load(ALL_AUDIO_CATEGORY_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray categories = jsonObject.getJSONArray("cateogries");
                            // Cleared first, so a second response does not add a second
                            // placeholder and duplicate categories.
                            categoryTitles.clear();
                            CategoryModel selectCategory = new CategoryModel("", "Select Category");
                            categoryTitles.add(selectCategory);
                            for (int i = 0; i < categories.length(); i++) {
                                JSONObject jo = categories.getJSONObject(i);
                                CategoryModel categoryModel = new CategoryModel(jo.getString("cat_id"), jo.getString("category_name"));
                                categoryTitles.add(categoryModel);
                            }
                            // From here on, spinner position i shows categoryTitles.get(i), which
                            // is what onItemSelected relies on when it looks up the id.
                            spinner.setAdapter(new CustomAdapter(AudioByCategoryActivity.this, R.layout.spinner_rows, R.id.mCat_Title, categoryTitles));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, "Could not load the categories.");
    }

    private void loadAudioList(String category_id) {
        // The id is added to the query as is; for example, category id "7" gives the query
        // cat_id=7.
        String GET_AUDIO_BY_CATEGORY_URL = "http://www.audio-service.example/music/api/get_all_audio_by_cat.php?cat_id=" + category_id;
        load(GET_AUDIO_BY_CATEGORY_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // New lists for every response, so two loads in flight never mix
                            // their songs.
                            ArrayList<JcAudio> playlist = new ArrayList<>();
                            // parseSongs fills playlist in the same order as the returned songs,
                            // so row i and playlist entry i are the same track.
                            mAudioListArray = parseSongs(response, playlist);
                            jcAudios = playlist;

                            allAudioListAdapter = new AllAudioListAdapter(getApplicationContext(), mAudioListArray);
                            mList.setAdapter(allAudioListAdapter);

                            // Each category load hands the player its new playlist, with this
                            // activity as the listener.
                            player.initPlaylist(jcAudios, AudioByCategoryActivity.this);
                            // Row taps go to AudioPlayerActivity.onItemClick, which shows the
                            // player and plays the tapped song.
                            allAudioListAdapter.setOnItemClickListener(AudioByCategoryActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, "Could not load the songs.");
    }

    private void filter(String text) {
        // Nothing to filter before the first list has loaded.
        if (allAudioListAdapter == null) {
            return;
        }
        // An empty query shows every song of the latest response again.
        if (text.equals("")) {
            allAudioListAdapter.filterList(mAudioListArray);
        } else {
            ArrayList<AudioModel> filterdNames = new ArrayList<>();
            for (AudioModel s : mAudioListArray) {
                // The match ignores case and looks for a substring of the title or the artist. For
                // example, "ro" matches the title "Rock On" and the artist "Aroha".
                if (s.getmAudioTitle().toLowerCase().contains(text.toLowerCase()) || s.getmArtistName().toLowerCase().contains(text.toLowerCase())) {
                    filterdNames.add(s);
                }
            }
            // filterList gets a new list each time, so mAudioListArray itself is never narrowed
            // and each search starts from all songs.
            allAudioListAdapter.filterList(filterdNames);
        }
    }
}
