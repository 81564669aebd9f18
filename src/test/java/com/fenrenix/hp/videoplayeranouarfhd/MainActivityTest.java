package com.fenrenix.hp.videoplayeranouarfhd;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    File movies;

    @Before
    public void setUp() throws IOException {
        Host.registerMediaStore();
        movies = temp.newFolder("storage", "emulated", "0", "Movies");
    }

    File video(String name, int bytes, long modified, long duration) throws IOException {
        File file = new File(movies, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        file.setLastModified(modified);
        Host.addVideo(file, duration);
        return file;
    }

    @Test
    public void browseListsEveryVideoNewestFirst() throws IOException {
        video("older.mp4", 1536, 1_000_000_000L, 65_000);
        video("newer.mp4", 3 * 1024 * 1024, 2_000_000_000L, 3_725_000);
        MainActivity activity = Host.start(true).get();

        assertEquals(Arrays.asList("newer.mp4 01:02:05 | 3.0 MB", "older.mp4 01:05 | 1.5 KB"),
                Host.rows(activity.findViewById(R.id.list)));
    }
}
