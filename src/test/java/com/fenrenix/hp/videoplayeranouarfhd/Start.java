package com.fenrenix.hp.videoplayeranouarfhd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The start, with Robolectric as the Android host: mvn -q test -Dtest=Start -Dvideos=FOLDER.
 * Adds each video file of FOLDER to the media store stand-in, starts MainActivity with the
 * storage permission allowed, prints each row it lists and saves the screen as target/start.png.
 * Its name keeps it out of a plain mvn test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Start {
    @Test
    public void start() throws IOException {
        Host.registerMediaStore();
        File[] files = new File(System.getProperty("videos", ".")).listFiles();
        if (files == null) throw new IOException("No folder " + System.getProperty("videos"));
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(mp4|m4v|mov|3gp|webm|mkv|avi|wmv|flv)")) {
                Host.addVideo(file, 0);
            }
        }
        MainActivity activity = Host.start(true).get();

        View shown = activity.findViewById(MainActivity.currentViewMode == MainActivity.VIEW_MODE_LISTVIEW ? R.id.list : R.id.grid);
        for (String row : Host.rows((AbsListView) shown)) System.out.println(row);
        View screen = activity.getWindow().getDecorView();
        endAnimations(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/start.png");
    }

    /** Shows each view as it stands once its show or hide animation is over. */
    static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) endAnimations(((ViewGroup) view).getChildAt(i));
        }
    }
}
