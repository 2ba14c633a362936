/*
 * Carries the totalResults count Gson maps from a response's pageInfo object.
 */
package com.selvovio.model.videoduration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PageInfo {

    @SerializedName("totalResults")
    @Expose
    var totalResults: Int? = null

}
