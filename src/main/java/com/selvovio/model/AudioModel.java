/*
 * Mutable record of one audio item, kept as strings plus an int view type, with no checks on any
 * value. The adapters read its id, title, artist, image and file to fill a card, decide favourite
 * state and build download requests.
 */
package com.selvovio.model;

public class AudioModel {
    private String mAudioID;
    private String mAudioTitle;
    private String mCategoryTitle;
    private String mArtistName;
    /**
     * Kept as text, so any play count stays in the form it was set.
     */
    private String mNumberofPlays;
    /**
     * Used by the adapters as the download URL and as the source of the saved file name.
     */
    private String mAudioFile;
    /**
     * A null or empty value makes the adapters show the placeholder image.
     */
    private String mImage;
    /**
     * Stays 0 until setViewType is called.
     */
    private int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getmAudioID() {
        return mAudioID;
    }

    public void setmAudioID(String mAudioID) {
        this.mAudioID = mAudioID;
    }

    public String getmAudioTitle() {
        return mAudioTitle;
    }

    public void setmAudioTitle(String mAudioTitle) {
        this.mAudioTitle = mAudioTitle;
    }

    public String getmCategoryTitle() {
        return mCategoryTitle;
    }

    public void setmCategoryTitle(String mCategoryTitle) {
        this.mCategoryTitle = mCategoryTitle;
    }

    public String getmArtistName() {
        return mArtistName;
    }

    public void setmArtistName(String mArtistName) {
        this.mArtistName = mArtistName;
    }

    public String getmNumberofPlays() {
        return mNumberofPlays;
    }

    public void setmNumberofPlays(String mNumberofPlays) {
        this.mNumberofPlays = mNumberofPlays;
    }

    public String getmAudioFile() {
        return mAudioFile;
    }

    public void setmAudioFile(String mAudioFile) {
        this.mAudioFile = mAudioFile;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }
}
