package com.fenrenix.hp.videoplayeranouarfhd;

import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Android host's part, for the start and the tests: the device's media store, the user's
 * answer to the storage permission, and the launch of MainActivity.
 */
class Host {
    private static final AtomicInteger running = new AtomicInteger();

    /** Runs the app's background tasks on AsyncTask's own executor, counting those not yet done, for settle(). */
    static void countBackgroundTasks() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
    }

    static MediaProvider registerMediaStore() {
        return Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Adds a video file to the media store, as the device's scanner would. */
    static void addVideo(File file, long durationMillis) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
        values.put(MediaStore.Video.Media.DURATION, durationMillis);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Starts MainActivity from the launcher, answers its storage request, if any, as the user would, and lets it load. */
    static ActivityController<MainActivity> start(boolean allowStorage) {
        countBackgroundTasks();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        if (request != null) {
            if (allowStorage) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            }
            controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{allowStorage ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        }
        settle();
        return controller;
    }

    /** Each row or cell that the view lists, as its title and its details line. */
    static List<String> rows(AbsListView view) {
        boolean list = view.getId() == R.id.list;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            TextView title = row.findViewById(list ? R.id.vide_name_list : R.id.txtTitle);
            TextView details = row.findViewById(list ? R.id.details_list : R.id.duration1);
            rows.add(title.getText() + " " + details.getText());
        }
        return rows;
    }

    /** Runs the main looper until the app's background tasks are done and their results shown. */
    static void settle() {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("background tasks still running after 30 s");
    }
}
