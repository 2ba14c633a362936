package com.selvovio.model;

/**
 * One artist category of the home screen: name, category id and image address.
 */
public class ArtistModel {

    private String mArtistName;
    private String mCat_id;
    private String mArtistImage;

    public ArtistModel(String catName, String catId, String catImage) {
        mArtistName = catName;
        mCat_id = catId;
        mArtistImage = catImage;
    }

    public String getmArtistName() {
        return mArtistName;
    }

    public String getmCat_id() {
        return mCat_id;
    }

    public String getmArtistImage() {
        return mArtistImage;
    }
}
