package com.selvovio.player;

import android.support.v7.app.AppCompatActivity;

// Placeholder: Search and AllAudioListActivity only take their log tag from this class's name.
public class AudioPlayerActivity extends AppCompatActivity {
}
