package com.selvovio.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.constraint.Group
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NoConnectionError
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.selvovio.R
import com.selvovio.adapter.endlessscroll.InfiniteScrollListener
import com.selvovio.adapter.multiselect.MainInterface
import com.selvovio.adapter.multiselect.MyAdapter
import com.selvovio.database.VideoDBHelper
import com.selvovio.util.Constants
import com.selvovio.util.FancyToast
import com.selvovio.util.MySingleton
import com.selvovio.util.Utils

import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * This fragment lists videos from the favourite or recent tables, or page by page from a YouTube
 * playlist, a channel, or a search within a channel. Durations are fetched in a second request per
 * page.
 */
class PlayListVideoItemFragment : Fragment(), View.OnClickListener, MainInterface {
     private var videoDB: VideoDBHelper? = null
    private var mDuration: String = "00:00"
    private var mIsAppFirstLaunched = true
    private var mIsFirstVideo: Boolean = true
    private var mIsFirstCurrent: Boolean = true
    private var mIsStillLoading = true
    private var mIsLoadMore = true
    /**
     * An empty token requests the first page. It is also set to empty once the last page has been
     * read.
     */
    private var mNextPageToken = ""
    /**
     * This holds the current page's videos until their durations arrive in GetDurationList.
     */
    private var mTempVideoData = ArrayList<HashMap<String, String>>()
    /**
     * These are the comma-joined ids of the current page, sent in one duration request.
     */
    private var mVideoIds = ""
    private var currentVideo = HashMap<String, String>()
    private var mCallback: OnVideoSelectedListener? = null

     var actionMode: ActionMode? = null

    /**
     * Callbacks to the hosting activity
     */

    interface OnVideoSelectedListener {
        fun onVideoSelected(videoId: String)
        fun onEmptyVideoList(isVisible: Boolean)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_video_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A hosting activity that does not implement OnVideoSelectedListener makes this cast throw
        // ClassCastException.
        mCallback = activity as OnVideoSelectedListener?
        videoDB = VideoDBHelper(activity)
        //Start Initialized of xml
        /**
         * Retry Button and cancel button during no connection
         * cancel button will finish activity
         */
        view.findViewById<Button>(R.id.btn_retry).setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)

