/*
 * Holds the duration string Gson reads from a video's contentDetails object.
 */
package com.selvovio.model.videoduration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ContentDetails {

    @SerializedName("duration")
    @Expose
    var duration: String? = null

}
