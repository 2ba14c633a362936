/*
 * Click events from MyViewHolder as adapter positions, implemented by MyAdapter.
 */
package com.selvovio.adapter.multiselect

interface ViewHolderClickListener {

    fun onLongTap(adapterPosition : Int)
    fun onTap(adapterPosition: Int)
}
