/*
 * Shows a list of AudioModel items as playlist_row cards with artist, title and a Picasso-loaded
 * banner. Each card also offers a download button that queues the audio file into the public
 * Downloads folder, a heart button that stores the item as a favourite through VideoDBHelper, and
 * a banner tap that passes the item to the registered OnItemClickListener. The database helper and
 * download service are fetched in onCreateViewHolder and then used by the click handlers set up in
 * onBindViewHolder. filterList swaps in a new list and redraws every card.
 */
package com.selvovio.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyLog;
import com.selvovio.R;
import com.selvovio.database.VideoDBHelper;
import com.selvovio.model.AudioModel;
import com.selvovio.util.FancyToast;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewAdapterForRemix extends RecyclerView.Adapter<NewAdapterForRemix.ViewHolder> {

    /**
     * Each instance reads the list last set by its constructor or filterList.
     */
    private ArrayList<AudioModel> list;
    /**
     * Receives the AudioModel of a card whose banner is tapped; it is called without a null check,
     * so it must be set before any banner can be tapped.
     */
    private OnItemClickListener onItemClickListener;
    private Context context;
    private NewAdapterForRemix adapter;
    /**
     * Rebuilt each time a holder is created, so click handlers on every card use whichever
     * instance is current when they run.
     */
    VideoDBHelper dbHelper;
    private DownloadManager downloadManager;
    private long refid;

    public NewAdapterForRemix(Context context, ArrayList<AudioModel> list) {
        this.context = context;
        this.list = list;
        this.adapter = this;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.playlist_row, parent, false);
        // Created here rather than in bind because RecyclerView always creates a holder before
        // binding it, so both exist by the time any click handler runs.
        dbHelper = new VideoDBHelper(context);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AudioModel audioModel = list.get(position);
        // Picasso rejects an empty image path with IllegalArgumentException, so an empty path is
        // passed as null and the row shows the placeholder.
        try {
            holder.mArtistName.setText(audioModel.getmArtistName());
            Picasso.get().load(TextUtils.isEmpty(audioModel.getmImage()) ? null : audioModel.getmImage()).placeholder(R.drawable.dummy_program).error(R.drawable.dummy_program).into(holder.mBanner);
            holder.mSongName.setText(audioModel.getmAudioTitle());
            Log.wtf(VolleyLog.TAG, "onBindViewHolder: " + audioModel.getmAudioID());

            holder.download.setVisibility(View.VISIBLE);
            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Checked at click time rather than bind time, so a permission granted after
                    // the card is shown is honoured without rebinding.
                    int permissionCheck = ContextCompat.checkSelfPermission(context,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    // Saving to the public Downloads
                    // folder needs write access to external storage.
                    if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(context, "Allow Permission if you want to Download Audio", Toast.LENGTH_SHORT).show();
                    } else {
                        // The same file URL is the download source, the request description and
                        // the source of the saved file name.
                        Uri uri = Uri.parse(audioModel.getmAudioFile());
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        // Mobile data or Wi-Fi are both allowed, but not while roaming.
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                        request.setAllowedOverRoaming(false);
                        //Setting title of request
                        request.setTitle(audioModel.getmAudioTitle());
                        //Setting description of request
                        request.setDescription(audioModel.getmAudioFile());
                        request.setVisibleInDownloadsUi(true);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadFileName(audioModel.getmAudioFile()));
                        refid = downloadManager.enqueue(request);
                    }

                }
            });


            // Favourite state is read from the database on every bind; a stored item shows a
            // solid, disabled heart so it cannot be added again from this card.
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
                    // The heart turns solid before the insert result is known, so it stays solid
                    // even when the warning toast is shown.
                    holder.favourites.setImageResource(R.drawable.ic_heart_solid);

                    long value = dbHelper.insertFavAudio(audioModel.getmAudioID(), audioModel.getmAudioTitle(), audioModel.getmArtistName(), audioModel.getmImage(), audioModel.getmAudioFile());
                    // Any result above zero is reported as newly added; zero or below is reported
                    // as already in the list.
                    if (value > 0) {
                        FancyToast.makeText(context, "Successfully added to my music list. ", Toast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();

                    } else {
                        FancyToast.makeText(context, "Already Added to my music list.", Toast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                    }
                }
            });
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onItemClickListener.onItemClick(audioModel);

                }
            };
            // Only the banner image forwards taps; the rest of the card has no click handler set
            // here.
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


    /**
     * Builds a bare file name from the URL and keeps only the part after the last slash or
     * backslash, so the name cannot point into a subfolder. For example, "a\b.mp3" gives max(-1,
     * 1) + 1 = 2 and the name "b.mp3"; with no separator, max(-1, -1) + 1 = 0 keeps the whole
     * name. Empty, "." and ".." fall back to "downloadfile".
     */
    private static String downloadFileName(String url) {
        String name = URLUtil.guessFileName(url, null, null);
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            name = "downloadfile";
        }
        return name;
    }


    /**
     * Returns the first length characters, e.g. ("Hello", 3) gives "Hel"; a null or empty string,
     * or one shorter than length, comes back unchanged.
     */
    public String getSafeSubstring(String s, int length) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }

        if (s.length() >= length) {
            return s.substring(0, length);
        }

        return s;
    }


    /**
     * Looks up the card's views by id once, so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mArtistName;
        TextView mSongName;
        ImageView mBanner,favourites;
        ImageView download;


        public ViewHolder(View itemView) {
            super(itemView);
            mArtistName = itemView.findViewById(R.id.artist_name);
            mSongName = itemView.findViewById(R.id.songName);
            mBanner = itemView.findViewById(R.id.showImage);
            favourites = itemView.findViewById(R.id.favourites);
            download = itemView.findViewById(R.id.download);

        }
    }


    /**
     * Keeps the given list itself rather than a copy, then redraws every card because no per-item
     * change is reported.
     */
    public void filterList(ArrayList<AudioModel> filterllist) {
        list = filterllist;
        notifyDataSetChanged();
    }


    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
