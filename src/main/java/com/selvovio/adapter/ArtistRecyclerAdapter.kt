/*
 * Shows each ArtistModel as a RecyclerView row with its name and image, and opens
 * AudioByCategoryActivity with the artist's Cat_id when the row is tapped. The adapter inflates
 * artist_list rows and passes each bound item to ViewHolder.bindItems, which does all view
 * lookups, image loading and click wiring at bind time. A tap either shows a loaded interstitial
 * ad first and navigates once it is closed, or navigates straight away when no ad is loaded yet.
 */
package com.selvovio.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.selvovio.R
import com.selvovio.activity.AudioByCategoryActivity
import com.selvovio.model.ArtistModel
import com.squareup.picasso.Picasso

import java.util.ArrayList

class ArtistRecyclerAdapter(val list: ArrayList<ArtistModel>) : RecyclerView.Adapter<ArtistRecyclerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.artist_list, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view){

        /**
         * Each bind creates its own InterstitialAd and starts loading it, so the ad and both
         * listeners refer to the item currently bound to this row.
         */
        fun bindItems(data: ArtistModel){
            lateinit var mInterstitialAd: InterstitialAd
            lateinit var adRequest: AdRequest
            val artistName = itemView.findViewById(R.id.artist_name) as TextView
            val artistImage = itemView.findViewById(R.id.artistImage) as ImageView
            artistName.text = data.getmArtistName()


            // takeIf turns an empty image string into null, so Picasso shows the dummy_artist
            // placeholder instead of being given an empty path.
            Picasso.get()
                .load(data.getmArtistImage()?.takeIf { it.isNotEmpty() })
                .placeholder(R.drawable.dummy_artist)
                .error(R.drawable.dummy_artist)
                .into(artistImage)


            mInterstitialAd = InterstitialAd(itemView.context)
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000")
            adRequest = AdRequest.Builder().build()
            mInterstitialAd.loadAd(adRequest)
            // Navigation is deferred to onAdClosed so the activity opens only after the ad is
            // dismissed; a fresh request is loaded first so a later tap on this row can show an ad
            // again.
            mInterstitialAd.setAdListener(object : AdListener() {
                override fun onAdClosed() {
                    adRequest = AdRequest.Builder().build()
                    mInterstitialAd.loadAd(adRequest)
                    val intent = Intent(itemView.context, AudioByCategoryActivity::class.java)
                    intent.putExtra("Cat_id", data.getmCat_id())
                    itemView.context.startActivity(intent)
                }
            })
            itemView.setOnClickListener(object  : View.OnClickListener{
                override fun onClick(v: View?) {
                    // isLoaded is false while the request is still pending or after it has failed,
                    // and in that case the tap navigates directly with the same Cat_id extra as
                    // the post-ad path.
                    if (mInterstitialAd.isLoaded) {
                        mInterstitialAd.show()
                    } else {
                        val intent = Intent(itemView.context, AudioByCategoryActivity::class.java)
                        intent.putExtra("Cat_id", data.getmCat_id())
                        itemView.context.startActivity(intent)
                    }
                }

            })

        }
    }

}
