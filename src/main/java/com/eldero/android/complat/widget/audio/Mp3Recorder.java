package com.eldero.android.complat.widget.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into the given file. Android has no MP3 encoder, so the sound is AAC in an
 * MPEG-4 container, whatever the file's name says.
 */
public class Mp3Recorder {

    private final File file;
    private MediaRecorder recorder;

    public Mp3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getPath());
        recorder.prepare();
        recorder.start();
    }

    /** Ends the recording; a recording too short to hold any sound leaves the file empty. */
    public void stop() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // nothing was recorded
        }
        recorder.release();
        recorder = null;
    }
}
