/*
 * Builds a home screen that stacks five horizontal playlist rows, a banner image, a row of artist
 * categories and a row of upcoming events, and opens other activities when the user searches or
 * taps an entry. onViewCreated wires the fixed views first. For each row it then calls a *Views
 * method, which creates the row's adapter, and a get*PlayListData method, which fetches that
 * channel's playlists through the app's RxJava service and fills the adapter on the main thread.
 * The banner, artists and events come from one JSON endpoint, fetched twice through Volley: once
 * by banner() and once by loadArtistList(). All five playlist loads share one progress bar, one
 * error card and one retry button, and stopLoadingView reveals the section headers once the first
 * of them answers.
 */
package com.selvovio.fragment

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.selvovio.CoreApp
import com.selvovio.R
import com.selvovio.activity.AllAudioListActivity
import com.selvovio.activity.ProgramActivity
import com.selvovio.activity.Search
import com.selvovio.activity.VideoListActivity
import com.selvovio.adapter.ArtistRecyclerAdapter
import com.selvovio.adapter.DividerItemDecoration
import com.selvovio.adapter.EventsRecyclerAdapter
import com.selvovio.adapter.RecyclerAdapter
import com.selvovio.model.ArtistModel
import com.selvovio.model.EventModel
import com.selvovio.model.playlist.Item
import com.selvovio.model.playlist.PlayListResponse
import com.selvovio.util.Constants
import com.selvovio.util.MySingleton
import com.selvovio.util.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.InputStream

import kotlin.properties.Delegates

import org.json.JSONException
import org.json.JSONObject

/**
 * Most methods below look views up through requireView(). Each of those must run between
 * onViewCreated and the destruction of the view, or it throws IllegalStateException;
 * stopLoadingView and the onError callbacks go through view?. instead.
 */
class PlayListFragment : Fragment() {
    /**
     * Each list field holds the playlist items of one row. The matching onNext replaces the field
     * with the list from the response and hands the same items to the row's adapter through
     * setItems.
     */
    var items: ArrayList<Item> = ArrayList()
    var morItems: ArrayList<Item> = ArrayList()
    var morCommedyItems: ArrayList<Item> = ArrayList()
    var morBhaktiItems: ArrayList<Item> = ArrayList()
    var morRagniItems: ArrayList<Item> = ArrayList()
    private var _recyclerView: RecyclerView? = null
    private var recyclerAdapter: RecyclerAdapter? = null
    private var morAdapter: RecyclerAdapter? = null
    private var morCommedyAdapter: RecyclerAdapter? = null
    private var morBhaktiAdapter: RecyclerAdapter? = null
    private var morRagniAdapter: RecyclerAdapter? = null
    /**
     * Delegates.notNull throws IllegalStateException if either of these is read before
     * onViewCreated assigns it. The response listener in banner() reads both.
     */
    private var gifImageView: ImageView by Delegates.notNull()
    private var requestOptions: RequestOptions by Delegates.notNull()
    /**
     * stopLoadingView sets both links visible together with the section headers. One opens
     * ProgramActivity and the other AllAudioListActivity.
     */
    private lateinit var mEventsMore: TextView
    private lateinit var mAristMore: TextView
    lateinit var search: EditText
    lateinit var searchFAB: FloatingActionButton
    /**
     * Created in onViewCreated. displayInterstitial builds adRequest afresh on every call before
     * loading the ad with it.
     */
    lateinit var mInterstitialAd: InterstitialAd
    lateinit var adRequest: AdRequest
    /**
     * Each loadArtistList() response refills this list.
     */
    val mArtistCatList = ArrayList<ArtistModel>()
    private lateinit var mEventsRecyclerView: RecyclerView
    /**
     * Refilled by each loadArtistList() response and handed to EventsRecyclerAdapter.
     */
    val mEventList = ArrayList<EventModel>()
    /**
     * The banner, the artist categories and the upcoming events all come from this one endpoint,
     * requested separately by banner() and by loadArtistList().
     */
    private val JSON_URL = "http://www.media-portal.example/api/get_home.php"
    private var mInputStream: InputStream? = null

    companion object {
        /**
         * Stores both strings in the argument bundle under the Constants.Extra keys. Fragment
         * arguments are kept when the framework recreates the fragment, so the values outlive a
         * configuration change.
         */
        fun newInstance(channel_id: String, channel_name: String): PlayListFragment {
            val args = Bundle()
            val fragment = PlayListFragment()
            args.putString(Constants.Extra.CHANNEL_ID, channel_id)
            args.putString(Constants.Extra.CHANNEL_NAME, channel_name)
            fragment.arguments = args
            return fragment
        }
    }

    // Support library 28's Fragment has no requireView(): the same contract, for this fragment.
    private fun requireView(): View =
        view ?: throw IllegalStateException("Fragment $this has no view")

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_list_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // InterstitialAd needs a Context. activity is available here because the view is only
        // created while the fragment is attached.
        mInterstitialAd= InterstitialAd(activity)
        mInterstitialAd.adUnitId ="ca-app-pub-0000000000000000/0000000000"

