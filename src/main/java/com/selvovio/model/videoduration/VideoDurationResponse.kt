/*
 * Root of the video duration response; Gson fills pageInfo and items, leaving either null if its
 * key is missing.
 */
package com.selvovio.model.videoduration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Response for Video Duration API
 */
class VideoDurationResponse {

    @SerializedName("pageInfo")
    @Expose
    var pageInfo: PageInfo? = null

    @SerializedName("items")
    @Expose
    var items: List<ItemDuration>? = null
}
