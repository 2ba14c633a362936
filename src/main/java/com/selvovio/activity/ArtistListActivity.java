/*
 * Fetches the artist list once when the screen opens and shows it in the list that
 * AudioPlayerActivity sets up. onCreate calls setUpScreen, which assigns mList, and then starts
 * the request through load. The response callback turns the JSON "products" array into
 * AllArtistModel rows and hands them to ArtistListAdapter. A failed request only shows the toast
 * text passed to load. Malformed JSON is printed and leaves the list without an adapter.
 */
package com.selvovio.activity;

import android.os.Bundle;

import com.android.volley.Response;
import com.selvovio.R;
import com.selvovio.player.AudioPlayerActivity;
import com.selvovio.adapter.ArtistListAdapter;
import com.selvovio.model.AllArtistModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists all artists; a row opens ArtistDetailActivity through ArtistListAdapter.
 */
public class ArtistListActivity extends AudioPlayerActivity {
    private ArrayList<AllArtistModel> mArtistList;
    String ALL_ARTIST_URL = "http://www.audio-service.example/music/api/get_all_artist.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadArtistList, because the response callback sets its adapter on mList,
        // which setUpScreen assigns.
        setUpScreen(R.layout.activity_program);

        mArtistList = new ArrayList<>();
        loadArtistList();
    }

    private void loadArtistList() {
        load(ALL_ARTIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "products" key, or a missing field in any entry, throws
                    // JSONException into the catch below. Entries parsed before that stay in
                    // mArtistList, but no adapter is set, so the screen stays empty.
                    JSONArray result = jsonObject.getJSONArray("products");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jo = result.getJSONObject(i);
                        AllArtistModel artistModel = new AllArtistModel();
                        artistModel.setmArtist_id(jo.getString("id"));
                        artistModel.setmEventTitle(jo.getString("name"));
                        artistModel.setmAbout(jo.getString("about"));
                        artistModel.setmBanner(jo.getString("image"));
                        mArtistList.add(artistModel);
                    }
                    mList.setAdapter(new ArtistListAdapter(getApplicationContext(), mArtistList));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "Could not load the artists.");
    }
}
