/*
 * Supplies the two hooks of AudioCategoryListActivity: the caller-tune category id from
 * Constants.APIS, and a RingtoneCallerTunesAdapter whose row taps reach this activity's
 * onItemClick, which plays the tapped song.
 */
package com.selvovio.activity;

import android.support.v7.widget.RecyclerView;

import com.selvovio.adapter.RingtoneCallerTunesAdapter;
import com.selvovio.model.AudioModel;
import com.selvovio.util.Constants;

import java.util.ArrayList;

/**
 * Lists and plays the caller tunes of the music backend.
 */
public class AudioCallerTuneActivity extends AudioCategoryListActivity {

    @Override
    protected String getCategoryId() {
        return Constants.APIS.CAT_ID_CALLER_TUNE;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(ArrayList<AudioModel> list) {
        RingtoneCallerTunesAdapter adapter = new RingtoneCallerTunesAdapter(getApplicationContext(), list);
        adapter.setOnItemClickListener(this);
        return adapter;
    }
}
