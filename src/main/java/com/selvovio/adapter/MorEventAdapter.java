/*
 * Lists events from AllEventModel items in list_row_events rows, showing the title, date,
 * location, artist name and a banner loaded by Picasso. filterList swaps the list this adapter
 * reads and redraws everything, so a filtered subset replaces what is shown.
 */
package com.selvovio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovio.R;
import com.selvovio.model.AllEventModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MorEventAdapter extends RecyclerView.Adapter<MorEventAdapter.ViewHolder> {

    private Context context;
    /**
     * An instance field, so each adapter keeps its own list.
     */
    private ArrayList<AllEventModel> list;

    public MorEventAdapter(Context context, ArrayList<AllEventModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_row_events, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Text fields are set straight from the model; a null value leaves that TextView empty.
        final AllEventModel model = list.get(position);
        holder.mEventTitle.setText(model.getmEventTitle());
        holder.mEventDate.setText(model.getmDate());
        holder.mEventLocation.setText(model.getmLocation());
        holder.mArtistName.setText(model.getmArtistName());
        // Picasso shows dummy_program while the banner loads, when the load fails and when there is
        // no banner; an empty path is passed as null, since Picasso rejects it.
        Picasso.get().load(TextUtils.isEmpty(model.getmBanner()) ? null : model.getmBanner()).placeholder(R.drawable.dummy_program).error(R.drawable.dummy_program).into(holder.mBanner);
    }


    @Override
    public int getItemCount() {
        // The count follows whichever list the constructor or the last filterList call set.
        return list.size();
    }

    /**
     * Takes the given list by reference, with no copy, and redraws every row; for example, passing
     * 3 of 10 events makes getItemCount return 3.
     */
    public void filterList(ArrayList<AllEventModel> filteredList) {

        list = filteredList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mEventTitle, mEventDate, mEventLocation, mArtistName;
        ImageView mBanner;

        public ViewHolder(View itemView) {
            super(itemView);
            mEventTitle = itemView.findViewById(R.id.event_Title);
            mEventDate = itemView.findViewById(R.id.mEventDate);
            mEventLocation = itemView.findViewById(R.id.mEventLocation);
            mArtistName = itemView.findViewById(R.id.artist_name);
            mBanner = itemView.findViewById(R.id.bannner);
        }
    }
}
