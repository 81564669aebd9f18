/*
 * Checks FUNCTION.moveFile on a video registered in a Robolectric media store. It verifies the
 * copy's bytes, the removed source and the store's emptied table, then moves a file onto its own
 * path.
 */
package com.fenrenix.hp.videoplayeranouarfhd;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FUNCTIONTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void moveFileCopiesIntoANewFolderAndRemovesTheSource() throws IOException {
        MediaProvider media = Host.registerMediaStore();
        Context context = RuntimeEnvironment.getApplication();
        byte[] bytes = new byte[3000];
        // The cast keeps i modulo 256 (300 becomes 44, for example), so the content is a repeating
        // ramp and a copy that drops or shifts bytes fails the comparison.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        File source = temp.newFile("clip.mp4");
        Files.write(source.toPath(), bytes);
        Host.addVideo(source, 1000);
        // Neither level exists yet, so moveFile has to create both.
        File folder = new File(temp.getRoot(), "moved/deeper");

        FUNCTION.moveFile(source.getPath(), folder.getPath(), "kept.mp4", context);

        assertArrayEquals(bytes, Files.readAllBytes(new File(folder, "kept.mp4").toPath()));
        assertFalse(source.exists());
        try (Cursor rows = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }

        // Source and target are the same file here, and the bytes must survive.
        FUNCTION.moveFile(new File(folder, "kept.mp4").getPath(), folder.getPath(), "kept.mp4", context);
        assertArrayEquals(bytes, Files.readAllBytes(new File(folder, "kept.mp4").toPath()));
        media.shutdown();
    }
}
