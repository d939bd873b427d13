package com.eldero.android.complat.widget.audio;

import android.media.MediaPlayer;

/**
 * The one player of recorded and page audio, shared so a new play replaces the old one.
 */
public class MediaPlayerManager {

    private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();
    public final MediaPlayer player = new MediaPlayer();

    public static MediaPlayerManager getInstance() {
        return INSTANCE;
    }
}
