/*
 * Lists the game's packs and opens level selection for the one the user picks. On create, the
 * packs are read from JSON and each is inserted through PackDAO, and the returned row id is
 * written back onto the pack. The same list feeds a ListView and a RecyclerView. A click in either
 * one passes the pack at that index to LevelSelectionActivityNew under PACK_EXTRA. A banner ad is
 * loaded once and hidden whenever the screen starts while offline. The MediaPlayer plays when the
 * back button is pressed.
 */
package com.melmevex.connections.view.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melmevex.connections.R;
import com.melmevex.connections.database.PackDAO;
import com.melmevex.connections.json.JSONHelper;
import com.melmevex.connections.packs.MyRecyclerViewAdapter;
import com.melmevex.connections.packs.Pack;
import com.melmevex.connections.packs.PacksListAdapter;
import com.melmevex.connections.utils.Utility;

import java.util.ArrayList;

public class PacksActivity extends BaseActivity implements OnItemClickListener {

    /**
     * Intent extra key under which the chosen Pack travels to the level selection screen.
     */
    public final static String PACK_EXTRA = "PACK_EXTRA";
    private PacksListAdapter adapter;

    private MediaPlayer mp;
    private AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turn on the Window Feature "No Title"
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Turn off the Status Bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.packs_layout);
        // Initialise our MediaPlayer with our raw Audio File
        mp = MediaPlayer.create(this, R.raw.back);
        ArrayList<Pack> packs = JSONHelper.readPacks(this);
        for (Pack pack : packs) {
            // The insert result is narrowed from long to int, so a returned row id of 3 sets the
            // pack's id to 3. The ids are set before either adapter gets the list.
            pack.setId((int) PackDAO.getInstance().insert(pack, this));
        }
        adapter = new PacksListAdapter(this, packs);
        ListView lv = findViewById(R.id.pack_list_view);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);

        // Set MyRecyclerViewAdapter as the adapter for RecyclerView.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters are built on the same packs list, so index i here names the same pack in
        // the ListView adapter. The event label adds 5 to the index: index 0 logs "Selected Pack
        // 5x5".
        MyRecyclerViewAdapter mDataAdapter = new MyRecyclerViewAdapter(PacksActivity.this, packs, (view, i) -> {
            trackEvent("Click", "Pack Selection", "Selected Pack "+(i + 5) + "x" + (i + 5));
            Intent intent = new Intent(PacksActivity.this, LevelSelectionActivityNew.class);
            intent.putExtra(PACK_EXTRA, adapter.getItem(i));
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });
        mRecyclerView.setAdapter(mDataAdapter);

        mAdView = findViewById(R.id.adViewPack);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad request is made once, on create. onStart only changes whether the banner is
        // shown.
        mAdView.loadAd(adRequest);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored sound setting on every resume, as volume 1 or 0 on both channels.
        if (Utility.getSoundOn(this)) {
            // Play music
            mp.setVolume(1, 1);
        } else {
            // Mute music
            mp.setVolume(0, 0);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mp.release();
    }

    /**
     * Same steps as the RecyclerView click listener, so a selection from either list gives the
     * same event and intent.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        trackEvent("Click", "Pack Selection", "Selected Pack "+(i + 5) + "x" + (i + 5));
        Intent intent = new Intent(this, LevelSelectionActivityNew.class);
        intent.putExtra(PACK_EXTRA, adapter.getItem(i));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Plays the track, closes this screen and slides it out to the right, the reverse of the
     * opening animation.
     */
    public void backButtonPressed(View view) {
        mp.start();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs after onCreate has assigned mAdView, and again on each return to this
        // screen. The banner is hidden when offline and shown again once connected.
        if (!Utility.isConnectingToInternet(this)) {
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
            }
        } else if (mAdView != null) {
            mAdView.setVisibility(View.VISIBLE);
        }

    }
}
