/*
 * Shows a list of video records, each a string map, as rows with thumbnail, title and duration,
 * and passes a tapped row's map to the given callback. onCreateViewHolder inflates row_video_list,
 * onBindViewHolder hands the map at the position to ViewHolder.bind, and bind loads the thumbnail
 * with Glide and fills the text views.
 */
package com.selvovio.adapter.endlessscroll

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.selvovio.util.Constants

import kotlinx.android.synthetic.main.row_video_list.view.*

import java.util.ArrayList
import java.util.HashMap

class HomeAdapter(
    var itemList: ArrayList<HashMap<String, String>>,
    val clickListener: (HashMap<String, String>) -> Unit
    ) :  RecyclerView.Adapter<RecyclerView.ViewHolder>() {




    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(com.selvovio.R.layout.row_video_list, parent, false)
        return ViewHolder(inflatedView)
    }

    /**
     * Only swaps the list reference and calls no notify method, so the caller must trigger a
     * refresh before the RecyclerView shows the new items.
     */
    fun setItems(items : ArrayList<HashMap<String, String>>){
        this.itemList = items
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        val viewHolder = holder as ViewHolder

        viewHolder.bind(itemList[position], clickListener)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    class ViewHolder(v: View) :  RecyclerView.ViewHolder(v)  {

        fun bind(
            video: HashMap<String, String>,
            clickListener: (HashMap<String, String>) -> Unit
        ) = with(itemView) {

            Glide.with(img_thumbnail.context)
                .load(video[Constants.Data_Key.KEY_URL_THUMBNAILS])
                .into(img_thumbnail)

            // A key missing from the map yields null here.
            txt_title.text = video[Constants.Data_Key.KEY_TITLE]
            txt_duration.text = video[Constants.Data_Key.KEY_DURATION]



            // The listener is set again on each bind, so a recycled row reports the map it
            // currently shows.
            setOnClickListener { clickListener(video) }
        }
    }
}
