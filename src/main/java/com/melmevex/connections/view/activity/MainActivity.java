/*
 * Runs the full-screen main menu and routes its buttons. On create it loads a background track
 * into a MediaPlayer and attaches a presenter that checks for an app update, but only while
 * online; the presenter answers through showUpdateDialog. On each resume and each button press the
 * track's volume is set from the stored sound setting. buttonPressed dispatches on the clicked
 * view's id: it opens the pack list, the store page or a share sheet, or flips the stored sound or
 * vibration setting and then redraws that icon.
 */
package com.melmevex.connections.view.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melmevex.connections.R;
import com.melmevex.connections.presenter.MainPresenterImpl;
import com.melmevex.connections.presenter.presenterinterface.MainPresenter;
import com.melmevex.connections.utils.AppRater;
import com.melmevex.connections.utils.DialogUtils;
import com.melmevex.connections.utils.Utility;
import com.melmevex.connections.view.viewinterface.MainView;

public class MainActivity extends BaseActivity implements MainView {

    /**
     * Background track, created in onCreate and released in onDestroy. MediaPlayer.create can
     * return null, so every use in this class is guarded.
     */
    private MediaPlayer mp;

    private MainPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turn on the Window Feature "No Title"
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Turn off the Status Bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Initialise our MediaPlayer with our raw Audio File
        mp = MediaPlayer.create(this, R.raw.back);
        AppRater.app_launched(this);
        // The window feature request above has to come before content is added, so the layout is
        // set only after it.
        setContentView(R.layout.activity_main);
        presenter = new MainPresenterImpl();
        // The view is attached before the update check, so a result can reach showUpdateDialog on
        // this activity.
        presenter.attachView(this);
        if (Utility.isConnectingToInternet(this))
            presenter.checkAppUpdate();
    }

    @Override
    protected void onResume() {
        // The stored settings may have changed while this screen was hidden, so the volume and
        // both icons are brought back in line on every resume.
        super.onResume();
        // check music muted status
        if (mp != null) {
            if (Utility.getSoundOn(this)) {
                // Play music
                mp.setVolume(1, 1);
            } else {
                // Mute music
                mp.setVolume(0, 0);
            }
        }
        setSoundState();
        setVibrationState();
    }

    @Override
    protected void onDestroy() {
        // Releasing frees the player's native resources; the player is not used after this point.
        super.onDestroy();
        if (mp != null) {
            mp.release();
        }
    }

    /**
     * Opens the pack list, sliding the new screen in from the right.
     */
    private void launchPackSelections() {
        Intent intent = new Intent(this, PacksActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Shared click handler for the menu buttons. It first sets the track's volume from the current
     * sound setting, then acts on the button's view id. Ids that match no case only get the volume
     * step.
     */
    public void buttonPressed(View view) {
        // check music muted status
        if (mp != null) {
            if (Utility.getSoundOn(this)) {
                // Play music
                mp.setVolume(1, 1);
            } else {
                // Mute music
                mp.setVolume(0, 0);
            }
        }
        // player button is pressed -- move to next activity
        switch (view.getId()) {
            case R.id.playButton:
                launchPackSelections();
                break;

            case R.id.main_rateUs:
                trackEvent("Click", "Rate us", "Main screen");
                try {
                    // The market URI needs an app that can handle it. If none can, startActivity
                    // throws, and the catch opens the same listing over https.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.melmevex.connections")));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melmevex.connections")));
                }
                break;

            case R.id.main_share:
                trackEvent("Click", "Share", "Main screen");
                // An ACTION_SEND intent of type text/plain lets the user pick any app that shares
                // text, with the share message as its body.
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareAppMsg));
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
                break;

            case R.id.main_sound:
                // Reads the current value, stores its opposite and logs the new state. Then it
                // redraws the icon so the button matches the stored value.
                if (Utility.getSoundOn(this)) {
                    trackEvent("Click", "Sound off", "Main screen");
                    Utility.setSoundOn(false, this);
                } else {
                    trackEvent("Click", "Sound on", "Main screen");
                    Utility.setSoundOn(true, this);
                }
                setSoundState();
                break;

            case R.id.main_vibration:
                if (Utility.getVibrationOn(this)) {
                    trackEvent("Click", "Vibration off", "Main screen");
                    Utility.setVibrationOn(false, this);
                } else {
                    trackEvent("Click", "Vibration on", "Main screen");
                    Utility.setVibrationOn(true, this);
                }
                setVibrationState();
                break;
        }
    }

    /**
     * Chooses the sound icon from the stored setting. onResume and the sound toggle both call it,
     * so the icon always shows the saved value.
     */
    private void setSoundState() {
        if (Utility.getSoundOn(this)) {
            ((ImageView) findViewById(R.id.main_sound)).setImageResource(R.drawable.ic_sound);
        } else {
            ((ImageView) findViewById(R.id.main_sound)).setImageResource(R.drawable.ic_sound_off);
        }
    }

    private void setVibrationState() {
        if (Utility.getVibrationOn(this)) {
            ((ImageView) findViewById(R.id.main_vibration)).setImageResource(R.drawable.ic_vibrate);
        } else {
            ((ImageView) findViewById(R.id.main_vibration)).setImageResource(R.drawable.ic_vibrate_off);
        }
    }

    /**
     * Opens the privacy policy in a viewer app. Any exception from startActivity, for example when
     * no app can open the URI, is caught and ignored so the screen stays up.
     */
    public void onClickPrivacyPolicy(View view) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example/privacyPolicy/flows_free.html"));
            startActivity(browserIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Called by the presenter with the update message. The flag for a critical update is passed on
     * to DialogUtils unchanged.
     */
    @Override
    public void showUpdateDialog(String message, boolean isCriticalUpdate) {
        DialogUtils.showUpdateDialog(this, message, isCriticalUpdate);
    }
}
