/*
 * Lists artists from AllArtistModel items in artist_list_row rows with name, about text and image,
 * and opens ArtistDetailActivity for the tapped artist. The row click builds the intent from the
 * model captured at bind time and passes its ID as the "artist_id" extra.
 */
package com.selvovio.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selvovio.R;
import com.selvovio.activity.ArtistDetailActivity;
import com.selvovio.model.AllArtistModel;

import java.util.List;

public class ArtistListAdapter extends RecyclerView.Adapter<ArtistListAdapter.ViewHolder> {

    private Context context;
    private List<AllArtistModel> list;

    public ArtistListAdapter(Context context, List<AllArtistModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.artist_list_row, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Declared final so the click listener below captures this row's model instead of reading
        // the position again later.
        final AllArtistModel artist = list.get(position);
        holder.mEventTitle.setText(artist.getmEventTitle());
        holder.mAbout.setText(artist.getmAbout());
        Glide.with(context).load(artist.getmBanner()).into(holder.mBanner);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ArtistDetailActivity.class);
                // Android rejects starting an activity from a non-Activity context, such as the
                // application context, unless FLAG_ACTIVITY_NEW_TASK is set.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("artist_id", artist.getmArtist_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mEventTitle;
        ImageView mBanner;
        TextView mAbout;

        public ViewHolder(View itemView) {
            super(itemView);

            // artist_name, artistImage and mAbout must exist in artist_list_row, or these fields
            // are null and binding throws.
            mEventTitle = itemView.findViewById(R.id.artist_name);
            mBanner = itemView.findViewById(R.id.artistImage);
            mAbout = itemView.findViewById(R.id.mAbout);
        }
    }
}
