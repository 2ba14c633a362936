package com.selvovio.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.selvovio.R
import com.selvovio.model.playlist.Item

import kotlinx.android.synthetic.main.row_play_list_item.view.*

import java.util.ArrayList

/**
 * clickListener receives the bound Item for each row tap.
 */
class RecyclerAdapter(
    var itemList: ArrayList<Item>,
    val clickListener: (Item) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called when RecyclerView needs a new [RecyclerView.ViewHolder] of the given type to represent an item
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        // Inflate  view  from row_play_list_item  xml  file
        val inflater = LayoutInflater.from(parent.context)
        val view: View
        when (viewType) {
            1 -> {
                view = inflater.inflate(R.layout.row_play_list_item, parent, false)
                holder = ViewHolder(view)
            }
        }
        // getItemViewType always returns 1, so the branch above always runs and holder is non-null
        // here. Any other view type would throw here.
        return holder!!
    }

    /**
     * Set play list items
     * @param items
     */
    fun setItems(items: ArrayList<Item>) {
        // Only swaps the list reference. Nothing here notifies the RecyclerView, so a refresh has
        // to be triggered separately.
        this.itemList = items
    }

    /**
     * Called by RecyclerView to display the data at the specified position
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(itemList[position], clickListener)
    }

    /**
     * Returns the total number of items in the data  set  hold  by the adapter.
     */
    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Return  the view type of the item  at  position for the  purposes  of view  recycling.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    /**
     * A ViewHolder describes an item view and metadata about its place within the RecyclerView.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Show data at specified position
         * @param item  Contain data to display
         */
        fun bind(
            item: Item, clickListener: (Item) -> Unit
        ) {
            Glide
                .with(itemView.img_thumbnail.getContext())
                .load(item.snippet?.thumbnails?.medium?.url)
                .into(itemView.img_thumbnail)
            // A missing snippet or title becomes the text "null", not an empty string.
            itemView.txt_title.text = item.snippet?.title.toString()
            itemView.txt_video_count.text = item.contentDetails?.itemCount.toString()
            // For example, itemCount 12 gives "12 videos", while a missing count gives "null
            // videos".
            itemView.txt2_video_count.text = item.contentDetails?.itemCount.toString() + " " + "videos"
            itemView.setOnClickListener { clickListener(item) }
        }
    }
}
