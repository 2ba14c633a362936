/*
 * Binds AudioModel rows to playlist_row views, showing the artist name, a cover image, a title cut
 * to 60 characters and a favourite heart. The heart's look comes from VideoDBHelper, which is
 * checked on every bind by audio ID, and a tap on the heart inserts the track as a favourite. A
 * tap on the banner hands the row's model to the OnItemClickListener set by the owner. The list is
 * held by reference, so the owner's changes show after a notify call, and filterList swaps it for
 * another.
 */
package com.selvovio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyLog;
import com.bumptech.glide.Glide;
import com.selvovio.R;
import com.selvovio.database.VideoDBHelper;
import com.selvovio.model.AudioModel;
import com.selvovio.util.FancyToast;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AllAudioListAdapter extends RecyclerView.Adapter<AllAudioListAdapter.ViewHolder> {

    private Context context;
    /**
     * Each instance keeps its own list; a filterList call replaces its rows.
     */
    private ArrayList<AudioModel> list;
    /**
     * Created in onCreateViewHolder, so it is null until the first row view exists. RecyclerView
     * creates a holder before binding it, and onBindViewHolder relies on that order.
     */
    VideoDBHelper dbHelper;
    /**
     * Must be set before any banner tap, since the click handler calls it without a null check.
     */
    private OnItemClickListener onItemClickListener;


    public AllAudioListAdapter(Context context, ArrayList<AudioModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.playlist_row, parent, false);
        dbHelper = new VideoDBHelper(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AudioModel audioModel = list.get(position);

        try {

            holder.mArtistName.setText(audioModel.getmArtistName());
            // Picasso and then Glide both load into mBanner; the placeholder and error image come
            // only from the Picasso call. Picasso rejects an empty path, so it gets null instead.
            Picasso.get().load(TextUtils.isEmpty(audioModel.getmImage()) ? null : audioModel.getmImage()).placeholder(R.drawable.dummy_program).error(R.drawable.dummy_program).into(holder.mBanner);
            Glide.with(context).load(audioModel.getmImage()).into(holder.mBanner);
            // Titles longer than 60 characters are cut to 60 and "...." is appended.
            String title = audioModel.getmAudioTitle();
            // For example, a 75-character title shows as its first 60 characters plus "....", 64
            // characters in all; a title of exactly 60 characters is shown whole.
            holder.mSongName.setText(title != null && title.length() > 60 ? getSafeSubstring(title, 60) + "...." : title);
            Log.wtf(VolleyLog.TAG, "onBindViewHolder: " + audioModel.getmAudioID());

            // Both branches set the image and the enabled state because holders are recycled and
            // may still carry another row's state. A disabled heart ignores taps, so a stored
            // favourite cannot be inserted again from this row.
            if (dbHelper.checkIsExitAudio(audioModel.getmAudioID())) {
                holder.favourites.setImageResource(R.drawable.ic_heart_solid);
                holder.favourites.setEnabled(false);
            } else {
                holder.favourites.setImageResource(R.drawable.ic_heart_regular);
                holder.favourites.setEnabled(true);
            }

            holder.favourites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The heart turns solid before the insert runs. A result above zero gives the
                    // success toast and anything else gives the already-added warning; the heart
                    // stays solid either way.
                    holder.favourites.setImageResource(R.drawable.ic_heart_solid);
                    long favAudio = dbHelper.insertFavAudio(audioModel.getmAudioID(), audioModel.getmAudioTitle(), audioModel.getmArtistName(), audioModel.getmImage(), audioModel.getmAudioFile());
                    if (favAudio > 0) {
                        FancyToast.makeText(context, "Successfully added to my music list. ", Toast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();
                    } else {
                        FancyToast.makeText(context, "Already Added to my music list.", Toast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                    }

                }
            });


            // A new listener is made on each bind and captures this row's model, so a recycled
            // holder always reports the row it currently shows.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(audioModel);

                }
            };

            holder.mBanner.setOnClickListener(onClickListener);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.wtf(VolleyLog.TAG, "onBindViewHolder: " + e);

        }


    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mArtistName, mSongName;
        ImageView mBanner, favourites;
        WebView webView;

        public ViewHolder(View itemView) {
            super(itemView);
            mArtistName = itemView.findViewById(R.id.artist_name);
            mSongName = itemView.findViewById(R.id.songName);
            mBanner = itemView.findViewById(R.id.showImage);
            favourites = itemView.findViewById(R.id.favourites);
            webView = itemView.findViewById(R.id.media_player);

        }
    }


    //Safe substring
    public String getSafeSubstring(String string, int length) {
        // Null or empty input is returned unchanged. Otherwise the method returns the first length
        // characters, or the whole string when it is shorter: ("abcdef", 4) gives "abcd" and
        // ("abc", 4) gives "abc".
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        if (string.length() >= length) {
            return string.substring(0, length);
        } else {
            return string;
        }
    }


    /**
     * Replaces this adapter's list and redraws every row.
     */
    public void filterList(ArrayList<AudioModel> filteredList) {

        list = filteredList;
        notifyDataSetChanged();
    }


    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
