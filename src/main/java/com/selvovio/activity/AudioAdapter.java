/*
 * Binds AudioModel rows to playlist_row views in a RecyclerView: artist name, a title cut to 60
 * characters, a banner image and a heart button. Tapping the heart stores the track as a favourite
 * through VideoDBHelper and shows a toast saying whether it was new. Tapping a row reports its
 * adapter position to the nested OnItemClickListener. Item ids are those positions.
 */
package com.selvovio.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selvovio.R;
import com.selvovio.database.VideoDBHelper;
import com.selvovio.model.AudioModel;
import com.selvovio.util.FancyToast;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioAdapterViewHolder> {

    private static final String TAG = AudioAdapter.class.getSimpleName();
    private List<AudioModel> list;
    /**
     * Optional; row taps are ignored until setOnItemClickListener is called.
     */
    private OnItemClickListener mListener;
    private SparseArray<Float> progressMap;
    private Context context;
    VideoDBHelper dbHelper;

    public void setOnItemClickListener(final OnItemClickListener listener) {
        mListener = listener;
    }

    public AudioAdapter(Context context, List<AudioModel> list) {
        this.progressMap = new SparseArray<>();
        this.context = context;
        this.list = list;
        // One database helper per adapter, created from the context passed in.
        dbHelper = new VideoDBHelper(context);
        // Stable ids come from getItemId, which returns the position, so an id follows the slot
        // rather than the track.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public AudioAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_row, parent, false);
        AudioAdapterViewHolder viewHolder = new AudioAdapter.AudioAdapterViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final AudioAdapterViewHolder holder, int position) {

        final AudioModel audioModel = list.get(position);

        try {

            holder.mArtistName.setText(audioModel.getmArtistName());

            // An empty image string is turned into null, because Picasso rejects an empty path
            // with IllegalArgumentException while null just shows the placeholder. Glide then
            // loads the same image into the same view.
            Picasso.get().load(TextUtils.isEmpty(audioModel.getmImage()) ? null : audioModel.getmImage()).placeholder(R.drawable.dummy_program).error(R.drawable.dummy_program).into(holder.mBanner);
            Glide.with(context).load(audioModel.getmImage()).into(holder.mBanner);
            String title = audioModel.getmAudioTitle();
            // Titles longer than 60 characters are cut to 60 and get "...." appended. A
            // 75-character title shows as 64 characters; a 60-character one is left whole.
            holder.mSongName.setText(title != null && title.length() > 60 ? getSafeSubstring(title, 60) + "...." : title);
            Log.wtf(TAG, "onBindViewHolder: " + audioModel.getmAudioID());

            // Reset on every bind because holders are recycled; the icon does not reflect whether
            // the track is already stored.
            holder.favourites.setImageResource(R.drawable.ic_heart_regular);

            holder.favourites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switched to solid before the insert, whatever its result.
                    holder.favourites.setImageResource(R.drawable.ic_heart_solid);
                    long n = dbHelper.insertFavAudio(audioModel.getmAudioID(), audioModel.getmAudioTitle(),
                            audioModel.getmArtistName(), audioModel.getmImage(),
                            audioModel.getmAudioFile());

                    // A positive row id counts as a new favourite; any other result is reported as
                    // already added.
                    if (n > 0) {
                        FancyToast.makeText(context, "Successfully added to my music list. ", Toast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();
                    } else {
                        FancyToast.makeText(context, "Already Added to my music list.", Toast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                    }
                }
            });


        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.wtf(TAG, "onBindViewHolder: " + e);
        }

        // Tagged with the model even when binding failed part way.
        holder.itemView.setTag(list.get(position));


    }


    /**
     * Returns the first length characters, or s unchanged when it is null, empty or no longer than
     * length.
     */
    public String getSafeSubstring(String s, int length) {
        if (!TextUtils.isEmpty(s)) {
            if (s.length() >= length) {
                return s.substring(0, length);
            } else {
                return s;
            }
        } else {
            return s;
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class AudioAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView mArtistName;
        TextView mSongName;
        ImageView mBanner, favourites;

        public AudioAdapterViewHolder(final View itemView) {
            super(itemView);
            mArtistName = itemView.findViewById(R.id.artist_name);
            mSongName = itemView.findViewById(R.id.songName);
            mBanner = itemView.findViewById(R.id.showImage);
            favourites = itemView.findViewById(R.id.favourites);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (mListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a change
                        // is pending; the value is passed on as is.
                        int position = getAdapterPosition();
                        mListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Listener for row events by position; this adapter calls only onItemClick.
     */
    public interface OnItemClickListener {
        void onItemClick(int i);

        void onSongItemDeleteClicked(int i);
    }

}
