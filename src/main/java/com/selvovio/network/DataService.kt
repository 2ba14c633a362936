/*
 * Declares the HTTP GET endpoints that Retrofit turns into calls, each returning an RxJava
 * Observable of a Gson-parsed response. Method arguments are appended as query parameters after
 * the fixed query in each path. Most calls send a fields filter so the reply carries only what the
 * models map.
 */
package com.selvovio.network

import com.selvovio.model.playlist.PlayListResponse
import com.selvovio.model.playlistitem.PlayListItemResponse
import com.selvovio.model.videoduration.VideoDurationResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit service definitions
 */
interface DataService {

    /**
     * Newest-first video search within one channel; the nextPageToken in a reply can be passed
     * back as pageToken to get the following page.
     */
    @GET("search?part=snippet,id&order=date&type=video&fields=nextPageToken,pageInfo(totalResults),items(id(videoId),snippet(title,thumbnails,publishedAt))")
    fun getAllPlayListItem(
        @Query("key") key: String,
        @Query("channelId") channelId: String,
        @Query("pageToken") pageToken: String,
        @Query("maxResults") maxResults: Int
    ): Observable<PlayListItemResponse>

    /**
     * Same fixed query as getAllPlayListItem plus the q term, so results arrive in the same
     * PlayListItemResponse shape.
     */
    @GET("search?part=snippet,id&order=date&type=video&fields=nextPageToken,pageInfo(totalResults),items(id(videoId),snippet(title,thumbnails,publishedAt))")
    fun getSearchListItem(
        @Query("key") key: String,
        @Query("channelId") channelId: String,
        @Query("pageToken") pageToken: String,
        @Query("maxResults") maxResults: Int,
        @Query("q") q: String
    ): Observable<PlayListItemResponse>

    /**
     * maxResults is a String here, unlike the Int in the other calls; the comma in part is already
     * encoded as %2C.
     */
    @GET("playlists?part=snippet%2CcontentDetails")
    fun getPlayList(@Query("channelId") channelId: String,
                    @Query("maxResults") maxResults: String,
                    @Query("key") key: String): Observable<PlayListResponse>

    /**
     * pageToken is nullable, and Retrofit leaves a null query parameter out of the URL entirely.
     */
    @GET("playlistItems?part=snippet%2CcontentDetails&fields=items%2CnextPageToken%2CpageInfo")
    fun getPlayListItem(@Query("maxResults") maxResults: Int,
                        @Query("pageToken") pageToken: String?,
                        @Query("playlistId") playlistId: String,
                        @Query("key") key: String): Observable<PlayListItemResponse>

    /**
     * The whole id argument goes in one query parameter; the reply keeps only each item's
     * duration, read through VideoDurationResponse.
     */
    @GET("videos?part=contentDetails&fields=pageInfo(totalResults),items(contentDetails(duration))")
    fun getPlayListItemDuration(
        @Query("id") id: String,
        @Query("key") key: String
    ): Observable<VideoDurationResponse>

}
