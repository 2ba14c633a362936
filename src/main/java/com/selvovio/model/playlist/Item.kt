/*
 * Gson maps one playlist entry of the JSON into these nested classes, matching each JSON key to
 * the field with the same SerializedName. Snippet, Thumbnails, Thumbnail and ContentDetails follow
 * the nesting of the JSON. A reader reaches the thumbnail address through snippet, thumbnails,
 * medium and url, and each step is nullable, so each step needs a safe call.
 */
package com.selvovio.model.playlist

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One playlist: its id, title, medium thumbnail and video count. Missing parts stay null.
 */
class Item {

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("snippet")
    @Expose
    var snippet: Snippet? = null

    @SerializedName("contentDetails")
    @Expose
    var contentDetails: ContentDetails? = null

    class Snippet {

        @SerializedName("title")
        @Expose
        var title: String? = null

        @SerializedName("thumbnails")
        @Expose
        var thumbnails: Thumbnails? = null
    }

    class Thumbnails {

        @SerializedName("medium")
        @Expose
        var medium: Thumbnail? = null
    }

    class Thumbnail {

        @SerializedName("url")
        @Expose
        var url: String? = null
    }

    class ContentDetails {

        @SerializedName("itemCount")
        @Expose
        var itemCount: Int? = null
    }
}
