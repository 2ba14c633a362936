/*
 * Shows artist details from AllArtistModel items in about_artist rows: the name, a justified about
 * text and a circular image loaded by Glide. Rows have no click handling. The list is used by
 * reference, so the owner must call a notify method after changing it.
 */
package com.selvovio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.codesgood.views.JustifiedTextView;
import com.selvovio.R;
import com.selvovio.model.AllArtistModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ArtistDetailAdapter extends RecyclerView.Adapter<ArtistDetailAdapter.ViewHolder> {

    private Context context;
    private List<AllArtistModel> list;

    public ArtistDetailAdapter(Context context, List<AllArtistModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.about_artist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AllArtistModel artist = list.get(position);
        // The name shown comes from the model's getmEventTitle, as in ArtistListAdapter.
        holder.mArtistName.setText(artist.getmEventTitle());
        holder.mArtistDescription.setText(artist.getmAbout());
        // Glide loads the banner URL asynchronously into the circular view. A new load into a
        // recycled view replaces the earlier request for that view.
        Glide.with(context).load(artist.getmBanner()).into(holder.mArtistImage);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mArtistName;
        JustifiedTextView mArtistDescription;
        CircleImageView mArtistImage;

        public ViewHolder(View itemView) {
            super(itemView);
            mArtistName = itemView.findViewById(R.id.mArtistName);
            mArtistDescription = itemView.findViewById(R.id.mArtistDescription);
            mArtistImage = itemView.findViewById(R.id.mArtistImage);

        }
    }
}
