/*
 * Lists the user's favourite tracks in playlist_row views, with a delete icon on each row in place
 * of a heart. A delete tap removes the track from VideoDBHelper by ID, drops the model from the
 * list and redraws all rows. A banner tap hands the model to the OnItemClickListener set by the
 * owner. The list is held by reference, so removals here also change the owner's list object.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyLog;
import com.bumptech.glide.Glide;
import com.selvovio.R;
import com.selvovio.database.VideoDBHelper;
import com.selvovio.model.AudioModel;
import com.selvovio.util.FancyToast;

import java.util.ArrayList;

public class FavAudioListAdapter extends RecyclerView.Adapter<FavAudioListAdapter.ViewHolder> {

    private Context context;
    /**
     * Each instance keeps its own list; filterList replaces it.
     */
    private ArrayList<AudioModel> list;
    VideoDBHelper dbHelper;
    private OnItemClickListener onItemClickListener;
    /**
     * Refers to this adapter, so the click listeners can call notifyDataSetChanged on it and the
     * bind step can call getItemCount.
     */
    private FavAudioListAdapter adapter;

    public FavAudioListAdapter(Context context, ArrayList<AudioModel> list) {
        this.context = context;
        this.list = list;
        this.adapter = this;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.playlist_row, parent, false);
        // Created here, so dbHelper stays null until the first row view exists; binding always
        // follows creation.
        dbHelper = new VideoDBHelper(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AudioModel audioModel = list.get(position);

        try {
            // Every row shows the platform's delete icon in the favourites view.
            holder.favourites.setImageDrawable(context.getResources().getDrawable(android.R.drawable.ic_menu_delete));
            holder.mArtistName.setText(audioModel.getmArtistName());
            Glide.with(context).load(audioModel.getmImage()).into(holder.mBanner);
            String title = audioModel.getmAudioTitle();
            holder.mSongName.setText(title != null && title.length() > 60 ? getSafeSubstring(title, 60) + "...." : title);
            Log.wtf(VolleyLog.TAG, "onBindViewHolder: " + audioModel.getmAudioID());

            holder.favourites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order is: delete the database row by audio ID, then remove the first
                    // list element equal to the model, then redraw every row, since the positions
                    // after the removed item shift.
                    dbHelper.deleteFavAudio(audioModel.getmAudioID());
                    list.remove(audioModel);
                    adapter.notifyDataSetChanged();
                    FancyToast.makeText(context, "Successfully Deleted from my music list. ", Toast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();


                }
            });

            // The current row count is logged on every bind.
            int itemCount = adapter.getItemCount();
            Log.wtf(String.valueOf(context), "loadAudioList: " + itemCount);

            if (itemCount == 0) {
                Toast.makeText(context, "Empty List", Toast.LENGTH_SHORT).show();
            }

            // Captures this row's model. onItemClickListener must be set before a tap, since it is
            // called without a null check.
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

        public ViewHolder(View itemView) {
            super(itemView);
            mArtistName = itemView.findViewById(R.id.artist_name);
            mSongName = itemView.findViewById(R.id.songName);
            mBanner = itemView.findViewById(R.id.showImage);
            favourites = itemView.findViewById(R.id.favourites);

        }
    }


    //Safe substring
    public String getSafeSubstring(String string, int length) {
        // Null or empty input is returned as is, and longer strings are cut to length; for
        // example, ("abcdef", 4) gives "abcd".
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
