package com.hg707.platform.utils;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one audio file or URL at a time through a single MediaPlayer.
 */
public class MediaPlayUtil {

    private static MediaPlayUtil instance;
    private MediaPlayer mediaPlayer;

    public static synchronized MediaPlayUtil getInstance() {
        if (instance == null) {
            instance = new MediaPlayUtil();
        }
        return instance;
    }

    /**
     * Stops what is playing, then loads path and starts it. The duration is known when this
     * returns; a source that cannot be loaded leaves nothing loaded.
     */
    public void play(String path) {
        stop();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            Log.e("MediaPlayUtil", "cannot play " + path, e);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Length of the loaded file in milliseconds, 0 when nothing is loaded.
     */
    public int getDutation() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    /**
     * Position in milliseconds, 0 when nothing is loaded.
     */
    public int getCurrentPosition() {
        MediaPlayer player = mediaPlayer;
        return player == null ? 0 : player.getCurrentPosition();
    }

    public void setPlayOnCompleteListener(MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
    }
}