        view.findViewById<ImageView>(R.id.btn_fav).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.btn_share).setOnClickListener(this)

        // for first time progress circle will show
        view.findViewById<ProgressBar>(R.id.prg_loading).visibility = View.VISIBLE

        // check if app loading for first time
        mIsAppFirstLaunched = true
        mIsFirstVideo = true
        // This resets the shared list so a new fragment starts empty instead of appending to the
        // videos of an earlier instance.
        mVideoData = ArrayList()

        // step 1 - Create Layout Manager
        view.findViewById<RecyclerView>(R.id.recycler_view).setHasFixedSize(false)
        val linearLayoutManager = LinearLayoutManager(context)

        // step 2 - setLayoutManager to recyclerView
        view.findViewById<RecyclerView>(R.id.recycler_view)
            .layoutManager = linearLayoutManager

        // adding InfiniteScrollListener to recyclerView and making observe to load more data
        view.findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(
            InfiniteScrollListener(
                { addDataToList() },
                linearLayoutManager
            )
        )

        // step 3 - initialized mAdapter to recyclerView setAdapter
        mAdapter = MyAdapter(context, this)

        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        //End Initialized of xml
        // check if arguments is FAVOURITE_LIST, RECENT_LIST or NORMAL_LIST
        if (arguments?.get(Constants.Extra.VIDEO_TYPE) == Constants.Value.FAVOURITE_LIST) {
            getFavouriteVideo()
        } else if (arguments?.get(Constants.Extra.VIDEO_TYPE) == Constants.Value.RECENT_LIST) {
            getRecentVideo()
        } else {
            getVideoList()
        }

        // assign default isMultiSelect to false
        isMultiSelectOn = false

    }

    /**
     * check if mVideoData is still loading for prevent to trigger again
     */
    private fun addDataToList() {
        // mIsStillLoading works as a gate against repeated page requests while scrolling. It is
        // cleared before a request is posted and set again in GetDurationList, after the page has
        // been appended, or in OnErrorVideoList when a further page failed. mIsLoadMore becomes
        // false once the last page is reached.
        if (mIsStillLoading && mIsLoadMore) {
            // Favourite and recent lists are read from the database in one go in onViewCreated, so
            // scrolling never loads more of them.
            if (arguments?.get(Constants.Extra.VIDEO_TYPE) == Constants.Value.FAVOURITE_LIST || arguments?.get(
                    Constants.Extra.VIDEO_TYPE
                ) == Constants.Value.RECENT_LIST
            ) {

            } else {
                // The gate is closed before the delayed request, so scroll events within the next
                // 500 ms do not queue a second getVideoList.
                mIsStillLoading = false
                // progress circle will show when loading more items from server
                view!!.findViewById<ProgressBar>(R.id.item_prg_bar).visibility =
                    View.VISIBLE

                // delaying for loading items from server, unless the view is destroyed meanwhile
                Handler().postDelayed(
                    {
                        if (view != null) getVideoList()
                    }, 500
                )
            }
        }
    }


    /**
     * Implements [Utils] to checking internet connection is available or not
     * Implements [Constants] to get Urls from it
     * and collects the video ids in mVideoIds for getDuration()
     */
    private fun getVideoList() {
        // No internet  and display message
        if (!Utils.isNetworkAvailable(context)) {
            noResultView(
                Constants.Value.RETRY_ERROR,
                getString(R.string.error_network_title),
                getString(R.string.error_network_desc)
            )
            return
        }
        view!!.findViewById<CardView>(R.id.lyt_error).visibility = View.GONE

        val videoListUrl: String
        // mVideoIds is reset on every page, so the duration request covers only the videos of this
        // page.
        mVideoIds = ""
        var storeVideoId: String? = null
        // The VIDEO_TYPE argument must be present and be an Int, otherwise this cast throws.
        val videoType = arguments?.get(Constants.Extra.VIDEO_TYPE) as Int

        // favourite and reecent video doesn't have API request details
        if (videoType == Constants.Value.PLAY_LIST) {
            // The fields parameter trims the response to the items, nextPageToken and pageInfo
            // that are read here.
            videoListUrl =
                "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet%2CcontentDetails&maxResults=" +
                        "${Constants.Value.MAX_VIDEO}&pageToken=${mNextPageToken}&fields=items%2CnextPageToken%2CpageInfo" +
                        "&playlistId=${arguments!!.getString(Constants.Extra.PLAY_LIST_ID)}&key=${Constants.APIS.API_KEY}"
            // the API key is left out of the log
            Log.v("URL", videoListUrl.substringBefore("&key="))
        } else if (videoType == Constants.Value.ALL_LIST) {
            videoListUrl =
                "https://www.googleapis.com/youtube/v3/search?part=snippet,id&order=date&type=video&fields=nextPageToken," +
                        "pageInfo(totalResults),items(id(videoId),snippet(title,thumbnails,publishedAt))&key=${Constants.APIS.API_KEY}" +
                        "&channelId=${arguments!!.get(Constants.Extra.CHANNEL_ID) as String}&pageToken=${mNextPageToken}&maxResults=${Constants.Value.MAX_VIDEO}"
        } else if (videoType == Constants.Value.SEARCH_LIST) {
            // The query is URL-encoded as UTF-8 so spaces and symbols survive inside the request
            // URL.
            videoListUrl =
                "https://www.googleapis.com/youtube/v3/search?part=snippet,id&order=date&type=video&fields=nextPageToken," +
                        "pageInfo(totalResults),items(id(videoId),snippet(title,thumbnails,publishedAt))&key=${Constants.APIS.API_KEY}" +
                        "&channelId=${arguments!!.get(Constants.Extra.CHANNEL_ID) as String}&q=${URLEncoder.encode(
                            arguments!!.get(Constants.Extra.QUERY) as String,
                            "UTF-8"
                        )}&pageToken=${mNextPageToken}&maxResults=${Constants.Value.MAX_VIDEO}"
        } else
            videoListUrl = ""

        val resreq = JsonObjectRequest(videoListUrl, null,
            object : Response.Listener<JSONObject> {
                internal lateinit var dataItemArray: JSONArray
                internal lateinit var itemSnippetObject: JSONObject
                internal lateinit var itemSnippetThumbnailObject: JSONObject

                override fun onResponse(httpResponse: JSONObject) {
                    // Responses can arrive after the fragment has been detached. Returning here
                    // keeps getString and view from being used without an activity.
                    if ((activity == null) or !isAdded) {
                        return
                    }
                    try {

                        dataItemArray = httpResponse.getJSONArray(Constants.Data_Key.ARRAY_ITEMS)
                        if (dataItemArray.length() > 0) {
                            haveResultView()

                            for (index in 0 until dataItemArray.length()) {
                                val preparedVideo = HashMap<String, String>()
                                val videoItem = dataItemArray.getJSONObject(index)
                                itemSnippetObject =
                                    videoItem.getJSONObject(Constants.Data_Key.OBJECT_ITEMS_SNIPPET)

                                // get video Id from playlist and all
                                // playlist videoId is store in different path against others
                                if (videoType == Constants.Value.PLAY_LIST) {
                                    preparedVideo.put(
                                        Constants.Data_Key.KEY_VIDEO_ID,
                                        itemSnippetObject.getJSONObject(Constants.Data_Key.OBJECT_ITEMS_SNIPPET_RESOURCEID)
                                            .getString(Constants.Data_Key.KEY_VIDEO_ID)
                                    )

                                    storeVideoId =
                                        itemSnippetObject.getJSONObject(Constants.Data_Key.OBJECT_ITEMS_SNIPPET_RESOURCEID)
                                            .getString(Constants.Data_Key.KEY_VIDEO_ID)

                                    // video Id are store in different string for API request
                                    // later it returns Video Duration
                                    mVideoIds =
                                        "$mVideoIds${itemSnippetObject.getJSONObject(Constants.Data_Key.OBJECT_ITEMS_SNIPPET_RESOURCEID)
                                            .getString(Constants.Data_Key.KEY_VIDEO_ID)},"
                                } else {
                                    // videoId is stored in videoItem.id
                                    preparedVideo.put(
                                        Constants.Data_Key.KEY_VIDEO_ID,
                                        videoItem.getJSONObject(Constants.Data_Key.OBJECT_ITEMS_ID)
                                            .getString(Constants.Data_Key.KEY_VIDEO_ID)
                                    )

                                    storeVideoId =
                                        videoItem.getJSONObject(Constants.Data_Key.OBJECT_ITEMS_ID)
                                            .getString(Constants.Data_Key.KEY_VIDEO_ID)

                                    mVideoIds =
                                        "$mVideoIds${videoItem.getJSONObject(Constants.Data_Key.OBJECT_ITEMS_ID)
                                            .getString(Constants.Data_Key.KEY_VIDEO_ID)},"
                                }

                                // Only the first item of the first page is handed to the activity.
                                // mIsFirstVideo is set again only in onViewCreated.
                                if (mIsFirstVideo and (index == 0)) {
                                    mIsFirstVideo = false
                                    // This requires the hosting activity to implement
                                    // OnVideoSelectedListener, because mCallback is dereferenced
                                    // here.
                                    mCallback!!.onVideoSelected(storeVideoId!!)
                                }

                                // videoTitle is stored in itemSnippetObject.title
                                preparedVideo.put(
                                    Constants.Data_Key.KEY_TITLE,
                                    itemSnippetObject.getString(Constants.Data_Key.KEY_TITLE)
                                )
                                // and its published date in itemSnippetObject.publishedAt
                                preparedVideo.put(
                                    Constants.Data_Key.KEY_PUBLISHEDAT,
                                    itemSnippetObject.getString(Constants.Data_Key.KEY_PUBLISHEDAT)
                                )


                                // image url is stored in itemSnippetObject.thumbnails.medium
                                if (itemSnippetObject.has(Constants.Data_Key.OBJECT_ITEMS_SNIPPET_THUMBNAILS)) {
                                    itemSnippetThumbnailObject =
                                        itemSnippetObject.getJSONObject(Constants.Data_Key.OBJECT_ITEMS_SNIPPET_THUMBNAILS)

                                    itemSnippetThumbnailObject =
                                        itemSnippetThumbnailObject.getJSONObject(Constants.Data_Key.OBJECT_ITEMS_SNIPPET_THUMBNAILS_MEDIUM)

                                    preparedVideo[Constants.Data_Key.KEY_URL_THUMBNAILS] =
                                        itemSnippetThumbnailObject.getString(Constants.Data_Key.KEY_URL_THUMBNAILS)
                                } else {
                                    // no thumbnail, store an empty url
                                    preparedVideo[Constants.Data_Key.KEY_URL_THUMBNAILS] = ""
                                }
                                // store preparedVideo in mTempVideoData
                                mTempVideoData.add(preparedVideo)
                            }

                            // a full page with a page token means more videos can be loaded
                            if ((dataItemArray.length() == Constants.Value.MAX_VIDEO) and httpResponse.has(Constants.Data_Key.ARRAY_PAGE_TOKEN)) {
                                mNextPageToken =
                                    httpResponse.getString(Constants.Data_Key.ARRAY_PAGE_TOKEN)
                            } else {
                                // if there aren't video left for loading on server
                                // disable LoadMore
                                mNextPageToken = ""
                                disableLoadmore()
                            }
                            // After the first non-empty page, an empty later page only stops
                            // paging and does not replace the shown list with the empty view.
                            mIsAppFirstLaunched = false
                            // request for duration of video time
                            getDuration()

                        } else {
                            // no video found
                            if (mIsAppFirstLaunched && (mAdapter!!.itemCount <= 0)) {
                                noResultView(
                                    Constants.Value.DISPLAY_ERROR,
                                    getString(R.string.empty_list_search),
                                    getString(R.string.empty_list_search_desc)
                                )
                                mCallback?.onEmptyVideoList(true)
                            }
                            disableLoadmore()
                        }

                    } catch (e: JSONException) {
                        // JSON ERROR
                        view!!.findViewById<ProgressBar>(R.id.prg_loading).visibility =
                            View.GONE
                    }

                    // hide progress circle
                    view!!.findViewById<ProgressBar>(R.id.prg_loading).visibility =
                        View.GONE

                }
            }, OnErrorVideoList()
        )

        // Setting Retry Policy:
        resreq.retryPolicy = DefaultRetryPolicy(
            Constants.Value.ARG_TIMEOUT_MS,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        MySingleton.getInstance(context)?.requestQueue?.add(resreq)
    }


    /**
     * Requests the durations of the videos in mVideoIds,
     * the result is handled by [GetDurationList]
     */
    private fun getDuration() {

        // The durations are paired with the pending videos by id: the response leaves out the
        // private and deleted videos, so an item's position need not match its video's.
        val resreq = JsonObjectRequest(
            "https://www.googleapis.com/youtube/v3/videos?part=contentDetails&fields=pageInfo(totalResults),items(id,contentDetails(duration))&key=" +
                    "${Constants.APIS.API_KEY}&id=${mVideoIds}", null,
            GetDurationList(), OnError()
        )

        // Setting Retry Policy:
        resreq.retryPolicy = DefaultRetryPolicy(
            Constants.Value.ARG_TIMEOUT_MS,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        MySingleton.getInstance(context)?.requestQueue?.add(resreq)

    }

    /**
     * Adds the video durations to the pending video data
     * and appends the videos to the list.
     */
    inner class GetDurationList : Response.Listener<JSONObject> {

        lateinit var dataItemArrays: JSONArray
        lateinit var itemContentObject: JSONObject

        override fun onResponse(httpResponse: JSONObject) {
            // This has the same detach guard as the list response, since the duration request
            // finishes later still.
            if ((activity == null) or !isAdded) {
                return
            }
            try {
                haveResultView()
                dataItemArrays = httpResponse.getJSONArray(Constants.Data_Key.ARRAY_ITEMS)

                if ((dataItemArrays.length() <= 0) or mTempVideoData.isNullOrEmpty()) {
                    if (mAdapter!!.itemCount <= 0)
                        noResultView(
                            Constants.Value.DISPLAY_ERROR,
                            getString(R.string.empty_list_title),
                            getString(R.string.empty_list_desc)
                        )

                    disableLoadmore()
                    view!!.findViewById<ProgressBar>(R.id.prg_loading).visibility =
                        View.GONE
                }

                // Each pass copies the title, id and thumbnail from the entry of mTempVideoData
                // with this item's id, which is the page collected in getVideoList, so
                // mTempVideoData must not be cleared or refilled before this loop runs.
                for (i in 0 until dataItemArrays.length()) {
                    val itemDatas = HashMap<String, String>()
                    itemContentObject =
                        dataItemArrays.getJSONObject(i)
                            .getJSONObject(Constants.Data_Key.OBJECT_ITEMS_CONTENT_DETAIL)
                    val videoId = dataItemArrays.getJSONObject(i).getString(Constants.Data_Key.OBJECT_ITEMS_ID)
                    val video = mTempVideoData.first { it[Constants.Data_Key.KEY_VIDEO_ID] == videoId }

                    // fetch duration from here
                    mDuration = itemContentObject.getString(Constants.Data_Key.KEY_DURATION)
                    itemDatas[Constants.Data_Key.KEY_DURATION] = Utils.getTimeFromString(mDuration)

                    itemDatas[Constants.Data_Key.KEY_URL_THUMBNAILS] =
                        video[Constants.Data_Key.KEY_URL_THUMBNAILS].toString()
                    itemDatas[Constants.Data_Key.KEY_TITLE] =
                        video[Constants.Data_Key.KEY_TITLE].toString()
                    itemDatas[Constants.Data_Key.KEY_VIDEO_ID] =
                        video[Constants.Data_Key.KEY_VIDEO_ID].toString()
                    itemDatas[Constants.Data_Key.KEY_PUBLISHEDAT] =
                        video[Constants.Data_Key.KEY_PUBLISHEDAT].toString()

                    mVideoData.add(itemDatas)
                    mAdapter?.modelList = mVideoData
                    mAdapter?.notifyItemInserted(mVideoData.size - 1)

                }

                // the first loaded video becomes the current one and is added to the recent list
                if (mIsFirstCurrent && mVideoData.isNotEmpty()) {
                    mIsFirstCurrent = false
                    currentVideo = mVideoData[0]
                    addToRecent(currentVideo)
                }
                // Reopening the gate lets the scroll listener request the next page. The pending
                // page is emptied so the next response starts filling it from index 0.
                mIsStillLoading = true
                mTempVideoData.clear()
                mTempVideoData = ArrayList()
                view!!.findViewById<ProgressBar>(R.id.prg_loading).visibility = View.GONE
            } catch (e: JSONException) {
                view!!.findViewById<ProgressBar>(R.id.prg_loading).visibility = View.GONE
            }
        }
    }

    /**
     * if data are available then display RecyclerView
     * and hide some component
     */
    private fun haveResultView() {
        view!!.findViewById<ProgressBar>(R.id.prg_loading).visibility = View.GONE
        view!!.findViewById<ProgressBar>(R.id.item_prg_bar).visibility = View.GONE

        view!!.findViewById<CardView>(R.id.lyt_error).visibility = View.GONE

        //display/hide fav button.
        if ((arguments?.get(Constants.Extra.VIDEO_TYPE) == Constants.Value.FAVOURITE_LIST) or (arguments?.get(
                Constants.Extra.VIDEO_TYPE
            ) == Constants.Value.RECENT_LIST)
        )
            // Favourite and recent lists hide the favourite and share group, so those buttons act
            // only in the other list types.
            view!!.findViewById<Group>(R.id.group_fav).visibility = View.GONE

        view!!.findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
    }

    /**
     * if error is proceed then display this
     * and display retry button and cancel button accordingly
     */
    private fun noResultView(errorType: Int, title: String, desc: String) {
        // title and desc are written only for DISPLAY_ERROR. The retry view keeps whatever text
        // the state views already hold.
        if (Constants.Value.RETRY_ERROR == errorType) {
            //go to retry view
            view!!.findViewById<ProgressBar>(R.id.prg_loading).visibility = View.GONE

            view!!.findViewById<CardView>(R.id.lyt_error).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.state_icon)
                .setImageResource(R.drawable.ic_signal_wifi_off_black_24dp)
            view!!.findViewById<Group>(R.id.group_fav).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
        } else if (Constants.Value.DISPLAY_ERROR == errorType) {
            //empty List error
            view!!.findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
            view!!.findViewById<Group>(R.id.group_fav).visibility = View.GONE
            view!!.findViewById<ProgressBar>(R.id.prg_loading).visibility = View.GONE

            view!!.findViewById<CardView>(R.id.lyt_error).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.state_icon)
                .setImageResource(R.drawable.ic_no_video)
            view!!.findViewById<ImageView>(R.id.state_icon)
                .setBackgroundResource(R.color.colorPrimary)
            view!!.findViewById<TextView>(R.id.state_title).text = title
            view!!.findViewById<TextView>(R.id.state_description).text = desc

            // The empty-list view offers only the cancel button, which finishes the activity.
            // Retrying would return the same empty result.
            view!!.findViewById<Button>(R.id.btn_retry).visibility = View.GONE
            view!!.findViewById<Button>(R.id.btn_cancel).visibility = View.VISIBLE
        }
    }

    // disable load more and stop it from stream
    // when isStillLoading is true it will called LoadMore again and again
    private fun disableLoadmore() {
        mIsStillLoading = false
        // Nothing in this class sets mIsLoadMore back to true, so once paging has ended it stays
        // off for the life of this fragment instance.
        mIsLoadMore = false
    }

    /**
     * Cancel button and RETRY BUTTON WILL BE HANDLED HERE
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_cancel -> {
                this.activity?.finish()
            }

            R.id.btn_retry -> {
                //Re-Call Api
                view!!.findViewById<ProgressBar>(R.id.prg_loading).visibility =
                    View.VISIBLE
                haveResultView()
                getVideoList()
            }

            R.id.btn_fav -> {
                addToFav()
            }
            R.id.btn_share -> {
                shareApp()
            }

        }
    }

    private fun addToFav() {
        // currentVideo stays empty until a video has been loaded or selected, and favouriting does
        // nothing until then.
        if (currentVideo.isEmpty()) return
        val res = videoDB?.insertFav(
            currentVideo[Constants.Data_Key.KEY_TITLE],
            currentVideo[Constants.Data_Key.KEY_DURATION],
            currentVideo[Constants.Data_Key.KEY_VIDEO_ID],
            currentVideo[Constants.Data_Key.KEY_URL_THUMBNAILS]
        ) as Int
        if (res > 0)
            FancyToast.makeText(
                activity,
                "Successfully added to my music list. ",
                Toast.LENGTH_SHORT,
                FancyToast.SUCCESS,
                false
            ).show()
        else
            FancyToast.makeText(
                activity,
                "Already Added to my music list.",
                Toast.LENGTH_SHORT,
                FancyToast.WARNING,
                false
            ).show()
    }

    private fun addToRecent(addVideoList: HashMap<String, String>) {
        if (addVideoList.isEmpty()) return
        val res = videoDB?.insertRecent(
            addVideoList[Constants.Data_Key.KEY_TITLE],
            addVideoList[Constants.Data_Key.KEY_DURATION],
            addVideoList[Constants.Data_Key.KEY_VIDEO_ID],
            addVideoList[Constants.Data_Key.KEY_URL_THUMBNAILS]
        ) as Int
        // deleteRecent is called when the value returned by insertRecent is above 20.
        if (res > 20) {
            videoDB?.deleteRecent()
        }
    }

    private fun getFavouriteVideo() {
        mVideoData = videoDB!!.getAllFavourite()!!
        if (mVideoData.size > 0) {
            haveResultView()
            // Multi-select is enabled only for favourites, which is why deleteSelectedIds removes
            // the selected items from the favourites table.
            mAdapter?.enableMultiSelect = true
            mAdapter?.modelList = mVideoData
            mAdapter?.notifyDataSetChanged()
            onVideoSelected(mVideoData[0])
            addToRecent(mVideoData[0])
        } else {
            noResultView(
                Constants.Value.DISPLAY_ERROR,
                getString(R.string.empty_list_my_music),
                getString(R.string.empty_list_my_music_desc)
            )
            mCallback?.onEmptyVideoList(true)
        }
    }

    private fun getRecentVideo() {

        mVideoData = videoDB!!.getAllRecent()!!
        if (mVideoData.size > 0) {
            haveResultView()
            mAdapter?.modelList = mVideoData
            mAdapter?.notifyDataSetChanged()
            onVideoSelected(mVideoData[0])
            addToRecent(mVideoData[0])
        } else {
            noResultView(
                Constants.Value.DISPLAY_ERROR,
                getString(R.string.empty_list_recent),
                getString(R.string.empty_list_recent_music_desc)
            )
            mCallback?.onEmptyVideoList(true)
        }
    }

    private fun shareApp() {
        // Sharing needs a current video. The link is the watch URL built from its id.
        if (currentVideo.isEmpty()) return
        val shareBody = "https://www.youtube.com/watch?v=${currentVideo[Constants.Data_Key.KEY_VIDEO_ID]}"
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        sharingIntent.type = "text/plain"
        startActivity(Intent.createChooser(sharingIntent, resources.getText(R.string.send_to)))
    }

    /**
     * Callback received when updating video data failed.
     */
    inner class OnErrorVideoList : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError) {
            if ((activity == null) or !isAdded) {
                return
            }
            try {
                // With nothing shown yet, the retry view appears. Otherwise the already loaded
                // items stay on screen, and the next scroll to the end asks for the page again.
                if (mVideoData.size == 0)
                    noResultView(
                        Constants.Value.RETRY_ERROR,
                        getString(R.string.error_network_title),
                        getString(R.string.error_network_desc)
                    )
                else {
                    mAdapter!!.notifyDataSetChanged()
                    mIsStillLoading = true
                    view!!.findViewById<ProgressBar>(R.id.item_prg_bar).visibility = View.GONE
                }
                view!!.findViewById<ProgressBar>(R.id.prg_loading).visibility = View.GONE
            } catch (e: Exception) {
                view!!.findViewById<ProgressBar>(R.id.prg_loading).visibility = View.GONE
            }
        }
    }

    /**
     * Callback received when the content detail request failed:
     * shows the retry view on a missing connection, otherwise the empty list view
     */

    inner class OnError : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError) {
            if ((activity == null) or !isAdded) {
                return
            }
            // Only a missing connection offers a retry. Any other failure of the duration request
            // shows the empty-list view.
            if (error is NoConnectionError)
                noResultView(
                    Constants.Value.RETRY_ERROR,
                    getString(R.string.error_network_title),
                    getString(R.string.error_network_desc)
                )
            else
                noResultView(
                    Constants.Value.DISPLAY_ERROR,
                    getString(R.string.empty_list_title),
                    getString(R.string.empty_list_desc)
                )
        }
    }

    /**
     * Starts the action mode if it is not running yet and shows the number
     * of selected items; finishes it when nothing is selected.
     */
    override fun mainInterface(iCounter: Int) {
        // The action mode is started lazily on the first selection. onDestroyActionMode sets
        // actionMode to null, so a later selection starts a new one.
        if (actionMode == null)
            actionMode = activity?.startActionMode(ActionModeCallback())
        if (iCounter > 0) {
            actionMode?.title = iCounter.toString()
        } else {
            // A count of zero closes the action mode, and its destroy callback then clears the
            // selection.
            actionMode?.finish()
        }
    }

    /**
     * Handle click event of action_mode menu option.
     */

    inner class ActionModeCallback : ActionMode.Callback {
        /**
         * The delete action has already removed the selected ids and notified each removal.
         * Setting this flag stops onDestroyActionMode from clearing the selection and refreshing
         * the whole list. The flag is reset to true after every destroy.
         */
        var shouldResetRecyclerView = true

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            mode?.menuInflater?.inflate(R.menu.action_mode_menu, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            if (menu != null) {
                menu.findItem(R.id.action_delete)
                    ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }

            return true
        }

        override fun onActionItemClicked(mode: ActionMode?, menuItem: MenuItem?): Boolean {

            return when (menuItem?.itemId) {
                R.id.action_delete -> {
                    shouldResetRecyclerView = false
                    deleteSelectedIds()
                    actionMode?.title = ""
                    actionMode?.finish()
                    true
                }
                else -> false
            }
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
            if (shouldResetRecyclerView) {
                mAdapter?.selectedIds?.clear()
                mAdapter?.notifyDataSetChanged()
            }
            isMultiSelectOn = false
            actionMode = null
            shouldResetRecyclerView = true
        }
    }

    /**
     * Removes every selected item from the list, one by one,
     * and deletes it from the favourites.
     */

    fun deleteSelectedIds() {

        // With nothing selected, the list and the database are left untouched.
        if (mAdapter!!.selectedIds.size < 1) {
            return
        }
        var index: Int
        var itr = mAdapter!!.selectedIds.listIterator()

        while (itr.hasNext()) {
            val id = itr.next()

            index = 0
            var elementItr = mAdapter!!.modelList.listIterator()
            while (elementItr.hasNext()) {
                val element = elementItr.next()
                // A null selected id never matches, because the comparison must be exactly true.
                if (id?.equals(element[Constants.Data_Key.KEY_VIDEO_ID]) == true) {
                    // Removing through the iterators keeps the outer and inner loops from throwing
                    // ConcurrentModificationException while both lists shrink.
                    elementItr.remove()
                    itr.remove()
                    mAdapter!!.notifyItemRemoved(index)
                    if (videoDB != null) {
                        videoDB!!.deleteFav(element[Constants.Data_Key.KEY_VIDEO_ID]!!)
                    }
                }
                index++
            }
            isMultiSelectOn = false
        }
    }

    /**
     * This is called by the adapter when a row is chosen, and internally for the first stored
     * video. It tells the activity, makes the video current and records it as recent.
     */
    override fun onVideoSelected(data: HashMap<String, String>) {
        mCallback!!.onVideoSelected(data[Constants.Data_Key.KEY_VIDEO_ID]!!)
        currentVideo = data
        addToRecent(currentVideo)
    }

    /**
     * These are shared by every instance of this fragment. onViewCreated replaces mVideoData and
     * mAdapter, so a newly created fragment takes over the list that a previous instance was
     * showing.
     */
    companion object {
        var mVideoData = ArrayList<HashMap<String, String>>()
        var mAdapter: MyAdapter? = null
        var isMultiSelectOn = false
     }

}
