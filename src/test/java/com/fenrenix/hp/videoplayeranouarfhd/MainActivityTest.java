/*
 * Exercises MainActivity's video browser against a Robolectric media store seeded with real files.
 * It covers listing order and formatting, the list and grid views and the stored choice between
 * them, search, playback, selection, share, delete, rename, the network-dependent banner and
 * orientation handling. Each test starts the activity through Host.start, which answers the
 * storage request and waits for background loading, and the helpers settle again before reading
 * rows so the adapters have caught up. Selection checks read MainActivity's static fields, which
 * keep their values across activity instances in one run, as the denied-storage test's reset
 * shows.
 */
package com.fenrenix.hp.videoplayeranouarfhd;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.VideoView;

import com.android.providers.media.MediaProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    File movies;
    MediaProvider media;

    @Before
    public void setUp() throws IOException {
        // Registers a fresh media provider for each test, shut down again in tearDown. Files live
        // in a storage/emulated/0/Movies folder under the temporary root.
        media = Host.registerMediaStore();
        movies = temp.newFolder("storage", "emulated", "0", "Movies");
    }

    @After
    public void tearDown() {
        media.shutdown();
    }

    /**
     * Writes a file of the given number of zero bytes, sets its modification time in milliseconds,
     * and registers it with the store with the given duration in milliseconds.
     */
    File video(String name, int bytes, long modified, long duration) throws IOException {
        File file = new File(movies, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        file.setLastModified(modified);
        Host.addVideo(file, duration);
        return file;
    }

    /** Three videos, listed as bob.mov, clip.mp4, Birthday.mp4. */
    MainActivity startWithThree() throws IOException {
        // Modification times rise in the order of creation, so the newest-first list reverses that
        // order: bob.mov, clip.mp4, Birthday.mp4.
        video("Birthday.mp4", 10, 1_000_000_000L, 1000);
        video("clip.mp4", 20, 2_000_000_000L, 2000);
        video("bob.mov", 30, 3_000_000_000L, 3000);
        return Host.start(true).get();
    }

    static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.list);
    }

    static String names(MainActivity activity) {
        ArrayList<String> names = new ArrayList<>();
        // Keeps each row's text up to its first space, which is the file name, so the names used
        // in these tests contain no spaces.
        for (String row : Host.rows(list(activity))) names.add(row.substring(0, row.indexOf(' ')));
        return String.join(",", names);
    }

    /** Row i as the screen shows it. */
    static View row(MainActivity activity, int i) {
        // Settles first so the list's children match the latest data. getChildAt counts laid-out
        // children, not adapter positions.
        Host.settle();
        return list(activity).getChildAt(i);
    }

    /** Opens the menu button's popup and taps the item. */
    static void menu(MainActivity activity, int item) {
        activity.findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly with the item found by its id, instead of
        // tapping the shown popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        Host.settle();
    }

    /** Holds a finger on the view until it takes the long press, and lifts it before the screen's next frame. */
    static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Runs main-looper tasks one at a time, up to 100, until MainActivity reports selection
        // mode. The press is therefore long enough to count but is lifted before anything further
        // runs.
        for (int i = 0; i < 100 && !MainActivity.multiple; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        Host.settle();
    }

    static String count(MainActivity activity) {
        Host.settle();
        // Settles first so the static counter shows the latest selection.
        return MainActivity.txtcount.getText().toString();
    }

    @Test
    public void browseListsEveryVideoNewestFirst() throws IOException {
        // 1536 bytes show as 1.5 KB and 3 × 1024 × 1024 bytes as 3.0 MB. 65 000 ms shows as 01:05,
        // and 3 725 000 ms, which is 1 h 2 min 5 s, shows as 01:02:05.
        video("older.mp4", 1536, 1_000_000_000L, 65_000);
        video("newer.mp4", 3 * 1024 * 1024, 2_000_000_000L, 3_725_000);
        MainActivity activity = Host.start(true).get();

        // newer.mp4, created later and with the later modification time, comes first.
        assertEquals(Arrays.asList("newer.mp4 01:02:05 | 3.0 MB", "older.mp4 01:05 | 1.5 KB"), Host.rows(list(activity)));
        // With rows present, the loading view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void deniedStorageToastsAndListsNothing() throws IOException {
        video("clip.mp4", 10, 1_000_000_000L, 1000);
        // As in a fresh start of the app, nothing has been listed yet.
        MainActivity.thumbnailsselection = null;
        MainActivity.VideosList = null;
        // With storage denied, the test expects the toast "denail" and no adapter on the list at
        // all.
        MainActivity activity = Host.start(false).get();

        assertEquals("denail", ShadowToast.getTextOfLatestToast());
        assertNull(list(activity).getAdapter());
        // Opening the menu and typing a search afterwards must still not create an adapter.
        activity.findViewById(R.id.menu).performClick();
        activity.search(null);
        ((EditText) activity.findViewById(R.id.search_txt)).setText("c");
        assertNull(list(activity).getAdapter());
    }

    @Test
    public void emptyStoreShowsLoadingView() {
        MainActivity activity = Host.start(true).get();

        // An empty store differs from denied storage: the list gets an adapter with no rows, and
        // the loading view stays visible.
        assertEquals(0, list(activity).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void listGridButtonSwapsViewsAndIsKept() throws IOException {
        video("clip.mp4", 10, 1_000_000_000L, 65_000);
        MainActivity activity = Host.start(true).get();
        activity.findViewById(R.id.list_grid).performClick();
        Host.settle();

        assertEquals(View.GONE, list(activity).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grid).getVisibility());
        // Grid cells show the duration alone, without the size.
        assertEquals(Collections.singletonList("clip.mp4 01:05"), Host.rows(activity.findViewById(R.id.grid)));
        // The toggle's icon becomes the list drawable, which names the view the next tap returns
        // to.
        assertEquals(R.drawable.list, shadowOf(((ImageButton) activity.findViewById(R.id.list_grid)).getDrawable()).getCreatedFromResId());

        // A second start opens in grid mode, so the choice is stored, in the "ViewMode"
        // preferences that a later test seeds.
        MainActivity again = Host.start(true).get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.grid).getVisibility());
        again.findViewById(R.id.list_grid).performClick();
        Host.settle();
        assertEquals(View.VISIBLE, list(again).getVisibility());
        assertEquals(R.drawable.grid, shadowOf(((ImageButton) again.findViewById(R.id.list_grid)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void searchFiltersByNameIgnoringCaseAndBackShowsAll() throws IOException {
        MainActivity activity = startWithThree();
        activity.search(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_ln).getVisibility());
        ((EditText) activity.findViewById(R.id.search_txt)).setText("b");
        // "b" matches bob.mov and, ignoring case, Birthday.mp4, in newest-first order. clip.mp4
        // drops out.
        assertEquals("bob.mov,Birthday.mp4", names(activity));

        // searchBack hides the bar and lists all three videos again.
        activity.searchBack(activity.findViewById(R.id.search_txt));
        assertEquals(View.GONE, activity.findViewById(R.id.search_ln).getVisibility());
        assertEquals("bob.mov,clip.mp4,Birthday.mp4", names(activity));
    }

    @Test
    public void tappingARowPlaysItsFile() throws IOException {
        File clip = video("clip.mp4", 10, 1_000_000_000L, 1000);
        MainActivity activity = Host.start(true).get();
        // Row 0 is clip.mp4, the only video.
        row(activity, 0).performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), started.getStringExtra("path"));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
        VideoView view = player.findViewById(R.id.video);
        // Builds the player from the very intent the tap started, and checks that it got the same
        // path and was told to start.
        assertEquals(clip.getAbsolutePath(), shadowOf(view).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
    }

    @Test
    public void selectionByLongPressSelectAreaAndAllThenBackLeaves() throws IOException {
        MainActivity activity = startWithThree();
        // A long press selects row 0 instead of playing it.
        longPress(row(activity, 0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(MainActivity.multiple);
        assertEquals(View.VISIBLE, MainActivity.lnselect.getVisibility());
        assertEquals("1", count(activity));
        row(activity, 1).findViewById(R.id.select).performClick();
        assertEquals("2", count(activity));

        // The select-all box selects all three, including index 2 (Birthday.mp4). A second tap
        // clears them all, back to 0.
        MainActivity.cball.performClick();
        assertEquals("3", count(activity));
        assertTrue(MainActivity.thumbnailsselection[2]);
        MainActivity.cball.performClick();
        assertEquals("0", count(activity));

        // The first back only leaves selection mode. The second goes to the home screen and
        // finishes the activity.
        activity.onBackPressed();
        Host.settle();
        assertFalse(MainActivity.multiple);
        assertEquals(View.GONE, MainActivity.lnselect.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gridCellsSelectByLongPressAndCheckboxAndPlayOnTap() throws IOException {
        // Seeds grid mode before the activity starts, so it opens on the grid.
        RuntimeEnvironment.getApplication().getSharedPreferences("ViewMode", Context.MODE_PRIVATE).edit()
                .putInt("currentViewMode", MainActivity.VIEW_MODE_GRIDVIEW).commit();
        MainActivity activity = startWithThree();
        GridView grid = activity.findViewById(R.id.grid);
        // The long press goes to the cell's icon. It selects cell 0 and shows that cell's check
        // background.
        longPress(grid.getChildAt(0).findViewById(R.id.imgIcon));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("1", count(activity));
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.backgroundcheckv).getVisibility());
        grid.getChildAt(1).findViewById(R.id.checkboxv).performClick();
        assertEquals("2", count(activity));
        assertTrue(((CheckBox) grid.getChildAt(1).findViewById(R.id.checkboxv)).isChecked());

        // In selection mode a tap on a cell's icon still plays the video; cell 2 is Birthday.mp4.
        grid.getChildAt(2).findViewById(R.id.imgIcon).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new File(movies, "Birthday.mp4").getPath(), started.getStringExtra("path"));
    }

    @Test
    public void menuSelectEntersSelectionMode() throws IOException {
        MainActivity activity = startWithThree();
        menu(activity, R.id.selete);

        assertTrue(MainActivity.multiple);
        // Selection mode shows the rows' select boxes, checked here on row 0.
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.select).getVisibility());
    }

    @Test
    public void shareSendsTheSelectedFiles() throws IOException {
        MainActivity activity = startWithThree();
        // Long clicks select rows 0 and 2, which are bob.mov and Birthday.mp4.
        row(activity, 0).performLongClick();
        row(activity, 2).performLongClick();
        menu(activity, R.id.sharem);

        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        ArrayList<String> files = new ArrayList<>();
        // The shared items are content URIs. Each one is looked up in the store's DATA column to
        // get back its file path, kept in list order.
        for (Uri uri : sent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            try (Cursor row = activity.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
                row.moveToFirst();
                files.add(row.getString(0));
            }
        }
        assertEquals(Arrays.asList(new File(movies, "bob.mov").getPath(), new File(movies, "Birthday.mp4").getPath()), files);
    }

    @Test
    public void shareOrDeleteWithNothingSelectedEntersSelectionMode() throws IOException {
        MainActivity activity = startWithThree();
        // With nothing selected, the share and delete items only enter selection mode: nothing is
        // started and no video is removed.
        menu(activity, R.id.sharen);
        assertTrue(MainActivity.multiple);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Back leaves selection mode, so the delete item is tried from the normal state.
        activity.onBackPressed();
        menu(activity, R.id.deleten);
        assertTrue(MainActivity.multiple);
        assertEquals("bob.mov,clip.mp4,Birthday.mp4", names(activity));
    }

    @Test
    public void deleteRemovesTheSelectedVideoAndItsFile() throws IOException {
        MainActivity activity = startWithThree();
        row(activity, 1).performLongClick();
        // Row 1 is clip.mp4, and only it leaves the list and the disk.
        menu(activity, R.id.deleteo);

        assertEquals("bob.mov,Birthday.mp4", names(activity));
        assertFalse(new File(movies, "clip.mp4").exists());
        assertTrue(new File(movies, "bob.mov").exists());
    }

    DialogFragment renameDialog(MainActivity activity, int position) {
        // Selects one row by long click, opens the rename dialog, and takes it as the only
        // fragment the activity holds.
        row(activity, position).performLongClick();
        menu(activity, R.id.rename);
        return (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void renameWritesTheNewNameWithTheSameExtension() throws IOException {
        MainActivity activity = startWithThree();
        DialogFragment dialog = renameDialog(activity, 1);
        EditText name = dialog.getView().findViewById(R.id.txt_rename);
        // The field is pre-filled with the name minus its extension.
        assertEquals("clip", name.getText().toString());
        name.setText("holiday");
        dialog.getView().findViewById(R.id.buRename).performClick();
        Host.settle();

        assertTrue(new File(movies, "holiday.mp4").exists());
        assertFalse(new File(movies, "clip.mp4").exists());
        // The renamed file keeps its ".mp4" extension and heads the list.
        assertEquals("holiday.mp4,bob.mov,Birthday.mp4", names(activity));

        // Row 0 is now holiday.mp4. Confirming with the pre-filled name keeps the file, still
        // clip's 20 bytes, and leaves the list unchanged.
        renameDialog(activity, 0).getView().findViewById(R.id.buRename).performClick();
        Host.settle();
        assertEquals(20, new File(movies, "holiday.mp4").length());
        assertEquals("holiday.mp4,bob.mov,Birthday.mp4", names(activity));
    }

    @Test
    public void renameCancelChangesNothing() throws IOException {
        MainActivity activity = startWithThree();
        DialogFragment dialog = renameDialog(activity, 1);
        ((EditText) dialog.getView().findViewById(R.id.txt_rename)).setText("holiday");
        // Cancel removes the dialog and leaves the file and the list as they were.
        dialog.getView().findViewById(R.id.bucancel).performClick();
        Host.settle();

        assertFalse(dialog.isAdded());
        assertTrue(new File(movies, "clip.mp4").exists());
        assertEquals("bob.mov,clip.mp4,Birthday.mp4", names(activity));
    }

    @Test
    public void bannerShowsOnlyWithANetwork() {
        assertEquals(View.VISIBLE, Host.start(true).get().findViewById(R.id.adView).getVisibility());

        Context app = RuntimeEnvironment.getApplication();
        // With no active network, the banner is gone.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, Host.start(true).get().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void landscapeIsFullScreenAndPortraitIsNot() {
        ActivityController<MainActivity> controller = Host.start(true);
        MainActivity activity = controller.get();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The same instance survives the change, so the activity handles it itself instead of
        // being recreated.
        controller.configurationChange(landscape);
        assertEquals(activity, controller.get());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(portrait);
        // Back in portrait, the fullscreen flag is cleared again.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
