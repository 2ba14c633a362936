/*
 * Lists EventModel entries with their title, date, artist, location and banner, and opens the
 * banner full screen in a dialog when the banner image is tapped. onCreateViewHolder stores the
 * parent's context in mContext, which the click listener set in onBindViewHolder later uses to
 * build the dialog. ViewHolder looks up the banner view once in init and exposes it as mEventImage
 * so the adapter can attach that listener, while the text views are looked up again on every bind.
 */
package com.selvovio.adapter

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.selvovio.R
import com.selvovio.model.EventModel
import com.squareup.picasso.Picasso

import java.util.ArrayList

class EventsRecyclerAdapter(val list: ArrayList<EventModel>) : RecyclerView.Adapter<EventsRecyclerAdapter.ViewHolder>(){

    var isImageFitToScreen:Boolean = false
    /**
     * Set from the parent on each onCreateViewHolder call; as a lateinit property, reading it
     * before any holder has been created throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.events_list, parent, false)
        mContext = parent.context
        return ViewHolder(v)
    }

    /**
     * The banner's click listener is replaced on every bind, so a recycled holder opens the event
     * at the position it was most recently bound to.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(list[position])
        holder.mEventImage.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A new dialog is built on each tap with a translucent, title-less fullscreen
                // theme so the sample layout sits over the current screen.
                var dialog = Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)

                var inflater = LayoutInflater.from(mContext)
                // Inflated with no parent because the view is attached to the dialog afterwards
                // through setContentView.
                var view = inflater.inflate(R.layout.sample, null)
                var dialog_imageView = view.findViewById(R.id.dialog_imageview) as ImageView
                var cancel_button = view.findViewById(R.id.cancel_action) as ImageButton
                cancel_button.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })
                // Uses the same empty-to-null banner handling as bindItems, so the dialog shows
                // dummy_program when the event has no banner.
                Picasso.get()
                    .load(list[position].getmBanner()?.takeIf { it.isNotEmpty() })
                    .placeholder(R.drawable.dummy_program)
                    .error(R.drawable.dummy_program)
                    .into(dialog_imageView)
                dialog.setContentView(view)


                // Runs after setContentView, so the dialog window spans the full width and its
                // height follows the image content.
                dialog.window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                dialog.show()
            }

        })
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per holder, not per bind, because onBindViewHolder needs this view right
         * after bindItems to attach the dialog listener.
         */
        var mEventImage: ImageView
        init {
            mEventImage = itemView.findViewById(R.id.mEventImage) as ImageView
        }
        fun bindItems(data: EventModel){

            val eventTitle = itemView.findViewById(R.id.mEventTitle) as TextView
            val eventDate = itemView.findViewById(R.id.mEventDate) as TextView
            val eventLocation = itemView.findViewById(R.id.mEventLocation) as TextView
            val artistName = itemView.findViewById(R.id.mArtistName) as TextView
            eventTitle.text = data.getmEventTitle()
            eventDate.text = data.getmDate()
            artistName.text = data.getmArtistName()
            eventLocation.text = data.getmLocation()
            Picasso.get()
                .load(data.getmBanner()?.takeIf { it.isNotEmpty() })
                .placeholder(R.drawable.dummy_program)
                .error(R.drawable.dummy_program)
                .into(mEventImage)
        }
    }

}
