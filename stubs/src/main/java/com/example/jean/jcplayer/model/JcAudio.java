package com.example.jean.jcplayer.model;

// Stand-in for the missing JcPlayer library: one track for JcPlayerView, a title and the URL or
// file path to play.
public class JcAudio {

    private final String title;
    private final String path;

    private JcAudio(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public static JcAudio createFromURL(String title, String url) {
        return new JcAudio(title, url);
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
