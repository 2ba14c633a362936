/*
 * Supplies the two hooks of AudioCategoryListActivity: the DJ remix category id from
 * Constants.APIS, and a NewAdapterForRemix whose row taps reach this activity's onItemClick, which
 * plays the song.
 */
package com.selvovio.activity;

import android.support.v7.widget.RecyclerView;

import com.selvovio.adapter.NewAdapterForRemix;
import com.selvovio.model.AudioModel;
import com.selvovio.util.Constants;

import java.util.ArrayList;

/**
 * Lists and plays the DJ remixes of the music backend.
 */
public class DJRemixActivity extends AudioCategoryListActivity {

    @Override
    protected String getCategoryId() {
        return Constants.APIS.CAT_ID_DJ_REMIX;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(ArrayList<AudioModel> list) {
        NewAdapterForRemix adapter = new NewAdapterForRemix(getApplicationContext(), list);
        adapter.setOnItemClickListener(this);
        return adapter;
    }
}
