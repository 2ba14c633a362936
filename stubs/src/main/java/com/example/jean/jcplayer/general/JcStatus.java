package com.example.jean.jcplayer.general;

import com.example.jean.jcplayer.model.JcAudio;

// Stand-in for the missing JcPlayer library: a snapshot of JcPlayerView's playback (track,
// state, duration and position in milliseconds) handed to its listener.
public class JcStatus {

    public enum PlayState {
        PREPARED, PLAYING, PAUSED, CONTINUED
    }

    private final JcAudio jcAudio;
    private final PlayState playState;
    private final long duration;
    private final long currentPosition;

    public JcStatus(JcAudio jcAudio, PlayState playState, long duration, long currentPosition) {
        this.jcAudio = jcAudio;
        this.playState = playState;
        this.duration = duration;
        this.currentPosition = currentPosition;
    }

    public JcAudio getJcAudio() {
        return jcAudio;
    }

    public PlayState getPlayState() {
        return playState;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }
}
