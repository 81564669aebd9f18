/*
 * Plays one video: the "path" extra goes straight to a VideoView with a standard MediaController,
 * and playback starts in onCreate without waiting for the user.
 */
package com.fenrenix.hp.videoplayeranouarfhd;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the file whose path comes in the extra "path".
 */
public class VideoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        VideoView video = findViewById(R.id.video);
        video.setMediaController(new MediaController(this));
        video.setVideoPath(getIntent().getStringExtra("path"));
        video.start();
    }
}
