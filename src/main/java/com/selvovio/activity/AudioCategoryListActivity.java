package com.selvovio.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.android.volley.Response;
import com.example.jean.jcplayer.model.JcAudio;
import com.selvovio.R;
import com.selvovio.model.AudioModel;
import com.selvovio.player.AudioPlayerActivity;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Lists the songs of one backend category and plays a tapped song in the JcPlayerView.
 * AudioRingtoneActivity, AudioCallerTuneActivity and DJRemixActivity extend it, giving the
 * category id and their row adapter.
 */
public abstract class AudioCategoryListActivity extends AudioPlayerActivity {

    /**
     * The cat_id whose songs this screen lists.
     */
    protected abstract String getCategoryId();

    /**
     * Builds the row adapter for list, with this activity as its OnItemClickListener.
     */
    protected abstract RecyclerView.Adapter<?> createAdapter(ArrayList<AudioModel> list);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_program);

        String url = "http://www.audio-service.example/music/api/get_all_audio_by_cat.php?cat_id=" + getCategoryId();
        load(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<JcAudio> jcAudios = new ArrayList<>();
                    mList.setAdapter(createAdapter(parseSongs(response, jcAudios)));
                    player.initPlaylist(jcAudios, AudioCategoryListActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "Could not load the songs.");
    }
}
