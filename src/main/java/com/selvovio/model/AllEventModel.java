package com.selvovio.model;

/**
 * One event of the full event list. The image is the event's banner address.
 */
public class AllEventModel {

    private String mEventTitle;
    private String mDate;
    private String mLocation;
    private String mBanner;
    private String mArtistName;

    public AllEventModel(String title, String date, String location, String image, String artist) {
        mEventTitle = title;
        mDate = date;
        mLocation = location;
        mBanner = image;
        mArtistName = artist;
    }

    public String getmEventTitle() {
        return mEventTitle;
    }

    public String getmDate() {
        return mDate;
    }

    public String getmLocation() {
        return mLocation;
    }

    public String getmBanner() {
        return mBanner;
    }

    public String getmArtistName() {
        return mArtistName;
    }
}
