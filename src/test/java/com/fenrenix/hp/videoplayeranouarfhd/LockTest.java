/*
 * Drives the lock feature under Robolectric. Settings and Creatpass store a PIN, a pattern or the
 * fingerprint choice in the "code" preferences, and LockScreen, which MainActivity starts when a
 * lock is set, is checked against that stored value. Helpers open activities and wait for their
 * background work through Host, tap keypad buttons found by their label, and draw patterns with
 * synthetic touches. An unlock shows as MainActivity being restarted with the "seccess" extra and
 * then not opening LockScreen again; a rejection shows as the lock layout's background turning
 * red.
 */
package com.fenrenix.hp.videoplayeranouarfhd;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import com.andrognito.patternlockview.PatternLockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
    @Before
    public void storageAllowedEarlier() {
        // Granted up front because open() builds MainActivity directly and, unlike Host.start,
        // answers no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The same "code" preferences file that Settings writes and that the tests seed for
     * LockScreen.
     */
    static SharedPreferences code() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("code", Context.MODE_PRIVATE);
    }

    /**
     * Each call takes one intent off the application's queue of started activities, so calls must
     * follow the order in which the app started them. With nothing queued, getComponent throws.
     */
    static Intent nextStarted(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Class<T> activity, Intent intent) {
        // Counting has to be switched on before the activity is built, or settle() would not wait
        // for its background tasks.
        Host.countBackgroundTasks();
        T opened = Robolectric.buildActivity(activity, intent).setup().get();
        Host.settle();
        return opened;
    }

    /** Taps the keypad button labelled with each digit in turn. */
    static void type(Activity activity, String digits) {
        // A digit with no matching button makes button() return null, and the click then throws.
        for (char digit : digits.toCharArray()) button(activity.getWindow().getDecorView(), String.valueOf(digit)).performClick();
    }

    /**
     * Searches the view tree depth first and returns the first Button, in child order, whose text
     * equals the label, or null if there is none.
     */
    static Button button(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Draws a pattern by touch through the dots numbered 0 to 8, row by row. */
    static void draw(Activity activity, int... dots) {
        PatternLockView view = activity.findViewById(R.id.input_pattern_lock_view);
        long time = SystemClock.uptimeMillis();
        // Declared outside the loop so the final ACTION_UP lifts at the last dot.
        float x = 0, y = 0;
        for (int i = 0; i < dots.length; i++) {
            // Dot d sits at the centre of column d % 3 and row d / 3. For dot 5 that gives x = 2.5
            // × width / 3 and y = 1.5 × height / 3.
            x = (dots[i] % 3 + 0.5f) * view.getWidth() / 3;
            y = (dots[i] / 3 + 0.5f) * view.getHeight() / 3;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }

    static int background(Activity activity) {
        // Relies on the lock layout's background being a plain colour, so it can be compared with
        // the green and red resources.
        return ((ColorDrawable) activity.findViewById(R.id.lockLayout).getBackground()).getColor();
    }

    static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    /** MainActivity started from the launcher while a lock is set: the LockScreen it opens. */
    static LockScreen lockScreen() {
        // The MainActivity opened here serves only to start the LockScreen intent that is read
        // next.
        open(MainActivity.class, null);
        return open(LockScreen.class, nextStarted(LockScreen.class));
    }

    static void assertUnlocked() {
        Intent main = nextStarted(MainActivity.class);
        // Unlocking restarts MainActivity with "seccess" set. Reopening it from that intent must
        // not lead back to LockScreen, and starting nothing at all also passes.
        assertTrue(main.getBooleanExtra("seccess", false));
        open(MainActivity.class, main);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next == null || !next.getComponent().getClassName().equals(LockScreen.class.getName()));
    }

    @Test
    public void lockButtonAndMenuSettingsOpenSettings() {
        MainActivity main = open(MainActivity.class, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lock_check).getVisibility());
        main.findViewById(R.id.lock_check).performClick();
        nextStarted(Settings.class);
        MainActivityTest.menu(main, R.id.aboutn);
        nextStarted(Settings.class);
    }

    @Test
    public void pinSetUpSavesFourDigitsAndCloses() {
        Settings settings = open(Settings.class, null);
        settings.pass(null);
        Intent intent = nextStarted(Creatpass.class);
        assertEquals("pass", intent.getStringExtra("mode"));
        Creatpass creatpass = open(Creatpass.class, intent);
        assertEquals(View.VISIBLE, creatpass.findViewById(R.id.passwordLayout).getVisibility());
        type(creatpass, "12");
        // Back removes the last digit, leaving "1", and the activity stays open. "345" then makes
        // the four digits "1345", which are saved and close the screen without a confirming step.
        creatpass.backc(null);
        assertFalse(creatpass.isFinishing());
        type(creatpass, "345");

        assertEquals("1345", code().getString("password", null));
        assertEquals("pass", code().getString("patternOrPass", null));
        assertTrue(code().getBoolean("haveSecure", false));
        assertTrue(creatpass.isFinishing());
    }

    @Test
    public void patternSetUpSavesTheDrawnPatternAndCloses() {
        Settings settings = open(Settings.class, null);
        settings.pattern(null);
        Creatpass creatpass = open(Creatpass.class, nextStarted(Creatpass.class));
        assertEquals(View.VISIBLE, creatpass.findViewById(R.id.patternLayout).getVisibility());
        // Four dots are drawn, and the test expects the stored pattern string to be four
        // characters long.
        draw(creatpass, 0, 1, 2, 5);

        assertEquals("pattern", code().getString("patternOrPass", null));
        assertEquals(4, code().getString("pattern_pass", "").length());
        assertTrue(creatpass.isFinishing());
    }

    @Test
    public void fingerprintSwitchIsKept() {
        ((Switch) open(Settings.class, null).findViewById(R.id.finger)).performClick();
        // The click turns the switch on. A second Settings then shows it checked, so onCreate
        // reads the stored value.
        assertTrue(code().getBoolean("finger", false));
        assertTrue(((Switch) open(Settings.class, null).findViewById(R.id.finger)).isChecked());
    }

    @Test
    public void backOnAnEmptyEntryDoesNothingAndTheRightPinUnlocks() {
        code().edit().putString("password", "2580").putString("patternOrPass", "pass").putBoolean("haveSecure", true).commit();
        LockScreen lock = lockScreen();
        // Back with nothing typed must not flash red, so the background stays green.
        lock.back(null);
        assertEquals(color(R.color.green), background(lock));
        // The fourth correct digit unlocks without any call to done().
        type(lock, "2580");
        assertUnlocked();
    }

    @Test
    public void wrongPinOnDoneOrAFifthDigitClearsAndFlashesRed() {
        code().edit().putString("password", "2580").putString("patternOrPass", "pass").putBoolean("haveSecure", true).commit();
        LockScreen lock = lockScreen();
        type(lock, "12");
        lock.done(null);
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.crlk1).getVisibility());
        assertEquals(color(R.color.red), background(lock));
        // After one second of main-looper time the background is green again, so the red flash is
        // timed rather than permanent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(color(R.color.green), background(lock));

        type(lock, "1234");
        // A wrong four-digit entry stays on screen with all four dots shown. Only the fifth digit
        // clears it and flashes red.
        assertEquals(View.VISIBLE, lock.findViewById(R.id.crlk4).getVisibility());
        type(lock, "5");
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.crlk1).getVisibility());
        assertEquals(color(R.color.red), background(lock));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void samePatternUnlocksAndAnotherFlashesRed() {
        // Creatpass alone stores the pattern here, with no preferences seeded by hand, and
        // lockScreen() still finds a lock set afterwards.
        Creatpass creatpass = open(Creatpass.class, new Intent().putExtra("mode", "pattern"));
        draw(creatpass, 0, 4, 8, 7);
        LockScreen lock = lockScreen();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.patternLayout).getVisibility());
        // A prefix of the stored pattern, here three of its four dots, is rejected.
        draw(lock, 0, 4, 8);
        assertEquals(color(R.color.red), background(lock));
        draw(lock, 0, 4, 8, 7);
        assertUnlocked();
    }

    @Test
    public void recognisedFingerUnlocksAndAFailedOneFlashesRed() {
        // No "patternOrPass" is stored. With "finger" true and the shadow reporting hardware and
        // one enrolled print, LockScreen shows the fingerprint layout.
        code().edit().putString("password", "2580").putBoolean("finger", true).putBoolean("haveSecure", true).commit();
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        LockScreen lock = lockScreen();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.fingerLayout).getVisibility());
        fingerprints.authenticationFails();
        assertEquals(color(R.color.red), background(lock));
        fingerprints.authenticationSucceeds();
        assertUnlocked();
    }

    @Test
    public void homeGoesToTheHomeScreen() {
        code().edit().putString("password", "2580").putBoolean("haveSecure", true).commit();
        LockScreen lock = lockScreen();
        lock.home(null);
        // Home launches a HOME-category intent and closes the lock screen.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(lock.isFinishing());
    }
}
