/*
 * Serves MyFragment pages to the level selection pager and also listens to that pager's scrolling
 * to animate the pages. While a page scrolls, the root views of the current, next, previous and
 * second-next pages get alpha, scale and Y-rotation values worked out from the squared scroll
 * offset. The views are found through the FragmentManager using the tag FragmentPagerAdapter gives
 * each page, which contains the pager's view id and the position. onPageSelected records the last
 * position and whether the move went forward. The page count comes from Utility.pagesCount.
 */
package com.melmevex.connections.view.adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.nineoldandroids.view.ViewHelper;
import com.melmevex.connections.R;
import com.melmevex.connections.customviews.MyLinearLayout;
import com.melmevex.connections.utils.Utility;
import com.melmevex.connections.view.activity.LevelSelectionActivityNew;
import com.melmevex.connections.view.fragment.MyFragment;

public class MyPagerAdapter extends FragmentPagerAdapter implements OnPageChangeListener {
    /**
     * Side pages are turned by this many degrees around Y, and their alpha runs between minAlpha
     * and maxAlpha.
     */
    private static float minDegree = 60f;
    private static float minAlpha = 0.6f;
    private static float maxAlpha = 1f;
    private boolean swipedLeft = false;
    private LevelSelectionActivityNew context;
    private FragmentManager fm;
    /**
     * Starting value for the direction check in onPageSelected: a first selection at or above it
     * counts as swipedLeft.
     */
    private int lastPage = 9;

    /**
     * Root views of the pages around the one being shown. A view is null when its fragment or its
     * view does not exist yet.
     */
    private MyLinearLayout cur = null;
    private MyLinearLayout next = null;
    private MyLinearLayout prev = null;

    public MyPagerAdapter(LevelSelectionActivityNew context, FragmentManager fm) {
        super(fm);
        this.fm = fm;
        this.context = context;
    }

    public static float getMinDegree() {
        return minDegree;
    }

    public static float getMinAlpha() {
        return minAlpha;
    }

    static float getMaxAlpha() {
        return maxAlpha;
    }

    /**
     * The first page gets full scale and is not blurred, while the others start at 0.8. The cached root
     * views are null if those fragments do not exist yet.
     */
    @Override
    public Fragment getItem(int position) {
        float scale = 0.8f;
        boolean isBlurred = true;
        if (position == Utility.firstPage) {
            scale = 1f;
            isBlurred = false;
        }
        Log.d("position", String.valueOf(position));
        Fragment myFragment = MyFragment.newInstance(context, position, scale, isBlurred);
        // The cached neighbours are refreshed on each page creation. For a page whose fragment is
        // not attached yet, the lookup returns null.
        cur = getRootView(position);
        next = getRootView(position + 1);
        prev = getRootView(position - 1);
        return myFragment;
    }

    @Override
    public int getCount() {
        return Utility.pagesCount;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
        // rebuilds all of them.
        return POSITION_NONE;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset >= 0f && positionOffset <= 1f) {

            // Squaring the offset makes the effect start slowly: a raw offset of 0.5 becomes 0.25.
            positionOffset = positionOffset * positionOffset;
            cur = getRootView(position);
            next = getRootView(position + 1);
            prev = getRootView(position - 1);
            // The page two ahead is held at the resting side pose, with minimum alpha and turned
            // away by minDegree, so it is ready before it scrolls in.
            MyLinearLayout cur2 = getRootView(position + 2);

            float y = 1 - positionOffset;

            // At a squared offset of 0.25, the current alpha is 0.875, the next alpha is 0.725,
            // the current scale is 0.95 and the next scale is 0.85. The first and last pages have
            // no previous or next page.
            if (cur != null) ViewHelper.setAlpha(cur, maxAlpha - 0.5f * positionOffset);
            if (next != null) ViewHelper.setAlpha(next, minAlpha + 0.5f * positionOffset);
            if (prev != null) ViewHelper.setAlpha(prev, minAlpha + 0.5f * positionOffset);
            if (cur2 != null) {
                ViewHelper.setAlpha(cur2, minAlpha);
                ViewHelper.setRotationY(cur2, -minDegree);
            }

            if (cur != null) {
                // y is 1 minus the squared offset, so the current page scales from 1 at rest down
                // to 0.8 at a full offset. The next page does the reverse.
                cur.setScaleBoth(y * 0.2f + 0.8f);
                ViewHelper.setRotationY(cur, minDegree * 0);
            }
            if (next != null) {
                next.setScaleBoth(positionOffset * 0.2f + 0.8f);
                ViewHelper.setRotationY(next, -minDegree);
            }
            if (prev != null) {
                ViewHelper.setRotationY(prev, minDegree);
            }

            // In both branches the next page turns from -60 degrees toward 0 and the current page
            // from 0 toward 60. At a squared offset of 0.25 these are -45 and 15 degrees.
            if (swipedLeft) {
                if (next != null) {
                    ViewHelper.setRotationY(next, -minDegree + minDegree * positionOffset);
                }
                if (cur != null) {
                    ViewHelper.setRotationY(cur, minDegree * 0 + minDegree * positionOffset);
                }
            } else {
                if (next != null) {
                    ViewHelper.setRotationY(next, -minDegree + minDegree * positionOffset);
                }
                if (cur != null) {
                    ViewHelper.setRotationY(cur, minDegree * 0 + minDegree * positionOffset);
                }
            }
        }

        // At a full offset the current page is set back to full opacity.
        if (positionOffset >= 1) {
            ViewHelper.setAlpha(cur, maxAlpha);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Moving to the same or a higher position than the last one sets swipedLeft.
        if (lastPage <= position) {
            swipedLeft = true;
        } else {
            swipedLeft = false;
        }
        lastPage = position;
    }

    /**
     * Any failure along the chain gives null, whether no fragment has the tag or the fragment has
     * no view yet. Out-of-range positions such as -1 end the same way, and every caller checks for
     * null.
     */
    private MyLinearLayout getRootView(int position) {
        try {
            return (MyLinearLayout)
                    fm.findFragmentByTag(this.getFragmentTag(position))
                            .getView()
                            .findViewById(R.id.root);
        } catch (Exception e) {
            return null;
        }

    }

    private String getFragmentTag(int position) {
        // Rebuilds the tag FragmentPagerAdapter gives its fragments, "android:switcher:" plus the
        // pager's view id and the item id. With the default item id this equals the position.
        return "android:switcher:" + context.pager.getId() + ":" + position;
    }
}
