/*
 * Shows the details of one artist whose id arrives in the "artist_id" intent extra. onCreate
 * reuses the category layout with its spinner and search field hidden. fetchProfileInfo then POSTs
 * the id and turns each "products" entry into an AllArtistModel row for ArtistDetailAdapter. Parse
 * and network failures only show a toast, and the list then shows nothing.
 */
package com.selvovio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selvovio.util.MySingleton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selvovio.R;
import com.selvovio.adapter.ArtistDetailAdapter;
import com.selvovio.model.AllArtistModel;
import com.selvovio.model.CategoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtistDetailActivity extends AppCompatActivity {
    RecyclerView mList;
    ArtistDetailAdapter artistDetailAdapter;
    private ArrayList<AllArtistModel> mArtistList;
    ArrayList<CategoryModel> categoryTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_by_category);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation starts MainActivity and finishes this screen instead of returning
                // through the back stack.
                Intent intent = new Intent(ArtistDetailActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        Spinner cities = findViewById(R.id.spinner);
        EditText editText = findViewById(R.id.search);
        // The shared layout_by_category layout carries a spinner and a search box that this screen
        // does not use, so both are hidden.
        cities.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);


        mList = findViewById(R.id.main_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setHasFixedSize(true);
        mList.setLayoutManager(layoutManager);

        // Create Array
        mArtistList = new ArrayList<>();
        categoryTitles = new ArrayList<CategoryModel>();
        // If the extra is absent, getStringExtra returns null and string concatenation puts the
        // text "null" into the request.
        fetchProfileInfo(getIntent().getStringExtra("artist_id"));

    }

    /**
     * Clears the rows, then POSTs with the artist id in the query string and no body. Volley
     * delivers the reply to the listener on the main thread.
     */
    private void fetchProfileInfo(String category_id) {

        mArtistList.clear();
        String GET_AUDIO_BY_CATEGORY_URL = "http://www.audio-service.example/music/api/get_artist_detail.php?artist_id=" + category_id;
        StringRequest profileRequest = new StringRequest(Request.Method.POST, GET_AUDIO_BY_CATEGORY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "products" key or field throws JSONException into the catch. Rows
                    // parsed before it stay in mArtistList, but no adapter is attached.
                    JSONArray result = jsonObject.getJSONArray("products");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jo = result.getJSONObject(i);
                        AllArtistModel artistModel = new AllArtistModel();
                        artistModel.setmArtist_id(jo.getString("id"));
                        // The artist's name is kept in the model's event title field, and the
                        // image URL is kept as its banner.
                        artistModel.setmEventTitle(jo.getString("name"));
                        artistModel.setmAbout(jo.getString("about"));
                        artistModel.setmBanner(jo.getString("image"));
                        mArtistList.add(artistModel);
                    }
                    // Each reply builds a new adapter over mArtistList, replacing any previous
                    // one.
                    artistDetailAdapter = new ArtistDetailAdapter(getApplicationContext(), mArtistList);
                    mList.setAdapter(artistDetailAdapter);
                    artistDetailAdapter.notifyDataSetChanged();


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Shows the parser's message prefixed with "Json error: ".
                    Toast.makeText(getApplicationContext(), "Json error: "+e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors show Volley's message, and nothing is retried.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
//the app's one request queue
        RequestQueue requestQueue = MySingleton.getInstance(this).getRequestQueue();

//adding the string request to request queue
        requestQueue.add(profileRequest);
    }
}
