/*
 * Wraps a MediaRecorder that sends microphone audio to /dev/null and exists only so getAmplitude
 * can poll its peak level. start builds the recorder and does nothing while one exists. stop
 * releases it and sets it back to null, after which start builds a fresh one.
 */
package ru.ex.fonarikb;

import android.media.MediaRecorder;

/**
 * Microphone level for Microfon. It records to /dev/null only to read the loudest level.
 */
public class SoundMeter {

    MediaRecorder recorder;

    public void start() {
        if (recorder != null) return;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile("/dev/null");
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // no microphone to be had: the level stays 0
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder == null) return;
        try {
            // MediaRecorder.stop throws if no audio has been captured yet. The exception is
            // swallowed, so release still runs.
            recorder.stop();
        } catch (Exception e) {}
        recorder.release();
        recorder = null;
    }

    /** The loudest level since the previous call, in the units of Microfon's threshold. */
    public double getAmplitude() {
        if (recorder == null) return 0;
        // Dividing by 2700 scales the raw peak: 30000 gives about 11.1 and 15000 about 5.6.
        return recorder.getMaxAmplitude() / 2700.0;
    }
}
