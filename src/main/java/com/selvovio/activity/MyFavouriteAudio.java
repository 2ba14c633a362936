package com.selvovio.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.example.jean.jcplayer.general.JcStatus;
import com.example.jean.jcplayer.general.errors.OnInvalidPathListener;
import com.example.jean.jcplayer.model.JcAudio;
import com.example.jean.jcplayer.service.JcPlayerManagerListener;
import com.example.jean.jcplayer.view.JcPlayerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selvovio.R;
import com.selvovio.adapter.FavAudioListAdapter;
import com.selvovio.adapter.OnItemClickListener;
import com.selvovio.database.VideoDBHelper;
import com.selvovio.model.AudioModel;
import com.selvovio.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the songs saved as favourites; a row's button deletes it and a tap on its image plays it.
 */
public class MyFavouriteAudio extends AppCompatActivity implements OnInvalidPathListener, JcPlayerManagerListener {
    RecyclerView mList;
    FavAudioListAdapter favAudioListAdapter;
    private ArrayList<AudioModel> mAudioListArray;
    ArrayList<JcAudio> jcAudios;
    private JcPlayerView player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program);

        player = findViewById(R.id.jcplayer);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mList = findViewById(R.id.main_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mList.getContext(), layoutManager.getOrientation());
        mList.setHasFixedSize(true);
        mList.setLayoutManager(layoutManager);
        mList.addItemDecoration(dividerItemDecoration);

        mAudioListArray = new ArrayList<>();
        jcAudios = new ArrayList<>();

        loadAudioList();
    }

    private void loadAudioList() {
        ArrayList<HashMap<String, String>> favourites = new VideoDBHelper(this).getAllFavouriteAudio();
        if (favourites != null) {
            for (HashMap<String, String> audio : favourites) {
                AudioModel audioModel = new AudioModel();
                audioModel.setmAudioID(audio.get(Constants.Data_Key.KEY_AUDIO_ID));
                audioModel.setmAudioTitle(audio.get(Constants.Data_Key.KEY_AUDIO_TITLE));
                audioModel.setmArtistName(audio.get(Constants.Data_Key.KEY_ARTIST_NAME));
                audioModel.setmImage(audio.get(Constants.Data_Key.KEY_AUDIO_IMAGE));
                audioModel.setmAudioFile(audio.get(Constants.Data_Key.KEY_AUDIO_FILE));
                mAudioListArray.add(audioModel);
                jcAudios.add(JcAudio.createFromURL(audioModel.getmAudioTitle(), audioModel.getmAudioFile()));
            }
        }

        favAudioListAdapter = new FavAudioListAdapter(getApplicationContext(), mAudioListArray);
        mList.setAdapter(favAudioListAdapter);

        player.initPlaylist(jcAudios, this);
        favAudioListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AudioModel model) {
                player.setVisibility(View.VISIBLE);
                player.playAudio(JcAudio.createFromURL(model.getmAudioTitle(), model.getmAudioFile()));
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.createNotification(R.mipmap.ic_launcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.kill();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.createNotification(R.mipmap.ic_launcher);
    }

    //---------------------------------------------------
    // JcPlayer Methods
    //---------------------------------------------------

    @Override
    public void onPathError(@NonNull JcAudio jcAudio) {
        Toast.makeText(this, jcAudio.getPath() + " with problems", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPreparedAudio(@NonNull JcStatus jcStatus) {
    }

    @Override
    public void onCompletedAudio() {
    }

    @Override
    public void onContinueAudio(@NonNull JcStatus jcStatus) {
    }

    @Override
    public void onPaused(@NonNull JcStatus jcStatus) {
    }

    @Override
    public void onPlaying(@NonNull JcStatus jcStatus) {
    }

    @Override
    public void onTimeChanged(@NonNull JcStatus jcStatus) {
    }

    @Override
    public void onJcpError(@NonNull Throwable throwable) {
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show();
    }
}
