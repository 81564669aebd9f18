/*
 * Gates entry to the app behind the lock saved in the "code" preferences: a pattern drawn on a
 * PatternLockView, a digit passcode typed on on-screen buttons, and optionally a fingerprint.
 * onCreate reads the stored secrets and mode, shows the matching layout and wires the pattern
 * listener, while the public View handlers passClick, back and done share the passwordText buffer
 * and the four indicator dots. Every successful check goes through seccess, which starts
 * MainActivity, and failures flash the lock layout red through colorCheck. Fingerprint listening
 * runs only between onResume and onPause, and onPause also finishes the activity.
 */
package com.fenrenix.hp.videoplayeranouarfhd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.multidots.fingerprintauth.FingerPrintAuthCallback;
import com.multidots.fingerprintauth.FingerPrintAuthHelper;

import java.util.List;

public class LockScreen extends AppCompatActivity implements FingerPrintAuthCallback {
    FingerPrintAuthHelper mFingerPrintAuthHelper;
    /**
     * Filled once in onCreate from the "code" preferences and read by the check methods
     * afterwards.
     */
    String spatternOrPass, patternPassword, sPassword, name;
    PatternLockView patternLockView;
    Boolean finger;
    LinearLayout passwordLayout, fingerLayout, patternLayout, lockLayout,linearbanner;
    TextView appname_lock;
    ImageView crlk1, crlk2, crlk3, crlk4;
    /**
     * Digits typed so far; it grows one character per passClick and is emptied after a failed done
     * or once it passes four digits.
     */
    String passwordText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_screen);


        // The activity is both the context and the callback, so fingerprint results arrive in
        // onAuthSuccess and onAuthFailed below.
        mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(this, this);

        passwordLayout = findViewById(R.id.passwordLayout);
        patternLayout = findViewById(R.id.patternLayout);
        fingerLayout = findViewById(R.id.fingerLayout);

        crlk1 = findViewById(R.id.crlk1);
        crlk2 = findViewById(R.id.crlk2);
        crlk3 = findViewById(R.id.crlk3);
        crlk4 = findViewById(R.id.crlk4);

        patternLockView = findViewById(R.id.input_pattern_lock_view);
        lockLayout = findViewById(R.id.lockLayout);
        linearbanner = findViewById(R.id.linearbanner);

        appname_lock = findViewById(R.id.appname_lock);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = findViewById(R.id.adView);

        // The banner is shown and a request is loaded only when FUNCTION.isNetworkAvailable
        // reports a connection; otherwise it is removed from the layout.
        if (FUNCTION.isNetworkAvailable(this)) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        appname_lock.setText("Secure " + getApplicationContext().getString(R.string.app_name));

        //password
        SharedPreferences pref = getSharedPreferences("code", MODE_PRIVATE);
        // With no pattern stored, the default "0" is what a drawn pattern is compared against.
        patternPassword = pref.getString("pattern_pass", "0");
        spatternOrPass = pref.getString("patternOrPass", "");
        sPassword = pref.getString("password", "");
        finger = pref.getBoolean("finger", false);
        // When fingerprint is off, its layout is hidden and onResume and onPause skip the helper.
        if (!finger) {
            fingerLayout.setVisibility(View.GONE);
        }

        passOrPattern(spatternOrPass);

        patternLockView.addPatternLockListener(new PatternLockViewListener() {

            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // The boolean result is ignored; the outcome acts through seccess or the red flash
                // inside checkPattern.
                checkPattern(patternPassword, pattern);

            }

            @Override
            public void onCleared() {

            }
        });

    }

    private void passOrPattern(String spatternorpass) {
        // Any mode other than exactly "pattern", including the empty default, shows the digit
        // keypad.
        if (spatternorpass.equals("pattern")) {
            passwordLayout.setVisibility(View.GONE);
            patternLayout.setVisibility(View.VISIBLE);
        } else {
            passwordLayout.setVisibility(View.VISIBLE);
            patternLayout.setVisibility(View.GONE);

        }
    }



    // Flashes the lock layout red for a second, then restores green
    private void colorCheck(Boolean color) {
         // Passing true does nothing. The Handler is created on the main thread, so the green
         // reset runs there 1000 ms later.
         if(!color){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                lockLayout.setBackgroundColor(getResources().getColor(R.color.red,null));
            } else {
                lockLayout.setBackgroundColor(getResources().getColor(R.color.red));
            }

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        lockLayout.setBackgroundColor(getResources().getColor(R.color.green,null));
                    } else {
                        lockLayout.setBackgroundColor(getResources().getColor(R.color.green));
                    }
                }
            },1000);
        }
    }

    private boolean checkPattern(String password, List<PatternLockView.Dot> test) {
        // The drawn dots are turned into the same string form as the stored pattern, so both
        // compare with equals.
        String thisPattern = PatternLockUtils.patternToString(patternLockView, test);
        if (password.equals(thisPattern)) {
            seccess();
            return true;
        }
        colorCheck(false);
        return false;
    }

    private boolean checkPass(String passwrd) {
        // An empty buffer matches when no password is stored, since sPassword defaults to "".
        if (passwrd.equals(sPassword)) {
            seccess();
            return true;
        }
        return false;

    }
    public void done(View view) {
        // On a mismatch switchCircle(0) takes its else branch, which hides the dots and flashes
        // red itself, so colorCheck runs twice here.
        if (!checkPass(passwordText))
        {
            passwordText = "";
            switchCircle(passwordText.length());
            colorCheck(false);
        }


    }

    public void passClick(View view) {
        Button button = (Button) view;
        // The switch uses the button's visible label; a label outside 0 to 9 appends nothing but
        // still runs the check and dot update below.
        switch (button.getText().toString()) {
            case "0":
                passwordText = passwordText + "0";
                break;
            case "1":
                passwordText = passwordText + "1";
                break;
            case "2":
                passwordText = passwordText + "2";
                break;
            case "3":
                passwordText = passwordText + "3";
                break;
            case "4":
                passwordText = passwordText + "4";
                break;
            case "5":
                passwordText = passwordText + "5";
                break;
            case "6":
                passwordText = passwordText + "6";
                break;
            case "7":
                passwordText = passwordText + "7";
                break;
            case "8":
                passwordText = passwordText + "8";
                break;
            case "9":
                passwordText = passwordText + "9";
                break;

        }
        // The check runs after every digit, so a correct code unlocks as soon as its last digit is
        // typed, without pressing done; with "1234" stored, the fourth tap calls seccess.
        checkPass(passwordText);
        switchCircle(passwordText.length());
    }

    private void switchCircle(int length) {
        // Lengths 1 to 4 each reveal one more dot, e.g. the third digit shows crlk3. Length 0, or
        // a fifth digit giving length 5, hides all dots, clears the buffer and flashes red.
        if(length <= 4 && length != 0){
            switch (length) {
                case 1:
                    crlk1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    crlk2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    crlk3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    crlk4.setVisibility(View.VISIBLE);
                    break;
            }
        }else {
            crlk1.setVisibility(View.INVISIBLE);
            crlk2.setVisibility(View.INVISIBLE);
            crlk3.setVisibility(View.INVISIBLE);
            crlk4.setVisibility(View.INVISIBLE);
            passwordText = "" ;
            colorCheck(false);
        }

    }

    public void back(View view) {
        // The new length picks the dot to hide: deleting from "123" leaves length 2, which hides
        // crlk3.
        passwordText = remove(passwordText);
        switchCircleBack(passwordText.length());
    }
    /**
     * A null or empty string is returned unchanged, so back on an empty buffer gives length 0 and
     * just hides crlk1 again.
     */
    public String remove(String text)
    {
        if (text != null && text.length() > 0)
            text = text.substring(0, text.length() - 1);
        return text;
    }

    public void home(View view){
        // Brings the launcher to the front and closes this screen without unlocking.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        finish();
    }
    private void switchCircleBack(int length) {

            // The dot hidden sits one place past the new length; length 4 or more matches no case
            // and leaves the dots as they are.
            switch (length) {
                case 0:
                    crlk1.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    crlk2.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    crlk3.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    crlk4.setVisibility(View.INVISIBLE);
                    break;


        }
    }

    @Override
    public void onNoFingerPrintHardwareFound() {
        // No fingerprint hardware found or fingerprint hardware is disabled.
    }

    @Override
    public void onNoFingerPrintRegistered() {
        //  No fingerprint is registered
    }

    @Override
    public void onBelowMarshmallow() {
        // This device runs below API 23 i.e. android version below 6
    }

    @Override
    public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
        seccess();
    }

    @Override
    public void onAuthFailed(int errorCode, String errorMessage) {
        // Error codes not listed in the switch fall through with no effect.
        switch (errorCode) {
            case FingerPrintAuthHelper.CANNOT_RECOGNIZE_ERROR:
                colorCheck(false);
                break;
            // Only a finger not recognised and a recoverable error flash the layout red; a
            // non-recoverable error and any other code leave the screen unchanged.
            case FingerPrintAuthHelper.NON_RECOVERABLE_ERROR:
                break;
            case FingerPrintAuthHelper.RECOVERABLE_ERROR:
                colorCheck(false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening starts on each resume and is stopped in onPause, so the sensor is only watched
        // while the screen is in front.
        if (finger) {
            mFingerPrintAuthHelper.startAuth();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (finger) {
            mFingerPrintAuthHelper.stopAuth();
        }

        // Finishing on every pause means leaving this screen, including the switch to MainActivity
        // after a success, closes it, and each new visit starts a fresh check.
        finish();
    }



    private void seccess() {

        Intent mIntent = new Intent(getApplicationContext(), MainActivity.class);
        // MainActivity receives the boolean extra "seccess" set to true; this activity is closed
        // by the onPause that follows.
        mIntent.putExtra("seccess", true);
        startActivity(mIntent);

    }
}
