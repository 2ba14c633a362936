/*
 * Turns the shared list screen into a bare player. It hides the list, shows the player bar, and
 * builds a one-entry playlist from the radio stream address in Constants.APIS, which starts
 * playing at once.
 */
package com.selvovio.activity;

import android.os.Bundle;
import android.view.View;

import com.example.jean.jcplayer.model.JcAudio;
import com.example.jean.jcplayer.view.JcPlayerView;
import com.selvovio.R;
import com.selvovio.player.AudioPlayerActivity;
import com.selvovio.util.Constants;

import java.util.ArrayList;

/**
 * Plays the radio stream in the JcPlayerView as soon as the screen opens.
 */
public class RadioPlayActivity extends AudioPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_program);
        mList.setVisibility(View.GONE);
        player.setVisibility(View.VISIBLE);

        JcAudio radio = JcAudio.createFromURL("Radio", Constants.APIS.RADIO_URL);
        ArrayList<JcAudio> jcAudios = new ArrayList<>();
        jcAudios.add(radio);
        // The playlist is set before playAudio, so the stream being played is the playlist's only
        // entry.
        player.initPlaylist(jcAudios, this);
        player.playAudio(radio);
    }
}
