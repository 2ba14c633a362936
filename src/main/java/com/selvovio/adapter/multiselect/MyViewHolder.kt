/*
 * Holds the views of one video row and turns clicks on item_layout into onTap or onLongTap calls
 * with the holder's current adapter position. The long-click listener is attached only if
 * enableMultiSelect was true when the holder was built.
 */
package com.selvovio.adapter.multiselect

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.selvovio.R

class MyViewHolder(itemView: View, val clickListener: ViewHolderClickListener, val enableMultiSelect: Boolean) : RecyclerView.ViewHolder(itemView), View.OnLongClickListener, View.OnClickListener {

    val tvTitle : TextView = itemView.findViewById(R.id.txt_title)
    val tvDuration : TextView = itemView.findViewById(R.id.txt_duration)
    val item_layout : FrameLayout = itemView.findViewById(R.id.item_layout)
    val imgThumbnail : ImageView = itemView.findViewById(R.id.img_thumbnail)

    init {
        item_layout.setOnClickListener(this)

        // long click is only registered when multi-select is enabled
        if (enableMultiSelect) {
            item_layout.setOnLongClickListener(this)
        }
    }

    override fun onClick(view: View?) {
        // adapterPosition is read at click time, so it reflects the row's current place in the
        // adapter.
        clickListener.onTap(adapterPosition)
    }

    override fun onLongClick(view: View?): Boolean {
        clickListener.onLongTap(adapterPosition)
        // Returning true consumes the long press, so no ordinary click is sent as well.
        return true
    }

}
