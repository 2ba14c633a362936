package com.selvovio.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import com.selvovio.R;
import com.selvovio.fragment.PlayListVideoItemFragment;

/**
 * Hosts PlayListVideoItemFragment for the list its extras describe and plays the chosen video in
 * the WebView above it.
 */
public class VideoListActivity extends AppCompatActivity implements PlayListVideoItemFragment.OnVideoSelectedListener {
    private WebView videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.getSettings().setJavaScriptEnabled(true);

        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // The callers' extras (CHANNEL_ID, PLAY_LIST_ID, QUERY and the Int VIDEO_TYPE) are
            // the fragment's arguments.
            PlayListVideoItemFragment fragment = new PlayListVideoItemFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.video_container, fragment)
                    .commit();
        }
    }

    @Override
    public void onVideoSelected(@NonNull String videoId) {
        videoPlayer.loadUrl("https://www.youtube.com/embed/" + videoId);
    }

    @Override
    public void onEmptyVideoList(boolean isVisible) {
        if (isVisible) {
            videoPlayer.setVisibility(View.GONE);
        }
    }
}
