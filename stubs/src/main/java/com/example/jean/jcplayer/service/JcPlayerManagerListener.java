package com.example.jean.jcplayer.service;

import android.support.annotation.NonNull;

import com.example.jean.jcplayer.general.JcStatus;

// Stand-in for the missing JcPlayer library: playback callbacks of JcPlayerView, all on the main
// thread.
public interface JcPlayerManagerListener {

    void onPreparedAudio(@NonNull JcStatus jcStatus);

    void onCompletedAudio();

    void onContinueAudio(@NonNull JcStatus jcStatus);

    void onPaused(@NonNull JcStatus jcStatus);

    void onPlaying(@NonNull JcStatus jcStatus);

    void onTimeChanged(@NonNull JcStatus jcStatus);

    void onJcpError(@NonNull Throwable throwable);
}
