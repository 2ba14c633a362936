/*
 * Builds its list from the favourites stored in the local database rather than from the network,
 * so it fills at once in onCreate. Each stored row becomes an AudioModel and a matching JcAudio,
 * both kept in the same order. The list adapter and the player's playlist are then set from them.
 * Row taps reach AudioPlayerActivity.onItemClick through the adapter's listener.
 */
package com.selvovio.activity;

import android.os.Bundle;

import com.example.jean.jcplayer.model.JcAudio;
import com.selvovio.R;
import com.selvovio.player.AudioPlayerActivity;
import com.selvovio.adapter.FavAudioListAdapter;
import com.selvovio.database.VideoDBHelper;
import com.selvovio.model.AudioModel;
import com.selvovio.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the songs saved as favourites; a row's button deletes it and a tap on its image plays it.
 */
public class MyFavouriteAudio extends AudioPlayerActivity {
    FavAudioListAdapter favAudioListAdapter;
    private ArrayList<AudioModel> mAudioListArray;
    ArrayList<JcAudio> jcAudios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_program);

        mAudioListArray = new ArrayList<>();
        jcAudios = new ArrayList<>();

        loadAudioList();
    }

    private void loadAudioList() {
        // A new helper reads all favourite rows. Each map holds one song's columns under the
        // Constants.Data_Key keys read below.
        ArrayList<HashMap<String, String>> favourites = new VideoDBHelper(this).getAllFavouriteAudio();
        // When the helper returns null, the adapter and the playlist are still set, just empty.
        if (favourites != null) {
            for (HashMap<String, String> audio : favourites) {
                AudioModel audioModel = new AudioModel();
                audioModel.setmAudioID(audio.get(Constants.Data_Key.KEY_AUDIO_ID));
                audioModel.setmAudioTitle(audio.get(Constants.Data_Key.KEY_AUDIO_TITLE));
                audioModel.setmArtistName(audio.get(Constants.Data_Key.KEY_ARTIST_NAME));
                audioModel.setmImage(audio.get(Constants.Data_Key.KEY_AUDIO_IMAGE));
                audioModel.setmAudioFile(audio.get(Constants.Data_Key.KEY_AUDIO_FILE));
                mAudioListArray.add(audioModel);
                // Built from the model's own getters, so this playlist entry has the same title
                // and file as the row it belongs to.
                jcAudios.add(JcAudio.createFromURL(audioModel.getmAudioTitle(), audioModel.getmAudioFile()));
            }
        }

        favAudioListAdapter = new FavAudioListAdapter(getApplicationContext(), mAudioListArray);
        mList.setAdapter(favAudioListAdapter);

        player.initPlaylist(jcAudios, this);
        favAudioListAdapter.setOnItemClickListener(this);
    }
}
