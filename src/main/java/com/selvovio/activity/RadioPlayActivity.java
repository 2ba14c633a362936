package com.selvovio.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.example.jean.jcplayer.general.JcStatus;
import com.example.jean.jcplayer.general.errors.OnInvalidPathListener;
import com.example.jean.jcplayer.model.JcAudio;
import com.example.jean.jcplayer.service.JcPlayerManagerListener;
import com.example.jean.jcplayer.view.JcPlayerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selvovio.R;
import com.selvovio.util.Constants;

import java.util.ArrayList;

/**
 * Plays the radio stream in the JcPlayerView as soon as the screen opens.
 */
public class RadioPlayActivity extends AppCompatActivity implements OnInvalidPathListener, JcPlayerManagerListener {
    private JcPlayerView player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program);

        findViewById(R.id.main_list).setVisibility(View.GONE);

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

        player = findViewById(R.id.jcplayer);
        player.setVisibility(View.VISIBLE);

        JcAudio radio = JcAudio.createFromURL("Radio", Constants.APIS.RADIO_URL);
        ArrayList<JcAudio> jcAudios = new ArrayList<>();
        jcAudios.add(radio);
        player.initPlaylist(jcAudios, this);
        player.playAudio(radio);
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
