package com.selvovio.model.playlistitem

import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Response of the playlistItems and search APIs. Nothing reads it yet, so the items are kept as
 * raw JSON objects.
 */
class PlayListItemResponse {

    @SerializedName("nextPageToken")
    @Expose
    var nextPageToken: String? = null

    @SerializedName("pageInfo")
    @Expose
    var pageInfo: PageInfo? = null

    @SerializedName("items")
    @Expose
    var items: List<JsonObject>? = null

    class PageInfo {

        @SerializedName("totalResults")
        @Expose
        var totalResults: Int? = null
    }
}