        search=view.findViewById(R.id.search)
        // Only the keyboard's search action opens Search, carrying the typed text under
        // "searchString". Any other editor action does nothing here.
        search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val i = Intent(activity, Search::class.java)
                i.putExtra("searchString", search.text.toString())
                startActivity(i)
            }
            // Returning false leaves the action unconsumed, so the editor's default handling of
            // the IME action still runs after Search is started.
            false
        }
        mEventsMore = view.findViewById(R.id.mEventsMore)
        // Opens ProgramActivity with no extras. Unlike the artist link below, this tap does not
        // request an interstitial.
        mEventsMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, ProgramActivity::class.java)
                startActivity(intent)
            }
        })
        mAristMore = view.findViewById(R.id.mAristMore)
        mAristMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, AllAudioListActivity::class.java)
                startActivity(intent)
                displayInterstitial()
            }
        })

        mEventsRecyclerView = view.findViewById(R.id.mEventsRecyclerView)
        // This is the event row that loadArtistList fills. It gets its horizontal layout manager
        // here and its adapter only once a response has been parsed.
        val mEventCategoryList = requireView().findViewById(R.id.mEventCategoryList) as RecyclerView
        val eventsLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mEventCategoryList.layoutManager = eventsLayoutManager
        // This local adRequest loads the banner ad; it is a different object from the field of the
        // same name, which displayInterstitial sets.
        val mAdView = view.findViewById(R.id.adView) as AdView
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        _recyclerView = view.findViewById(R.id.recycler_view)
        // The artist category row likewise gets only its layout manager here, and loadArtistList
        // sets its adapter when the response arrives.
        val mCategoriesArtist = requireView().findViewById(R.id.mCategoriesArtist) as RecyclerView
        val artistsLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mCategoriesArtist.layoutManager = artistsLayoutManager
        // Both must be set before banner() is called below, since its response listener loads into
        // gifImageView with requestOptions.
        gifImageView = view.findViewById<ImageView>(R.id.gifImageView)
        requestOptions = RequestOptions()
        // Each *Views call comes before its load because it creates the adapter that the load's
        // onNext fills through ?.; a null adapter would drop the response silently. The responses
        // arrive later on the main thread, in whatever order the server answers, so rows fill
        // independently.
        haryanviViews()
        getHaryanviPlayListData()
        morViews()
        getMorPlayListData()
        morcommedyViews()
        getMorCommedyPlayListData()
        morBhaktiViews()
        getMorBhaktiPlayListData()
        morRagniViews()
        getMorRagniPlayListData()
        // banner() and loadArtistList() each show their own ProgressDialog, so two dialogs can be
        // open at once while the same endpoint is fetched twice.
        banner()
        loadArtistList()

    }

    /**
     * Called from every onNext and onError of the five playlist loads. The first call hides the
     * shared progress bar and shows the headers, the "view all" links and the two more links.
     * Later calls still find the bar, which is only GONE, so they set the same visibilities again
     * and nothing changes.
     */
    fun stopLoadingView() {

        val progressBar =view?.findViewById<ProgressBar>(R.id.progressBar)
        // findViewById() returns null when the layout has no such id, and view is null once the
        // view has been destroyed, so nothing is revealed in either case.
        if(progressBar !=null){
            progressBar.setVisibility(View.GONE)
            // The view is known to exist here, because the progress bar was just found in it, so
            // these requireView() calls do not throw.
            var txt =requireView().findViewById<TextView>(R.id.mPopularArtist)
            txt.visibility = View.VISIBLE
            txt =requireView().findViewById<TextView>(R.id.mUpcomingEvents)
            txt.visibility = View.VISIBLE
            // Both are lateinit fields assigned in onViewCreated, so they are already set whenever
            // a load's callback reaches this line.
            mEventsMore.visibility = View.VISIBLE
            mAristMore.visibility = View.VISIBLE

            txt =requireView().findViewById<TextView>(R.id.btn_view_all)
            txt.visibility = View.VISIBLE
            txt =requireView().findViewById<TextView>(R.id.txt_channel_title)
            txt.visibility = View.VISIBLE
            val img = requireView().findViewById<ImageView>(R.id.imageView1)
            img.visibility = View.VISIBLE

            txt =requireView().findViewById<TextView>(R.id.txt_channel_title_mor)
            txt.visibility = View.VISIBLE
            txt =requireView().findViewById<TextView>(R.id.btn_view_all_mor)
            txt.visibility = View.VISIBLE

            txt =requireView().findViewById<TextView>(R.id.txt_channel_title_mor_commedy)
            txt.visibility = View.VISIBLE
            txt =requireView().findViewById<TextView>(R.id.btn_view_all_mor_commedy)
            txt.visibility = View.VISIBLE

            txt =requireView().findViewById<TextView>(R.id.txt_channel_title_mor_bhakti)
            txt.visibility = View.VISIBLE
            txt =requireView().findViewById<TextView>(R.id.btn_view_all_mor_bhakti)
            txt.visibility = View.VISIBLE

            txt =requireView().findViewById<TextView>(R.id.txt_channel_title_mor_ragni)
            txt.visibility = View.VISIBLE
            txt =requireView().findViewById<TextView>(R.id.btn_view_all_mor_ragni)
            txt.visibility = View.VISIBLE
        }
    }

    fun loadArtistList() {
        // The dialog blocks the screen with "Loading..." until a listener below dismisses it.
        // Every handled path dismisses it: the late response, a full parse, a
        // NullPointerException, a JSONException and a network error.
        val progressDoalog = ProgressDialog(context)
        progressDoalog.setMessage("Loading...")
        progressDoalog.show()

        // Volley delivers this listener on the main thread. A response that arrives after the view
        // has been destroyed is dropped, as requireView() would throw; onViewCreated loads again.
        val stringRequest = StringRequest(Request.Method.GET, JSON_URL, Response.Listener<String> { s ->
            if (view == null) { progressDoalog.dismiss(); return@Listener }
            try {
                //converting the string to a json object
                try {
                    // JSONObject(s) throws JSONException on a body that is not a JSON object. That
                    // skips both rows and lands in the outer catch, which only prints the trace
                    // and dismisses.
                    val jsonObject = JSONObject(s)
                    // Each entry becomes an ArtistModel built from category_name, cat_id and
                    // cat_image. All three are read with getString, which throws JSONException
                    // when a key is missing. For a response with three categories and an empty
                    // upcoming_events array, the artist row shows three cards and the event row an
                    // empty list.
                    val array = jsonObject.getJSONArray("cateogries")
                    // Clearing first makes each response replace the list rather than extend it. A
                    // failing entry leaves the list holding only the entries before it, and the
                    // row's adapter is then not replaced.
                    mArtistCatList.clear()
                    for (i in 0 until array.length()) {
                        val o = array.getJSONObject(i)
                        val catname = o.getString("category_name")
                        val artist_id = o.getString("cat_id")
                        val catimage = o.getString("cat_image")
                        val mArtistModel = ArtistModel(catname, artist_id, catimage)
                        mArtistCatList.add(mArtistModel)
                    }
                    // A new adapter is built on every response instead of notifying the old one,
                    // so the row is rebound to the freshly parsed mArtistCatList.
                    val mCategoriesArtistrecyclerAdapter = ArtistRecyclerAdapter(mArtistCatList)
                    val mCategoriesArtist = requireView().findViewById(R.id.mCategoriesArtist) as RecyclerView
                    mCategoriesArtist.adapter = mCategoriesArtistrecyclerAdapter
                    // Events are parsed only after the artist row is set. If upcoming_events is
                    // missing, the new artist cards stay on screen while mEventList and the event
                    // row keep what they had before.
                    val eventArray = jsonObject.getJSONArray("upcoming_events")
                    mEventList.clear()
                    for (i in 0 until eventArray.length()) {
                        val o = eventArray.getJSONObject(i)
                        val title = o.getString("title")
                        val event_date = o.getString("event_date")
                        val location = o.getString("location")
                        val image = o.getString("image")
                        val artist = o.getString("artist")
                        val mEventModel = EventModel(title, event_date, location, image, artist)
                        mEventList.add(mEventModel)
                    }
                    val mEventCategoryListAdapter = EventsRecyclerAdapter(mEventList)
                    val mEventCategoryList = requireView().findViewById(R.id.mEventCategoryList) as RecyclerView
                    mEventCategoryList.adapter = mEventCategoryListAdapter

                } catch (e: NullPointerException) {
                    // A NullPointerException, such as one from a view id missing from the layout,
                    // is logged and the dialog dismissed. The dismiss after the inner block then
                    // runs as well.
                    Log.e("load Exception", e.toString())
                    e.printStackTrace()
                    progressDoalog.dismiss()
                }

                // Reached both after a full parse and after the NullPointerException handler
                // above.
                progressDoalog.dismiss()
            } catch (e: JSONException) {
                // JSONException covers a malformed body and any missing key. Rows updated before
                // the failing key keep their new contents.
                e.printStackTrace()
                progressDoalog.dismiss()
            }
        }, Response.ErrorListener {
            // Network and HTTP failures end here. Parse failures are caught above without a toast,
            // and so are failures that arrive after the view has been destroyed.
            if (view != null) Toast.makeText(context, "That didn't work!", Toast.LENGTH_SHORT).show()
            progressDoalog.dismiss()
        })

        // Every call, including each retry, uses the app's one request queue.
        val rQueue = MySingleton.getInstance(context).requestQueue
        rQueue.add(stringRequest)
    }

    /**
     * Sets up the first playlist row: its title, a horizontal layout, a DividerItemDecoration(20),
     * and a RecyclerAdapter over items whose item taps go to haryanviPartItemClicked. It also
     * rebinds the shared retry button and this row's view-all link. onViewCreated calls it, and so
     * does every retry.
     */
    fun haryanviViews() {
        var txt =requireView().findViewById<TextView>(R.id.txt_channel_title)
        txt.text = Constants.APIS.CHANNEL_NAME_HARYANVI
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).hasFixedSize()
        // This runs again on every retry, so the decoration is added only when the row has none.
        if (requireView().findViewById<RecyclerView>(R.id.recycler_view).itemDecorationCount == 0) requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(DividerItemDecoration(20))
        // Rebuilt on each call and set on the row, replacing the adapter the previous call set. A
        // pending load's onNext fills whichever adapter this field holds when the response
        // arrives.
        recyclerAdapter = RecyclerAdapter(items) { partItem: Item -> haryanviPartItemClicked(partItem) }
        var _recyclerView =requireView().findViewById(R.id.recycler_view) as RecyclerView
        _recyclerView.adapter = recyclerAdapter
        // Each of the five *Views methods sets a listener on this same shared button, and only the
        // last one set stays. morRagniViews runs last both at start-up and on every retry, so its
        // listener is the one that fires. Each listener repeats the start-up sequence of
        // onViewCreated.
        requireView().findViewById<Button>(R.id.btn_retry).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getHaryanviPlayListData()
                haryanviViews()
                morViews()
                getMorPlayListData()
                morcommedyViews()
                getMorCommedyPlayListData()
                morBhaktiViews()
                getMorBhaktiPlayListData()
                morRagniViews()
                getMorRagniPlayListData()
                banner()
                loadArtistList()
            }
        })
        // Opens the whole first channel in VideoListActivity, then requests an interstitial.
        requireView().findViewById<TextView>(R.id.btn_view_all).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, VideoListActivity::class.java)
                intent.putExtra(Constants.Extra.CHANNEL_ID, Constants.APIS.CHANNEL_ID_HARYANVI)
                // Empty playlist id and query with ALL_LIST open the whole channel in
                // VideoListActivity, not a single playlist.
                intent.putExtra(Constants.Extra.PLAY_LIST_ID, "")
                intent.putExtra(Constants.Extra.QUERY, "")
                intent.putExtra(Constants.Extra.VIDEO_TYPE, Constants.Value.ALL_LIST)
                startActivity(intent)
                displayInterstitial() }
        })
    }

    /**
     * Same setup as haryanviViews for the second row, bound to morItems, mor_view and
     * CHANNEL_ID_MUSIC, with item taps going to morPartItemClicked.
     */
    fun morViews() {
        var txt =requireView().findViewById<TextView>(R.id.txt_channel_title_mor)
        txt.text = Constants.APIS.CHANNEL_NAME_MUSIC
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.mor_view).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.mor_view).hasFixedSize()
        if (requireView().findViewById<RecyclerView>(R.id.mor_view).itemDecorationCount == 0) requireView().findViewById<RecyclerView>(R.id.mor_view).addItemDecoration(DividerItemDecoration(20))
        morAdapter = RecyclerAdapter(morItems) { partItem: Item -> morPartItemClicked(partItem) }
        var morView =requireView().findViewById(R.id.mor_view) as RecyclerView
        morView.adapter = morAdapter

        // Replaced by the listeners that morcommedyViews, morBhaktiViews and morRagniViews set
        // after this one.
        requireView().findViewById<Button>(R.id.btn_retry).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getHaryanviPlayListData()
                haryanviViews()
                morViews()
                getMorPlayListData()
                morcommedyViews()
                getMorCommedyPlayListData()
                morBhaktiViews()
                getMorBhaktiPlayListData()
                morRagniViews()
                getMorRagniPlayListData()
                banner()
                loadArtistList()
            }
        })

        // Same extras as the first row's view-all link, with CHANNEL_ID_MUSIC as the channel.
        requireView().findViewById<TextView>(R.id.btn_view_all_mor).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, VideoListActivity::class.java)
                intent.putExtra(Constants.Extra.CHANNEL_ID, Constants.APIS.CHANNEL_ID_MUSIC)
                intent.putExtra(Constants.Extra.PLAY_LIST_ID, "")
                intent.putExtra(Constants.Extra.QUERY, "")
                intent.putExtra(Constants.Extra.VIDEO_TYPE, Constants.Value.ALL_LIST)
                startActivity(intent)
                displayInterstitial()}
        })
    }

    /**
     * Same setup for the comedy row, over morCommedyItems and mor_view_commedy, with item taps
     * going to morCommedyPartItemClicked.
     */
    fun morcommedyViews() {
        var txt =requireView().findViewById<TextView>(R.id.txt_channel_title_mor_commedy)
        txt.text = Constants.APIS.CHANNEL_NAME_COMEDY
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.mor_view_commedy).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.mor_view_commedy).hasFixedSize()
        if (requireView().findViewById<RecyclerView>(R.id.mor_view_commedy).itemDecorationCount == 0) requireView().findViewById<RecyclerView>(R.id.mor_view_commedy).addItemDecoration(DividerItemDecoration(20))
        morCommedyAdapter = RecyclerAdapter(morCommedyItems) { partItem: Item -> morCommedyPartItemClicked(partItem) }
        var morCommedyView =requireView().findViewById(R.id.mor_view_commedy) as RecyclerView
        morCommedyView.adapter = morCommedyAdapter

        // This listener runs the loads in a different order from the others. morBhaktiViews and
        // morRagniViews replace it in the same synchronous sequence, before any tap can reach it.
        requireView().findViewById<Button>(R.id.btn_retry).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getMorCommedyPlayListData()
                getHaryanviPlayListData()
                haryanviViews()
                morViews()
                getMorPlayListData()
                morcommedyViews()
                morBhaktiViews()
                getMorBhaktiPlayListData()
                morRagniViews()
                getMorRagniPlayListData()
                banner()
                loadArtistList()
            }
        })

        requireView().findViewById<TextView>(R.id.btn_view_all_mor_commedy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, VideoListActivity::class.java)
                intent.putExtra(Constants.Extra.CHANNEL_ID, Constants.APIS.CHANNEL_ID_COMEDY)
                intent.putExtra(Constants.Extra.PLAY_LIST_ID, "")
                intent.putExtra(Constants.Extra.QUERY, "")
                intent.putExtra(Constants.Extra.VIDEO_TYPE, Constants.Value.ALL_LIST)
                startActivity(intent)
                displayInterstitial()}
        })
    }

    /**
     * Same setup for the bhajan row, over morBhaktiItems and mor_view_bhakti, with item taps going
     * to morBhaktiPartItemClicked.
     */
    fun morBhaktiViews() {
        var txt =requireView().findViewById<TextView>(R.id.txt_channel_title_mor_bhakti)
        txt.text = Constants.APIS.CHANNEL_NAME_BHAJAN
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.mor_view_bhakti).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.mor_view_bhakti).hasFixedSize()
        if (requireView().findViewById<RecyclerView>(R.id.mor_view_bhakti).itemDecorationCount == 0) requireView().findViewById<RecyclerView>(R.id.mor_view_bhakti).addItemDecoration(DividerItemDecoration(20))
        morBhaktiAdapter = RecyclerAdapter(morBhaktiItems) { partItem: Item -> morBhaktiPartItemClicked(partItem) }
        var morBhaktiView =requireView().findViewById(R.id.mor_view_bhakti) as RecyclerView
        morBhaktiView.adapter = morBhaktiAdapter

        requireView().findViewById<Button>(R.id.btn_retry).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getHaryanviPlayListData()
                haryanviViews()
                morViews()
                getMorPlayListData()
                morcommedyViews()
                getMorCommedyPlayListData()
                morBhaktiViews()
                getMorBhaktiPlayListData()
                morRagniViews()
                getMorRagniPlayListData()
                banner()
                loadArtistList()
            }
        })

        requireView().findViewById<TextView>(R.id.btn_view_all_mor_bhakti).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, VideoListActivity::class.java)
                intent.putExtra(Constants.Extra.CHANNEL_ID, Constants.APIS.CHANNEL_ID_BHAJAN)
                intent.putExtra(Constants.Extra.PLAY_LIST_ID, "")
                intent.putExtra(Constants.Extra.QUERY, "")
                intent.putExtra(Constants.Extra.VIDEO_TYPE, Constants.Value.ALL_LIST)
                startActivity(intent)
                displayInterstitial()}
        })
    }

    /**
     * Same setup for the last row, over morRagniItems and mor_view_ragni. It runs after the other
     * four, so its retry listener is the one left on btn_retry.
     */
    fun morRagniViews() {
        var txt =requireView().findViewById<TextView>(R.id.txt_channel_title_mor_ragni)
        txt.text = Constants.APIS.CHANNEL_NAME_RAGNI
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.mor_view_ragni).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.mor_view_ragni).hasFixedSize()
        if (requireView().findViewById<RecyclerView>(R.id.mor_view_ragni).itemDecorationCount == 0) requireView().findViewById<RecyclerView>(R.id.mor_view_ragni).addItemDecoration(DividerItemDecoration(20))
        morRagniAdapter = RecyclerAdapter(morRagniItems) { partItem: Item -> morRagniPartItemClicked(partItem) }
        var morRagniView =requireView().findViewById(R.id.mor_view_ragni) as RecyclerView
        morRagniView.adapter = morRagniAdapter

        // Each run calls morRagniViews again, which sets this listener anew before any of the load
        // responses arrive.
        requireView().findViewById<Button>(R.id.btn_retry).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getHaryanviPlayListData()
                haryanviViews()
                morViews()
                getMorPlayListData()
                morcommedyViews()
                getMorCommedyPlayListData()
                morBhaktiViews()
                getMorBhaktiPlayListData()
                morRagniViews()
                getMorRagniPlayListData()
                banner()
                loadArtistList()
            }
        })

        requireView().findViewById<TextView>(R.id.btn_view_all_mor_ragni).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, VideoListActivity::class.java)
                intent.putExtra(Constants.Extra.CHANNEL_ID, Constants.APIS.CHANNEL_ID_RAGNI)
                intent.putExtra(Constants.Extra.PLAY_LIST_ID, "")
                intent.putExtra(Constants.Extra.QUERY, "")
                intent.putExtra(Constants.Extra.VIDEO_TYPE, Constants.Value.ALL_LIST)
                startActivity(intent)
                displayInterstitial()}
        })
    }

    /**
     * Fetches the playlists of CHANNEL_ID_BHAJAN and fills morBhaktiAdapter; the other four
     * get*PlayListData methods take the same steps for their own channel, list field and adapter.
     * It first shows the shared progress bar, which stays visible until some load's callback calls
     * stopLoadingView.
     */
    fun getMorBhaktiPlayListData() {
        var progressBar =requireView().findViewById<ProgressBar>(R.id.progressBar)
        progressBar.setVisibility(View.VISIBLE)
        // Online, the shared error card is hidden at the start of each load, which also clears an
        // error or empty state left by an earlier load. Offline, no request is made: the card is
        // shown and the bar hidden.
        if (Utils.isNetworkAvailable(activity)) {
            requireView().findViewById<CardView>(R.id.lyt_error).setVisibility(View.GONE)
            // If CoreApp.instance, its networkManager or its service is null, call is null and
            // nothing is subscribed. The progress bar then stays as it was set above.
            val call = CoreApp.instance?.networkManager?.service
                    ?.getPlayList(Constants.APIS.CHANNEL_ID_BHAJAN, "25", Constants.APIS.API_KEY)
            // The request runs on the io scheduler, and its callbacks are delivered on the main
            // thread, where they can update the views.
            call?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : DisposableObserver<PlayListResponse>() {
                        override fun onNext(response: PlayListResponse) {
                            // A response that arrives after the fragment has been detached is
                            // ignored, so getString and requireView() below run only while a host
                            // exists.
                            if(activity != null && isAdded()){
                                morBhaktiItems = response.getItems() as ArrayList<Item>
                                stopLoadingView()
                                // An empty list turns the shared error card into an empty-state
                                // message and hides the retry button, which nothing in this class
                                // shows again. The other rows keep whatever they already display.
                                if (morBhaktiItems.size != 0) {
                                    morBhaktiAdapter?.setItems(response.getItems() as ArrayList<Item>)
                                    morBhaktiAdapter?.notifyDataSetChanged()
                                } else {
                                    // The icon, background and both texts are replaced with the
                                    // empty-list ones. The stopLoadingView call that follows
                                    // changes nothing, since it already ran above.
                                    requireView().findViewById<CardView>(R.id.lyt_error).setVisibility(View.VISIBLE)
                                    requireView().findViewById<Button>(R.id.btn_retry).setVisibility(View.GONE)
                                    requireView().findViewById<ImageView>(R.id.state_icon).setBackgroundResource(R.color.colorPrimary)
                                    requireView().findViewById<ImageView>(R.id.state_icon).setImageResource(R.drawable.ic_no_video)
                                    requireView().findViewById<TextView>(R.id.state_title).setText(getString(R.string.empty_list_title))
                                    requireView().findViewById<TextView>(R.id.state_description).setText(getString(R.string.empty_list_desc))
                                    stopLoadingView()
                                }
                            }
                        }

                        // There is no isAdded() guard here, unlike onNext(). stopLoadingView()
                        // and the error card below do nothing once the view has been destroyed.
                        override fun onError(e: Throwable) {
                            // A network or parse failure shows the shared error card with whatever
                            // icon and text it last held, and the retry button unless an empty
                            // result has hidden it.
                            Log.v("Error", "Message: " + e.message + "Cause: " + e.cause)
                            stopLoadingView()
                            view?.findViewById<CardView>(R.id.lyt_error)?.setVisibility(View.VISIBLE)
                        }

                        // Only logs; the row has already been filled or flagged in onNext or
                        // onError.
                        override fun onComplete() {
                            Log.e("", "")
                        }
                    })
        } else {
            requireView().findViewById<CardView>(R.id.lyt_error).setVisibility(View.VISIBLE)
            progressBar.setVisibility(View.GONE)
        }
    }

    /**
     * Same steps as getMorBhaktiPlayListData for CHANNEL_ID_RAGNI, filling morRagniItems and
     * morRagniAdapter.
     */
    fun getMorRagniPlayListData() {
        var progressBar =requireView().findViewById<ProgressBar>(R.id.progressBar)
        progressBar.setVisibility(View.VISIBLE)
        if (Utils.isNetworkAvailable(activity)) {
            requireView().findViewById<CardView>(R.id.lyt_error).setVisibility(View.GONE)
            val call = CoreApp.instance?.networkManager?.service
                    ?.getPlayList(Constants.APIS.CHANNEL_ID_RAGNI, "25", Constants.APIS.API_KEY)
            call?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : DisposableObserver<PlayListResponse>() {
                        override fun onNext(response: PlayListResponse) {
                            if(activity != null && isAdded()){
                                morRagniItems = response.getItems() as ArrayList<Item>
                                stopLoadingView()
                                if (morRagniItems.size != 0) {
                                    morRagniAdapter?.setItems(response.getItems() as ArrayList<Item>)
                                    morRagniAdapter?.notifyDataSetChanged()
                                } else {
                                    requireView().findViewById<CardView>(R.id.lyt_error).setVisibility(View.VISIBLE)
                                    requireView().findViewById<Button>(R.id.btn_retry).setVisibility(View.GONE)
                                    requireView().findViewById<ImageView>(R.id.state_icon).setBackgroundResource(R.color.colorPrimary)
                                    requireView().findViewById<ImageView>(R.id.state_icon).setImageResource(R.drawable.ic_no_video)
                                    requireView().findViewById<TextView>(R.id.state_title).setText(getString(R.string.empty_list_title))
                                    requireView().findViewById<TextView>(R.id.state_description).setText(getString(R.string.empty_list_desc))
                                    stopLoadingView()
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            Log.v("Error", "Message: " + e.message + "Cause: " + e.cause)
                            stopLoadingView()
                            view?.findViewById<CardView>(R.id.lyt_error)?.setVisibility(View.VISIBLE)
                        }

                        override fun onComplete() {
                            Log.e("", "")
                        }
                    })
        } else {
            requireView().findViewById<CardView>(R.id.lyt_error).setVisibility(View.VISIBLE)
            progressBar.setVisibility(View.GONE)
        }
    }

    /**
     * Same steps for CHANNEL_ID_COMEDY, filling morCommedyItems and morCommedyAdapter.
     */
    fun getMorCommedyPlayListData() {
        var progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        progressBar.setVisibility(View.VISIBLE)
        if (Utils.isNetworkAvailable(activity)) {
            requireView().findViewById<CardView>(R.id.lyt_error).setVisibility(View.GONE)
            val call = CoreApp.instance?.networkManager?.service
                    ?.getPlayList(Constants.APIS.CHANNEL_ID_COMEDY, "25", Constants.APIS.API_KEY)
            call?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : DisposableObserver<PlayListResponse>() {
                        override fun onNext(response: PlayListResponse) {
                            if(activity != null && isAdded()){
                                morCommedyItems = response.getItems() as ArrayList<Item>
                                stopLoadingView()
                                if (morCommedyItems.size != 0) {
                                    morCommedyAdapter?.setItems(response.getItems() as ArrayList<Item>)
                                    morCommedyAdapter?.notifyDataSetChanged()
                                } else {
                                    requireView().findViewById<CardView>(R.id.lyt_error).setVisibility(View.VISIBLE)
                                    requireView().findViewById<Button>(R.id.btn_retry).setVisibility(View.GONE)
                                    requireView().findViewById<ImageView>(R.id.state_icon).setBackgroundResource(R.color.colorPrimary)
                                    requireView().findViewById<ImageView>(R.id.state_icon).setImageResource(R.drawable.ic_no_video)
                                    requireView().findViewById<TextView>(R.id.state_title).setText(getString(R.string.empty_list_title))
                                    requireView().findViewById<TextView>(R.id.state_description).setText(getString(R.string.empty_list_desc))
                                    stopLoadingView()
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            Log.v("Error", "Message: " + e.message + "Cause: " + e.cause)
                            stopLoadingView()
                            view?.findViewById<CardView>(R.id.lyt_error)?.setVisibility(View.VISIBLE)
                        }

                        override fun onComplete() {
                            Log.e("", "")
                        }
                    })
        } else {
            requireView().findViewById<CardView>(R.id.lyt_error).setVisibility(View.VISIBLE)
            progressBar.setVisibility(View.GONE)
        }
    }

    /**
     * Same steps for CHANNEL_ID_MUSIC, filling morItems and morAdapter; the cast here finds the
     * same shared progress bar.
     */
    fun getMorPlayListData() {
        var progressBar =requireView().findViewById(R.id.progressBar) as ProgressBar
        progressBar.setVisibility(View.VISIBLE)
        if (Utils.isNetworkAvailable(activity)) {
            requireView().findViewById<CardView>(R.id.lyt_error).setVisibility(View.GONE)
            val call = CoreApp.instance?.networkManager?.service
                    ?.getPlayList(Constants.APIS.CHANNEL_ID_MUSIC, "25", Constants.APIS.API_KEY)
            call?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : DisposableObserver<PlayListResponse>() {
                        override fun onNext(response: PlayListResponse) {
                            if(activity != null && isAdded()){
                                morItems = response.getItems() as ArrayList<Item>
                                stopLoadingView()
                                if (morItems.size != 0) {
                                    morAdapter?.setItems(response.getItems() as ArrayList<Item>)
                                    morAdapter?.notifyDataSetChanged()
                                } else {
                                    requireView().findViewById<CardView>(R.id.lyt_error).setVisibility(View.VISIBLE)
                                    requireView().findViewById<Button>(R.id.btn_retry).setVisibility(View.GONE)
                                    requireView().findViewById<ImageView>(R.id.state_icon).setBackgroundResource(R.color.colorPrimary)
                                    requireView().findViewById<ImageView>(R.id.state_icon).setImageResource(R.drawable.ic_no_video)
                                    requireView().findViewById<TextView>(R.id.state_title).setText(getString(R.string.empty_list_title))
                                    requireView().findViewById<TextView>(R.id.state_description).setText(getString(R.string.empty_list_desc))
                                    stopLoadingView()
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            Log.v("Error", "Message: " + e.message + "Cause: " + e.cause)
                            stopLoadingView()
                            view?.findViewById<CardView>(R.id.lyt_error)?.setVisibility(View.VISIBLE)
                        }

                        override fun onComplete() {
                            Log.e("", "")
                        }
                    })
        } else {
            requireView().findViewById<CardView>(R.id.lyt_error).setVisibility(View.VISIBLE)
            progressBar.setVisibility(View.GONE)
        }
    }

    /**
     * Same steps for CHANNEL_ID_HARYANVI, filling items and recyclerAdapter; onViewCreated starts
     * this load first.
     */
    fun getHaryanviPlayListData() {
        var progressBar =requireView().findViewById<ProgressBar>(R.id.progressBar)
        progressBar.setVisibility(View.VISIBLE)
        if (Utils.isNetworkAvailable(activity)) {
            requireView().findViewById<CardView>(R.id.lyt_error).setVisibility(View.GONE)
            val call = CoreApp.instance?.networkManager?.service
                    ?.getPlayList(Constants.APIS.CHANNEL_ID_HARYANVI, "25", Constants.APIS.API_KEY)
            call?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : DisposableObserver<PlayListResponse>() {
                        override fun onNext(response: PlayListResponse) {
                            if(activity != null && isAdded()){
                                items = response.getItems() as ArrayList<Item>
                                stopLoadingView()
                                if (items.size != 0) {
                                    recyclerAdapter?.setItems(response.getItems() as ArrayList<Item>)
                                    recyclerAdapter?.notifyDataSetChanged()
                                } else {
                                    requireView().findViewById<CardView>(R.id.lyt_error).setVisibility(View.VISIBLE)
                                    requireView().findViewById<Button>(R.id.btn_retry).setVisibility(View.GONE)
                                    requireView().findViewById<ImageView>(R.id.state_icon).setBackgroundResource(R.color.colorPrimary)
                                    requireView().findViewById<ImageView>(R.id.state_icon).setImageResource(R.drawable.ic_no_video)
                                    requireView().findViewById<TextView>(R.id.state_title).setText(getString(R.string.empty_list_title))
                                    requireView().findViewById<TextView>(R.id.state_description).setText(getString(R.string.empty_list_desc))
                                    stopLoadingView()
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            Log.v("Error", "Message: " + e.message + "Cause: " + e.cause)
                            stopLoadingView()
                            view?.findViewById<CardView>(R.id.lyt_error)?.setVisibility(View.VISIBLE)
                        }

                        override fun onComplete() {
                            Log.e("", "")
                        }
                    })
        } else {
            requireView().findViewById<CardView>(R.id.lyt_error).setVisibility(View.VISIBLE)
            progressBar.setVisibility(View.GONE)
        }
    }

    /**
     * Opens one playlist of the first channel: the tapped item's id goes into PLAY_LIST_ID, with
     * the PLAY_LIST type and an empty query, and then an interstitial is requested. The four
     * handlers below differ only in the channel id.
     */
    private fun haryanviPartItemClicked(item: Item) {
        val intent = Intent(activity, VideoListActivity::class.java)
        intent.putExtra(Constants.Extra.CHANNEL_ID, Constants.APIS.CHANNEL_ID_HARYANVI)
        intent.putExtra(Constants.Extra.PLAY_LIST_ID, item.id)
        intent.putExtra(Constants.Extra.QUERY, "")
        intent.putExtra(Constants.Extra.VIDEO_TYPE, Constants.Value.PLAY_LIST)
        startActivity(intent)
        displayInterstitial()
    }

    private fun morCommedyPartItemClicked(item: Item) {
        val intent = Intent(activity, VideoListActivity::class.java)
        intent.putExtra(Constants.Extra.CHANNEL_ID, Constants.APIS.CHANNEL_ID_COMEDY)
        intent.putExtra(Constants.Extra.PLAY_LIST_ID, item.id)
        intent.putExtra(Constants.Extra.QUERY, "")
        intent.putExtra(Constants.Extra.VIDEO_TYPE, Constants.Value.PLAY_LIST)
        startActivity(intent)
        displayInterstitial()
    }

    private fun morPartItemClicked(item: Item) {
        val intent = Intent(activity, VideoListActivity::class.java)
        intent.putExtra(Constants.Extra.CHANNEL_ID, Constants.APIS.CHANNEL_ID_MUSIC)
        intent.putExtra(Constants.Extra.PLAY_LIST_ID, item.id)
        intent.putExtra(Constants.Extra.QUERY, "")
        intent.putExtra(Constants.Extra.VIDEO_TYPE, Constants.Value.PLAY_LIST)
        startActivity(intent)
        displayInterstitial()
    }

    private fun morBhaktiPartItemClicked(item: Item) {
        val intent = Intent(activity, VideoListActivity::class.java)
        intent.putExtra(Constants.Extra.CHANNEL_ID, Constants.APIS.CHANNEL_ID_BHAJAN)
        intent.putExtra(Constants.Extra.PLAY_LIST_ID, item.id)
        intent.putExtra(Constants.Extra.QUERY, "")
        intent.putExtra(Constants.Extra.VIDEO_TYPE, Constants.Value.PLAY_LIST)
        startActivity(intent)
        displayInterstitial()
    }

    private fun morRagniPartItemClicked(item: Item) {
        val intent = Intent(activity, VideoListActivity::class.java)
        intent.putExtra(Constants.Extra.CHANNEL_ID, Constants.APIS.CHANNEL_ID_RAGNI)
        intent.putExtra(Constants.Extra.PLAY_LIST_ID, item.id)
        intent.putExtra(Constants.Extra.QUERY, "")
        intent.putExtra(Constants.Extra.VIDEO_TYPE, Constants.Value.PLAY_LIST)
        startActivity(intent)
        displayInterstitial()
    }

    /**
     * Fetches the same endpoint as loadArtistList but reads only banner_url, loading that image
     * into gifImageView with Glide. Its dialog is dismissed on every handled path.
     */
    private fun banner() {
        val progressDoalog = ProgressDialog(context)
        progressDoalog.setMessage("Loading...")
        progressDoalog.show()

        val stringRequest = StringRequest(Request.Method.GET, JSON_URL, object : Response.Listener<String> {
            override fun onResponse(s: String) {
                try {
                    //converting the string to a json object
                    val jsonObject = JSONObject(s)

                    // cache the banner image on disk
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

                    // load the banner into the image view
                    try {
                        // Glide.with on the fragment ties the image request to the fragment's
                        // lifecycle. A missing banner_url makes getString throw JSONException,
                        // which skips the image and lands in the outer catch, not in the
                        // NullPointerException handler.
                        Glide.with(this@PlayListFragment).load(jsonObject.getString("banner_url")).apply(requestOptions)
                        .into(gifImageView)
                    }  catch (e: NullPointerException) {
                        Log.e("your app", e.toString())
                    }
                    progressDoalog.dismiss()
                } catch (e: JSONException) {
                    e.printStackTrace()

                    progressDoalog.dismiss()
                }
            }
        }, object : Response.ErrorListener {
            override fun onErrorResponse(error: VolleyError) {
                // As in loadArtistList, the toast is skipped once the view is gone, but the dialog
                // is still dismissed.
                if (view != null) Toast.makeText(context, "That didn't work!", Toast.LENGTH_SHORT).show()
                progressDoalog.dismiss()
            }
        })

        val rQueue = MySingleton.getInstance(context).requestQueue
        rQueue.add(stringRequest)
    }

    /**
     * Each call builds a fresh AdRequest into the field, starts a new load and shows the
     * interstitial only if one is already loaded. loadAd() returns before the ad arrives, so the
     * first call after onViewCreated finds nothing loaded and shows nothing.
     */
    fun displayInterstitial(){
        adRequest= AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show()
        }
    }

}
