package com.selvovio.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the playlists API. Only the playlists are kept; Gson skips the other fields.
 */
public class PlayListResponse {

    /**
     * Null when the response carries no items array.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
