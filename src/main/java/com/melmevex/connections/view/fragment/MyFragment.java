/*
 * Builds one page of the level-selection carousel: a grid of up to 30 level buttons for one slice
 * of the currently selected challenge. newInstance stores the page index, scale and blur flag as
 * fragment arguments, and onCreateView reads them to label, tag and transform the page. onResume
 * works out again which buttons are unlocked from saved completion and high scores each time the
 * page comes back, and onClick starts the game for the tapped level. The challenge is read from a
 * static field of LevelSelectionActivityNew, so that field must be set before any page is created.
 */
package com.melmevex.connections.view.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nineoldandroids.view.ViewHelper;
import com.melmevex.connections.R;
import com.melmevex.connections.customviews.MyLinearLayout;
import com.melmevex.connections.database.LevelDAO;
import com.melmevex.connections.dtos.LevelDTO;
import com.melmevex.connections.game.Challenge;
import com.melmevex.connections.game.Puzzle;
import com.melmevex.connections.packs.Pack;
import com.melmevex.connections.utils.Utility;
import com.melmevex.connections.view.activity.BaseActivity;
import com.melmevex.connections.view.activity.GameActivity;
import com.melmevex.connections.view.activity.LevelSelectionActivityNew;
import com.melmevex.connections.view.adapter.MyPagerAdapter;

import java.util.ArrayList;

