/*
 * Shows the levels of one pack in a ViewPager. The Pack comes from the launching intent, its
 * Challenge is read from JSON into the static challenge field, and the database gets a challenge
 * row plus one level row per puzzle. The page count is then computed into Utility.pagesCount, the
 * pager is built with MyPagerAdapter, and a banner ad is loaded that onStart hides when there is
 * no connection.
 */
package com.melmevex.connections.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melmevex.connections.R;
import com.melmevex.connections.database.ChallengeDAO;
import com.melmevex.connections.database.LevelDAO;
import com.melmevex.connections.dtos.ChallengeDTO;
import com.melmevex.connections.dtos.LevelDTO;
import com.melmevex.connections.game.Challenge;
import com.melmevex.connections.game.Puzzle;
import com.melmevex.connections.json.JSONHelper;
import com.melmevex.connections.packs.Pack;
import com.melmevex.connections.utils.Utility;
import com.melmevex.connections.view.adapter.MyPagerAdapter;

public class LevelSelectionActivityNew extends BaseActivity {

    private AdView mAdView;
    public ViewPager pager;
    /**
     * Static, so it holds the challenge of the most recently opened pack for code that reads it
     * without this instance.
     */
    public static Challenge challenge;
    private MyPagerAdapter adapter;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set full screen mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Reading JSON file
        final Pack pack = (Pack) getIntent().getSerializableExtra(PacksActivity.PACK_EXTRA);
        // Must come before the database work below, which uses its name, pack and puzzles.
        challenge = JSONHelper.readChallenge(this, pack);

        // Insert challenge info about this pack in the db:
        final ChallengeDTO challengeDTO = new ChallengeDTO(pack.getId(), challenge.getName());
        // The returned id is stored with every level row inserted below.
        final long challengeId = ChallengeDAO.getInstance().insert(challengeDTO, this);

        // Add levels of this pack in the db:
        if (LevelDAO.getInstance().getPuzzleCountByChallenge(challenge, challenge.getPack(), this) !=
                challenge.getPuzzles().size()) {
            // Runs only when the stored level count differs from the puzzle count, so a pack whose
            // rows already match is not inserted again.
            for (Puzzle puzzle : challenge.getPuzzles()) {
                LevelDAO.getInstance().insert(new LevelDTO(challengeId, puzzle.getId()), this);
            }
        }

        // 30 levels per page, the last page taking the rest: 90 puzzles give 3 pages, and 75 give 3.
        Utility.pagesCount = (challenge.getPuzzles().size() + Utility.PUZZLES_PER_SCREEN - 1)
                / Utility.PUZZLES_PER_SCREEN;

        // The no-title and fullscreen calls above come before setContentView, because
        // requestWindowFeature must run before content is set.
        setContentView(R.layout.activity_level_selection_temp);
        pager = findViewById(R.id.my_view_pager);

        adapter = new MyPagerAdapter(this, getSupportFragmentManager());

        pager.setAdapter(adapter);
        // The adapter is also registered as the page-change listener.
        pager.addOnPageChangeListener(adapter);
        pager.setCurrentItem(Utility.firstPage);
        // Keeps up to three pages on each side of the current one alive.
        pager.setOffscreenPageLimit(3);
        final double screenWidth = Utility.getScreenWidth(this);
        // The margin works out to minus half the screen width, so neighbouring pages overlap by
        // that amount; a width of 1080 gives -540.
        pager.setPageMargin(((int) (screenWidth * 0.5 -
                screenWidth)));

        // Banner Ad
        mAdView = findViewById(R.id.adViewLevel);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!Utility.isConnectingToInternet(LevelSelectionActivityNew.this)) {
            // INVISIBLE keeps the banner's space in the layout, so the pages do not shift when
            // connectivity differs between starts.
            mAdView.setVisibility(View.INVISIBLE);
        } else {
            mAdView.setVisibility(View.VISIBLE);
        }
    }

    public void backButtonPressed(View view) {
        // Closes this screen with the same slide-out animation the game screen uses.
        finish();
        this.overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }
}
