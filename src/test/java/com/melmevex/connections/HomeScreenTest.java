/*
 * Drives the home screen through Robolectric: each test launches MainActivity from the package's
 * launcher intent, clicks its controls, and checks the views, the stored preferences and the
 * intents it starts. Launches share the "app_rater" preferences, so the launch count and
 * first-launch date left by earlier launches decide whether a later launch shows the rate prompt.
 * Sound and vibration choices are read back through Utility and through a fresh launch, which
 * shows they are stored and not only held by the activity.
 */
package com.melmevex.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.melmevex.connections.utils.Utility;
import com.melmevex.connections.view.MyApplication;
import com.melmevex.connections.view.activity.MainActivity;
import com.melmevex.connections.view.activity.PacksActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class HomeScreenTest extends AppTestBase {

    /**
     * Builds the activity from the launcher intent the package manager reports; setup() takes it
     * through create, start and resume, so each call counts as one app launch.
     */
    private static MainActivity launch() {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /**
     * The rate-prompt state is kept in the "app_rater" preferences file, opened in private mode
     * (0); tests read and seed it directly.
     */
    private static SharedPreferences rater() {
        return context().getSharedPreferences("app_rater", 0);
    }

    /**
     * Returns the resource id Robolectric records for the drawable now set on the ImageView, so
     * icons are compared by resource id, not by pixels.
     */
    private static int imageOf(MainActivity home, int id) {
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherOpensHomeScreenAndCountsTheLaunch() {
        MainActivity home = launch();

        assertTrue(home.getApplication() instanceof MyApplication);
        assertEquals("Play", text(home, R.id.playButton));
        assertEquals("Rate", text(home, R.id.main_rateUs));
        assertEquals("Share", text(home, R.id.main_share));
        assertEquals("Privacy Policy", text(home, R.id.main_privacy));
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_sound).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_vibration).getVisibility());
        // The single launch above must leave LAUNCH_COUNT at exactly 1.
        assertEquals(1, rater().getLong("LAUNCH_COUNT", 0));
    }

    @Test
    public void soundAndVibrationTogglesAreStoredAndShown() {
        MainActivity home = launch();
        // Defaults: sound on, vibration off.
        assertEquals(R.drawable.ic_sound, imageOf(home, R.id.main_sound));
        assertEquals(R.drawable.ic_vibrate_off, imageOf(home, R.id.main_vibration));

        // One click on each flips it.
        click(home.findViewById(R.id.main_sound));
        click(home.findViewById(R.id.main_vibration));

        assertFalse(Utility.getSoundOn(home));
        assertTrue(Utility.getVibrationOn(home));
        assertEquals(R.drawable.ic_sound_off, imageOf(home, R.id.main_sound));
        assertEquals(R.drawable.ic_vibrate, imageOf(home, R.id.main_vibration));

        // A second launch must show the stored choices, not the defaults.
        MainActivity again = launch();
        assertEquals(R.drawable.ic_sound_off, imageOf(again, R.id.main_sound));
        assertEquals(R.drawable.ic_vibrate, imageOf(again, R.id.main_vibration));
    }

    @Test
    public void shareSendsTheShareMessage() {
        MainActivity home = launch();
        click(home.findViewById(R.id.main_share));

        Intent share = nextStarted(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(home.getString(R.string.shareAppMsg), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStorePageAndPrivacyItsPage() {
        MainActivity home = launch();
        click(home.findViewById(R.id.main_rateUs));
        Intent rate = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.melmevex.connections", rate.getDataString());

        click(home.findViewById(R.id.main_privacy));
        Intent privacy = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://www.studio.example/privacyPolicy/flows_free.html", privacy.getDataString());
    }

    @Test
    public void ratePromptNeedsThreeLaunchesAndThreeDays() {
        launch();
        launch();
        launch();
        // Three launches reach the count, but the first launch is today, so there is no prompt:
        // both the count and the elapsed days are needed.
        assertNull("three launches on the first day", dialogWith(R.id.dlg_no_thanks));

        // Reset the rater state to a first launch four days ago (4 × 24 × 60 × 60 × 1000 =
        // 345,600,000 ms earlier) with one launch already counted.
        rater().edit().clear().putLong("DATE_FIRST_LAUNCH",
                System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000).putLong("LAUNCH_COUNT", 1).commit();
        // This launch brings the count to 2, one short of three.
        launch();
        assertNull("two launches", dialogWith(R.id.dlg_no_thanks));

        // The third launch, now past three days, shows the prompt; choosing remind closes it, and
        // the next launch shows it again.
        launch();
        click(dialogWith(R.id.dlg_remind).findViewById(R.id.dlg_remind));
        assertNull(dialogWith(R.id.dlg_no_thanks));

        launch();
        click(dialogWith(R.id.dlg_no_thanks).findViewById(R.id.dlg_no_thanks));
        // No thanks stores DO_NOT_SHOW_AGAIN, after which a further launch shows no prompt.
        assertTrue(rater().getBoolean("DO_NOT_SHOW_AGAIN", false));

        launch();
        assertNull(dialogWith(R.id.dlg_no_thanks));
    }

    @Test
    public void playOpensThePacks() {
        MainActivity home = launch();
        click(home.findViewById(R.id.playButton));

        assertEquals(PacksActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void analyticsEventsReachTheLogWithAllFields() {
        MainActivity home = launch();
        click(home.findViewById(R.id.main_share));
        // A direct call with a value checks that the value field also reaches the log.
        MyApplication.getInstance().trackEvent("Level Complete", "Puzzle 5x5 Pack", "Level 3", 12L);

        // Events are logged under the Analytics tag; the share click above must have logged a
        // Click/Share event labelled with the main screen.
        String log = ShadowLog.getLogsForTag("Analytics").toString();
        assertTrue(log, log.contains("category=Click action=Share label=Main screen"));
        assertTrue(log, log.contains("category=Level Complete action=Puzzle 5x5 Pack label=Level 3 value=12"));
    }
}
