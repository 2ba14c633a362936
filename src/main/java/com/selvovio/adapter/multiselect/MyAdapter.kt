/*
 * Shows video maps from modelList and adds a multi-select mode whose on/off flag is the static
 * PlayListVideoItemFragment.isMultiSelectOn, shared with that fragment. MyViewHolder reports taps
 * by position through ViewHolderClickListener. A long tap turns the mode on and toggles the row;
 * while the mode is on, a tap also toggles, and otherwise the tapped map goes to
 * mainInterface.onVideoSelected. Each toggle redraws the row and sends the host the new selection
 * count, and an empty selection turns the mode off.
 */
package com.selvovio.adapter.multiselect

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.selvovio.R
import com.selvovio.fragment.PlayListVideoItemFragment
import com.selvovio.util.Constants

import java.util.ArrayList
import java.util.HashMap

class MyAdapter(
    val context: Context?,
    val mainInterface : MainInterface)
    : RecyclerView.Adapter<MyViewHolder>(), ViewHolderClickListener
{

    var modelList: MutableList<HashMap<String, String>> = ArrayList()
    // Selection is kept by video ID, not position, so it still applies after filterList changes
    // the rows.
    val selectedIds = mutableListOf<String>()
    // Read only when a holder is created, so holders already built keep the value they got then.
    var enableMultiSelect = false

    override fun onLongTap(adapterPosition: Int) {

        if (!PlayListVideoItemFragment.isMultiSelectOn) {
            // statement will call on first time
            PlayListVideoItemFragment.isMultiSelectOn = true
        }
        // The long tap also toggles the pressed row, so the first long tap selects it.
        addIDIntoSelectedIds(adapterPosition)
    }

    override fun onTap(adapterPosition: Int) {

        if (PlayListVideoItemFragment.isMultiSelectOn) {
            addIDIntoSelectedIds(adapterPosition)
        }
        else{
            mainInterface.onVideoSelected(modelList[adapterPosition])
        }
    }

    fun addIDIntoSelectedIds(adapterPosition: Int) {
        // get model ID
        val selectedID = modelList[adapterPosition][Constants.Data_Key.KEY_VIDEO_ID] as String


        // Toggle: with selectedIds ["a"], pressing the row with ID "a" removes it, the size drops
        // to 0, the mode turns off and the host is told 0.
        if (selectedIds.contains(selectedID)) {
            selectedIds.remove(selectedID)
        } else {
            selectedIds.add(selectedID)
        }
        // Makes onBindViewHolder repaint the row's selection overlay.
        notifyItemChanged(adapterPosition)

        // close multi select action mode
        if (selectedIds.size < 1) {
            PlayListVideoItemFragment.isMultiSelectOn = false
        }

        mainInterface.mainInterface(selectedIds.size)
    }

    override fun getItemCount(): Int {
        return modelList.size
    }


    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {

        Glide.with(viewHolder.imgThumbnail.context)
            .load(modelList[position][Constants.Data_Key.KEY_URL_THUMBNAILS])
            .into(viewHolder.imgThumbnail)

        viewHolder.tvTitle.text = modelList[position][Constants.Data_Key.KEY_TITLE]
        viewHolder.tvDuration.text = modelList[position][Constants.Data_Key.KEY_DURATION]


        // The foreground is set on every bind because holders are reused, and a stale overlay
        // would otherwise remain. A null ID is never in selectedIds, so it gets the transparent
        // overlay.
        when (modelList[position][Constants.Data_Key.KEY_VIDEO_ID]) {
            in selectedIds -> viewHolder.item_layout.foreground =
                ColorDrawable(ContextCompat.getColor(viewHolder.item_layout.context, R.color.black_selected))
            else -> viewHolder.item_layout.foreground =
                ColorDrawable(ContextCompat.getColor(viewHolder.item_layout.context, android.R.color.transparent))

        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): MyViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.row_video_list, viewGroup, false)
        return MyViewHolder(view, this, enableMultiSelect)
    }

    // Replaces the whole list and redraws every row, but leaves selectedIds as it is.
    fun filterList(filterdNames: ArrayList<HashMap<String, String>>) {
        this.modelList = filterdNames
        notifyDataSetChanged()
    }
}
