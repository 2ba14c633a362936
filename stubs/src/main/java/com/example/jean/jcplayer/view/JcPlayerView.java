/*
 * Unlike the JcPlayer library's view, which also shows a seek bar, elapsed and total time and
 * next, previous and repeat buttons and can step through its playlist, this stub shows only a
 * title and one play/pause button. Here initPlaylist only stores the list, each track plays only
 * when playAudio is called for it, and the end of a track starts nothing further.
 */
package com.example.jean.jcplayer.view;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jean.jcplayer.general.JcStatus;
import com.example.jean.jcplayer.general.errors.OnInvalidPathListener;
import com.example.jean.jcplayer.model.JcAudio;
import com.example.jean.jcplayer.service.JcPlayerManagerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// Stand-in for the missing JcPlayer library: a small player bar (track title and a play/pause
// button) that plays one JcAudio at a time through android.media.MediaPlayer, reports playback to
// a JcPlayerManagerListener and can show an ongoing notification for the current track.
public class JcPlayerView extends LinearLayout {

    private static final String CHANNEL_ID = "jcplayer";
    private static final int NOTIFICATION_ID = 1001;
    private static final long TICK_MS = 1000;

    private final TextView titleView;
    private final Button playPauseButton;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private List<JcAudio> playlist = new ArrayList<>();
    private JcPlayerManagerListener listener;
    private MediaPlayer mediaPlayer;
    private JcAudio currentAudio;
    // null while nothing is loaded or after completion or an error; PREPARED while preparing.
    private JcStatus.PlayState state;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (state == JcStatus.PlayState.PLAYING && listener != null) {
                listener.onTimeChanged(status(JcStatus.PlayState.PLAYING));
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public JcPlayerView(Context context) {
        this(context, null);
    }

    public JcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        titleView = new TextView(context);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        playPauseButton = new Button(context);
        playPauseButton.setText("Play");
        playPauseButton.setEnabled(false);
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void initPlaylist(List<JcAudio> playlist, JcPlayerManagerListener listener) {
        this.playlist = new ArrayList<>(playlist);
        this.listener = listener;
    }

    public void playAudio(JcAudio jcAudio) {
        if (!isValidPath(jcAudio.getPath())) {
            if (listener instanceof OnInvalidPathListener) {
                ((OnInvalidPathListener) listener).onPathError(jcAudio);
            }
            return;
        }
        releasePlayer();
        currentAudio = jcAudio;
        titleView.setText(jcAudio.getTitle());

        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                mp.start();
                if (listener != null) {
                    listener.onPreparedAudio(status(JcStatus.PlayState.PREPARED));
                }
                setState(JcStatus.PlayState.PLAYING);
                if (listener != null) {
                    listener.onPlaying(status(JcStatus.PlayState.PLAYING));
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                setState(null);
                if (listener != null) {
                    listener.onCompletedAudio();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    fail(new IllegalStateException("MediaPlayer error " + what + ", extra " + extra));
                }
                return true;
            }
        });
        setState(JcStatus.PlayState.PREPARED);
        try {
            String path = jcAudio.getPath();
            if (path.toLowerCase(Locale.ROOT).startsWith("content://")) {
                player.setDataSource(getContext(), Uri.parse(path));
            } else {
                player.setDataSource(path);
            }
            player.prepareAsync();
        } catch (Exception e) {
            fail(e);
        }
    }

    /**
     * The notification built here carries only the track title and a Playing or Paused line,
     * without the play, pause, next and previous controls of the library's notification. Tapping
     * it does nothing, because no content intent is set.
     */
    public void createNotification(int iconResource) {
        if (currentAudio == null
                || (state != JcStatus.PlayState.PLAYING && state != JcStatus.PlayState.PAUSED)) {
            return;
        }
        NotificationManager manager =
                (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Player", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), CHANNEL_ID)
                .setSmallIcon(iconResource)
                .setContentTitle(currentAudio.getTitle())
                .setContentText(state == JcStatus.PlayState.PAUSED ? "Paused" : "Playing")
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void kill() {
        releasePlayer();
        NotificationManager manager =
                (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    private void togglePlayPause() {
        if (mediaPlayer == null) {
            return;
        }
        if (state == JcStatus.PlayState.PLAYING) {
            mediaPlayer.pause();
            setState(JcStatus.PlayState.PAUSED);
            if (listener != null) {
                listener.onPaused(status(JcStatus.PlayState.PAUSED));
            }
        } else if (state == JcStatus.PlayState.PAUSED) {
            mediaPlayer.start();
            setState(JcStatus.PlayState.PLAYING);
            if (listener != null) {
                listener.onContinueAudio(status(JcStatus.PlayState.CONTINUED));
            }
        }
    }

    // Sets the state, the button and the once-a-second ticker, which runs only while playing.
    private void setState(JcStatus.PlayState newState) {
        state = newState;
        handler.removeCallbacks(ticker);
        if (state == JcStatus.PlayState.PLAYING) {
            handler.postDelayed(ticker, TICK_MS);
        }
        playPauseButton.setText(state == JcStatus.PlayState.PLAYING ? "Pause" : "Play");
        playPauseButton.setEnabled(state == JcStatus.PlayState.PLAYING || state == JcStatus.PlayState.PAUSED);
    }

    private void fail(Throwable throwable) {
        releasePlayer();
        if (listener != null) {
            listener.onJcpError(throwable);
        }
    }

    private void releasePlayer() {
        setState(null);
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // stop() is not allowed before prepare finished; release() still is.
            }
            player.release();
        }
    }

    private JcStatus status(JcStatus.PlayState playState) {
        // Only called once the player is prepared, when duration and position are valid.
        long duration = 0;
        long position = 0;
        if (mediaPlayer != null) {
            duration = mediaPlayer.getDuration();
            position = mediaPlayer.getCurrentPosition();
        }
        return new JcStatus(currentAudio, playState, duration, position);
    }

    private static boolean isValidPath(String path) {
        if (path == null || path.trim().isEmpty()) {
            return false;
        }
        String lower = path.trim().toLowerCase(Locale.ROOT);
        if (lower.startsWith("http://") || lower.startsWith("https://")
                || lower.startsWith("file://") || lower.startsWith("content://")) {
            return true;
        }
        return new File(path).exists();
    }
}
