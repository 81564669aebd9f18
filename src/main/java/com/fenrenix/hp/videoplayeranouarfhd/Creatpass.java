/*
 * Lets the user set a lock as either a four-digit code or a drawn pattern; the "mode" intent extra
 * decides whether the keypad or the pattern view is shown. Keypad presses build up passwordText,
 * the four indicator circles follow its length, and backc takes digits off again. Either path ends
 * by writing the secret, its kind under "patternOrPass" and "haveSecure" true into the private
 * "code" preferences, then closing the activity. A banner ad is loaded only when a network
 * connection is available.
 */
package com.fenrenix.hp.videoplayeranouarfhd;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class Creatpass extends AppCompatActivity {
    LinearLayout passwordLayout, patternLayout, lockLayout, linearbanner;
    ImageView crlk1, crlk2, crlk3, crlk4;
    /**
     * Digits typed so far. It starts empty, and switchCircle clears it when its length is zero or
     * above four.
     */
    String passwordText = "";
    String mode, name;
    PatternLockView patternLockView;
    TextView appname_lock;
    Drawable icon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creat_pass);
        passwordLayout = findViewById(R.id.passwordLayout);
        patternLayout = findViewById(R.id.patternLayout);
        crlk1 = findViewById(R.id.crlk1);
        crlk2 = findViewById(R.id.crlk2);
        crlk3 = findViewById(R.id.crlk3);
        crlk4 = findViewById(R.id.crlk4);
        patternLockView = findViewById(R.id.input_pattern_lock_view);
        lockLayout = findViewById(R.id.lockLayout);
        linearbanner = findViewById(R.id.linearbanner);
        appname_lock = findViewById(R.id.appname_lockc);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // The banner is hidden rather than left empty when FUNCTION.isNetworkAvailable reports no
        // connected network.
        final AdView mAdView1 = findViewById(R.id.adView);
        if(FUNCTION.isNetworkAvailable(this))
        {
            mAdView1.setVisibility(View.VISIBLE);

            AdRequest adRequest1= new AdRequest.Builder().build();
            mAdView1.loadAd(adRequest1);
        }else {
            mAdView1.setVisibility(View.GONE);
        }
        appname_lock.setText("Secure "+ getApplicationContext().getString(R.string.app_name));
        // This must run after the views above are found, because passOrPattern changes their
        // visibility.
        mode = getIntent().getStringExtra("mode");
        passOrPattern(mode);

        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // The first completed pattern is stored at once, with no second drawing to confirm
                // it, serialized by PatternLockUtils against this view's grid. apply writes in the
                // background and finish closes the activity straight after.
                SharedPreferences prefs = getSharedPreferences("code", MODE_PRIVATE);
                SharedPreferences.Editor editor  = prefs.edit();
                editor.putString("pattern_pass", PatternLockUtils.patternToString(patternLockView, pattern));
                editor.putString("patternOrPass", "pattern");
                editor.putBoolean("haveSecure", true);
                editor.apply();
                finish();
            }

            @Override
            public void onCleared() {

            }
        });

    }

    /**
     * Only the exact string "pattern" shows the pattern view; any other mode shows the keypad.
     */
    private void passOrPattern (String psp) {
        if(psp.equals("pattern")) {
            passwordLayout.setVisibility(View.GONE);
            patternLayout.setVisibility(View.VISIBLE);
        } else {
            passwordLayout.setVisibility(View.VISIBLE);
            patternLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Saves and finishes once exactly four digits are present; shorter input waits for more
     * presses.
     */
    private void checkPass(String pass) {

        switch (pass.length()) {
            case 4: {

                setPass(pass);

                break;
            }
            default:
                return;
        }

    }

    /**
     * Appends the pressed button's label when it is a single digit from 0 to 9. Any other label
     * leaves passwordText unchanged but still goes through the checks below.
     */
    public void passClick(View view) {
        String keyText = ((Button)view).getText().toString();
        switch (keyText) {
            case "0": {
                passwordText = passwordText + "0";
                break;
            }
            case "1": {
                passwordText = passwordText + "1";
                break;
            }
            case "2": {
                passwordText = passwordText + "2";
                break;
            }
            case "3": {
                passwordText = passwordText + "3";
                break;
            }
            case "4": {
                passwordText = passwordText + "4";
                break;
            }
            case "5": {
                passwordText = passwordText + "5";
                break;
            }
            case "6": {
                passwordText = passwordText + "6";
                break;
            }
            case "7": {
                passwordText = passwordText + "7";
                break;
            }
            case "8": {
                passwordText = passwordText + "8";
                break;
            }
            case "9": {
                passwordText = passwordText + "9";
                break;
            }
        }

        // The save check runs before the circles are updated. On the fourth digit, setPass stores
        // the code (for example "1234") and calls finish, and switchCircle(4) still lights the
        // fourth circle while the activity closes.
        checkPass(passwordText);
        switchCircle(passwordText.length());
    }

    /**
     * Lights only the circle that matches the new length and relies on earlier presses to have lit
     * the ones before it. For example, length 3 turns on crlk3 while crlk1 and crlk2 stay on.
     */
    private void switchCircle(int length) {
        // Lands here when a fifth digit arrives before the activity closes, or when a non-digit
        // press comes on empty input. All circles are hidden and the entry restarts.
        if(length > 4 || length == 0) {
            crlk1.setVisibility(View.INVISIBLE);
            crlk2.setVisibility(View.INVISIBLE);
            crlk3.setVisibility(View.INVISIBLE);
            crlk4.setVisibility(View.INVISIBLE);
            passwordText = "";
        } else {
            switch (length) {
                case 1: {
                    crlk1.setVisibility(View.VISIBLE);
                    break;
                }
                case 2: {
                    crlk2.setVisibility(View.VISIBLE);
                    break;
                }
                case 3: {
                    crlk3.setVisibility(View.VISIBLE);
                    break;
                }
                case 4: {
                    crlk4.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }
    /**
     * Drops the last character, so "123" becomes "12"; null and empty strings come back as they
     * are.
     */
    public String remove(String word) {
        if (word != null && word.length() > 0) {
            return word.substring(0, word.length() - 1);
        } else {
            return word;
        }
    }

    /**
     * Receives the length after a removal and hides the circle one past it, so length 2 hides
     * crlk3. With the input already empty, length 0 hides crlk1 again.
     */
    private void switchCircleBack(int length) {
        switch (length) {
            case 0: {
                crlk1.setVisibility(View.INVISIBLE);
                break;
            }
            case 1: {
                crlk2.setVisibility(View.INVISIBLE);
                break;
            }
            case 2: {
                crlk3.setVisibility(View.INVISIBLE);
                break;
            }
            case 3: {
                crlk4.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    /**
     * Uses the same "code" preferences file and flag keys as the pattern listener. apply updates
     * the in-memory values at once, while the disk write may finish after the activity closes.
     */
    private void setPass(String pass) {
        SharedPreferences prefs = getSharedPreferences("code", MODE_PRIVATE);
        SharedPreferences.Editor editor  = prefs.edit();
        editor.putString("password", pass);
        editor.putString("patternOrPass", "pass");
        editor.putBoolean("haveSecure", true);
        editor.apply();
        finish();
    }

    /**
     * The removal must come before switchCircleBack, which works from the shortened length.
     */
    public void backc(View view) {
        passwordText = remove(passwordText);
        switchCircleBack(passwordText.length());
    }
}
