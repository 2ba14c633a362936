/*
 * Mutable holder for one artist entry: an id, event title, about text and banner. The fields are
 * public and also have plain getters and setters, so writes through either route are seen by both,
 * with no checks on the values.
 */
package com.selvovio.model;

public class AllArtistModel {


    public String getmArtist_id() {
        return mArtist_id;
    }

    public void setmArtist_id(String mArtist_id) {
        this.mArtist_id = mArtist_id;
    }

    public String mArtist_id;

    public String getmEventTitle() {
        return mEventTitle;
    }

    public void setmEventTitle(String mEventTitle) {
        this.mEventTitle = mEventTitle;
    }

    public String getmAbout() {
        return mAbout;
    }

    public void setmAbout(String mAbout) {
        this.mAbout = mAbout;
    }

    public String getmBanner() {
        return mBanner;
    }

    public void setmBanner(String mBanner) {
        this.mBanner = mBanner;
    }

    public String mEventTitle;
    public String mAbout;
    public String mBanner;

}
