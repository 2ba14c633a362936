/*
 * Fetches the home endpoint and shows only its "upcoming_events" array, as a full list. onCreate
 * prepares the shared list through setUpScreen and then calls loadEventList. The response callback
 * turns each entry into an AllEventModel and sets a MorEventAdapter. A failed request shows the
 * toast text given to load. A JSON error is printed and no adapter is set.
 */
package com.selvovio.activity;

import android.os.Bundle;

import com.android.volley.Response;
import com.selvovio.R;
import com.selvovio.player.AudioPlayerActivity;
import com.selvovio.adapter.MorEventAdapter;
import com.selvovio.model.AllEventModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists all upcoming events of the home screen's events row.
 */
public class ProgramActivity extends AudioPlayerActivity {
    private ArrayList<AllEventModel> mEventList;
    String HOME_URL = "http://www.media-portal.example/api/get_home.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_program);

        mEventList = new ArrayList<>();
        loadEventList();
    }

    private void loadEventList() {
        load(HOME_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray result = jsonObject.getJSONArray("upcoming_events");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jo = result.getJSONObject(i);
                        // getString throws on any of the five keys missing, which ends the loop in
                        // the catch. The arguments follow the constructor order title, date,
                        // location, image, artist; swapping two of them swaps the shown fields.
                        AllEventModel eventModel = new AllEventModel(jo.getString("title"), jo.getString("event_date"),
                                jo.getString("location"), jo.getString("image"), jo.getString("artist"));
                        mEventList.add(eventModel);
                    }
                    mList.setAdapter(new MorEventAdapter(ProgramActivity.this, mEventList));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "Could not load the events.");
    }
}
