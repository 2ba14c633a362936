/*
 * Wraps one items entry so Gson can reach its nested contentDetails duration.
 */
package com.selvovio.model.videoduration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ItemDuration {

    @SerializedName("contentDetails")
    @Expose
    var contentDetails: ContentDetails? = null

}
