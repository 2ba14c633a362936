package com.example.jean.jcplayer.general.errors;

import android.support.annotation.NonNull;

import com.example.jean.jcplayer.model.JcAudio;

// Stand-in for the missing JcPlayer library: told by JcPlayerView when a track's path cannot be
// played (nothing is played then).
public interface OnInvalidPathListener {

    void onPathError(@NonNull JcAudio jcAudio);
}