public class MyFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated page, kept so that onResume can find the same buttons again.
     */
    private LinearLayout rootView;
    /**
     * Zero-based page index from the "pos" argument; it selects which block of 30 puzzles this
     * page shows.
     */
    private int position;


    /**
     * Created in onCreateView and released in onDestroyView; onResume only adjusts its volume.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Copied from LevelSelectionActivityNew.challenge in onCreateView; onResume and onClick both
     * depend on onCreateView having set it.
     */
    Challenge challenge;

    /**
     * Keys under which onClick passes the level id and the challenge object to GameActivity.
     */
    public static final String LEVEL_NUMBER_EXTRA = "LEVEL_NUMBER_EXTRA";
    public static final String CHALLENGE_EXTRA = "CHALLENGE_EXTRA";

    /**
     * Puts the page index, carousel scale and blur flag into the fragment arguments, so they are
     * kept when the system re-creates the fragment.
     */
    public static Fragment newInstance(LevelSelectionActivityNew context, int pos,
                                       float scale, boolean isBlurred) {
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        b.putBoolean("isBlurred", isBlurred);
        return Fragment.instantiate(context, MyFragment.class.getName(), b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With no parent container there is nothing to attach the page to, so no view is built.
        if (container == null) {
            return null;
        }


        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.back);

        rootView = (LinearLayout) inflater.inflate(R.layout.carousel_view, container, false);
        ScrollView scrollView = rootView.findViewById(R.id.carousel_container);
        // The scroll area is 75% of the screen width, e.g. 810 px on a screen 1080 px wide.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams((int)(Utility.getScreenWidth(getActivity()) * 0.75f), LinearLayout.LayoutParams.WRAP_CONTENT));

        Bundle args = getArguments();
        if (args != null && args.containsKey("pos"))
            position = args.getInt("pos");

        challenge = LevelSelectionActivityNew.challenge;

        TextView v = rootView.findViewById(R.id.levelLabel);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CarterOne.ttf");
        v.setTypeface(font);
        // The title is the challenge name plus this page's level range, e.g. page 1 gives the name
        // followed by " (31-60)".
        v.setText(challenge.getName() + getPartLevel());

        // Page n covers list indices n*30 to n*30+29, e.g. page 2 shows indices 60-89; a last page
        // of fewer puzzles fills only its first buttons.
        int limit = Math.min((position + 1) * Utility.PUZZLES_PER_SCREEN, challenge.getPuzzles().size());
        ArrayList<Puzzle> puzzles = challenge.getPuzzles();
        for (int i = position * Utility.PUZZLES_PER_SCREEN; i < limit; i++) {
            Puzzle p = puzzles.get(i);
            // The tag holds the zero-based id, which onClick treats as an index into the full
            // puzzle list, so ids must run 1, 2, 3... in list order.
            int id = p.getId() - 1;

            // getViewByPosition folds the id onto this page's 30 buttons, so id 47 fills btn17.
            Button btnView = rootView.findViewById(getViewByPosition(p.getId()));
            btnView.setTag(id);

            btnView.setText("" + p.getId());
            btnView.setOnClickListener(this);
        }

        final MyLinearLayout root = rootView.findViewById(R.id.root);

        // Scale and blur come from newInstance; a blurred page starts faded and turned, using the
        // pager adapter's minimum alpha and rotation.
        root.setScaleBoth(getArguments().getFloat("scale"));

        if (getArguments().getBoolean("isBlurred")) {
            ViewHelper.setAlpha(root, MyPagerAdapter.getMinAlpha());
            ViewHelper.setRotationY(root, MyPagerAdapter.getMinDegree());
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Range suffix for the page title; any page index past 4 gets no suffix.
     */
    private String getPartLevel() {
        switch (position) {
            case 0:
                return " (1-30)";
            case 1:
                return " (31-60)";
            case 2:
                return " (61-90)";
            case 3:
                return " (91-120)";
            case 4:
                return " (121-150)";
        }
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();

        // count is the 1-based place of the puzzle on this page, and it equals nextUnlocked only
        // while every earlier puzzle on the page is done. E.g. with levels 1 and 2 done, level 3
        // has count 3 = nextUnlocked 3 and can open, while level 4 has count 4 against 3 and stays
        // locked.
        int count = 0;
        // one more than the number of completed levels seen so far on this page
        int nextUnlocked = 1;
        int limit = Math.min((position + 1) * Utility.PUZZLES_PER_SCREEN, challenge.getPuzzles().size());
        ArrayList<Puzzle> puzzles = challenge.getPuzzles();


        for (int i = position * Utility.PUZZLES_PER_SCREEN; i < limit; i++) {
            Puzzle p = puzzles.get(i);
            Button btnView = rootView.findViewById(getViewByPosition(p.getId()));

            count++;

            // Completed levels and all levels of the 5x5 pack are unlocked
            if (LevelDAO.getInstance().getLevelDone(new LevelDTO(p.getId()), challenge, challenge.getPack(), this.getContext()) || challenge.getName().equals("5x5 Pack")) {
                btnView.setBackgroundResource(R.drawable.active_cell_bg);
                btnView.setEnabled(true);
                nextUnlocked++;
            } else {
                // Only the first unfinished puzzle after an unbroken run of done ones may open;
                // which rule opens it depends on the pack and on where the puzzle sits.
                if (count == nextUnlocked) {
                    // Level 1 of the 6x6 pack is always open.
                    if (challenge.getName().equals("6x6 Pack") && p.getId() == 1) {
                        btnView.setBackgroundResource(R.drawable.active_cell_bg);
                        btnView.setEnabled(true);
                    } else if (p.getId() > 30) {
                        // nextUnlocked == 1 here means this is the page's first puzzle, so the
                        // gate is the previous level on the earlier page: level 31 opens only if
                        // level 30 has a high score above 0.
                        if (nextUnlocked == 1) {
                            if (LevelDAO.getInstance().getLevelHighScore(new LevelDTO(p.getId()-1), challenge, challenge.getPack(), this.getContext()) > 0) {
                                btnView.setBackgroundResource(R.drawable.active_cell_bg);
                                btnView.setEnabled(true);
                            } else {
                                btnView.setBackgroundResource(R.drawable.inactive_cell_lock);
                                btnView.setEnabled(false);
                            }
                        } else {
                            // Earlier levels on this page are done, so this next one opens.
                            btnView.setBackgroundResource(R.drawable.active_cell_bg);
                            btnView.setEnabled(true);
                        }
                    } else {
                        if (nextUnlocked == 1) {
                            // The pack's very first level opens once the last level of the next
                            // smaller pack has a high score, e.g. a size-7 puzzle checks the last
                            // level of "6x6 Pack".
                            String newPack = (p.getSize()-1) + "x" + (p.getSize()-1) + " Pack";
                            if (LevelDAO.getInstance().getLevelHighScore(new LevelDTO(Utility.getMaxLevel(newPack)), new Challenge(newPack), new Pack(newPack), this.getContext()) > 0) {
                                btnView.setBackgroundResource(R.drawable.active_cell_bg);
                                btnView.setEnabled(true);
                            } else {
                                btnView.setBackgroundResource(R.drawable.inactive_cell_lock);
                                btnView.setEnabled(false);
                            }
                        } else {
                            btnView.setBackgroundResource(R.drawable.active_cell_bg);
                            btnView.setEnabled(true);
                        }
                    }
                } else {
                    // An unfinished level before this one on the page keeps it locked.
                    btnView.setBackgroundResource(R.drawable.inactive_cell_lock);
                    btnView.setEnabled(false);
                }
            }

            // Copies the width into the height so that each cell stays square.
            btnView.setHeight(btnView.getWidth());
        }

        // Volume follows the sound setting on every resume, so a setting changed elsewhere takes
        // effect on return.
        if (mediaPlayer != null) {
            if (Utility.getSoundOn(getActivity())) {
                mediaPlayer.setVolume(1, 1);
            }else{
                mediaPlayer.setVolume(0, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tag set in onCreateView: the zero-based puzzle id.
        int index = (Integer) v.getTag();

        int count = 0;
        // Walks the whole list and acts only on the entry at position index, the same puzzle as
        // puzzles.get(index); later entries are only counted.
        for (Puzzle p : challenge.getPuzzles()) {
            if (count == index) {
                    ((BaseActivity)getActivity()).trackEvent("Click", "Level Selection", "Selected Level " + p.getId() +" of Pack" + challenge.getName());
                    Intent intent = new Intent(getActivity(), GameActivity.class);
                    intent.putExtra(LEVEL_NUMBER_EXTRA, p.getId());
                    intent.putExtra(CHALLENGE_EXTRA, challenge);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            count++;
        }
    }

    /**
     * Maps a level id to its button on a 30-cell page by subtracting whole pages, e.g. 95 -> 5 ->
     * btn5, while 30 stays 30; ids of 0 or less, or above 150, end in the default and return 0.
     */
    private int getViewByPosition(int pos) {

        // adjust position to modulo (for packs of more than 30 levels)
        if (pos > 120) {
            pos -= 120;
        } else if (pos > 90) {
            pos -= 90;
        } else if (pos > 60) {
            pos -= 60;
        } else if (pos > 30) {
            pos -= 30;
        }

        switch (pos) {
            case 1:
                return R.id.btn1;
            case 2:
                return R.id.btn2;
            case 3:
                return R.id.btn3;
            case 4:
                return R.id.btn4;
            case 5:
                return R.id.btn5;
            case 6:
                return R.id.btn6;
            case 7:
                return R.id.btn7;
            case 8:
                return R.id.btn8;
            case 9:
                return R.id.btn9;
            case 10:
                return R.id.btn10;
            case 11:
                return R.id.btn11;
            case 12:
                return R.id.btn12;
            case 13:
                return R.id.btn13;
            case 14:
                return R.id.btn14;
            case 15:
                return R.id.btn15;
            case 16:
                return R.id.btn16;
            case 17:
                return R.id.btn17;
            case 18:
                return R.id.btn18;
            case 19:
                return R.id.btn19;
            case 20:
                return R.id.btn20;
            case 21:
                return R.id.btn21;
            case 22:
                return R.id.btn22;
            case 23:
                return R.id.btn23;
            case 24:
                return R.id.btn24;
            case 25:
                return R.id.btn25;
            case 26:
                return R.id.btn26;
            case 27:
                return R.id.btn27;
            case 28:
                return R.id.btn28;
            case 29:
                return R.id.btn29;
            case 30:
                return R.id.btn30;
        }
        return 0;

    }
}
