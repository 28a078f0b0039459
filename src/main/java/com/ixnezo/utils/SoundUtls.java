/*
 * Plays short system tones and vibrations. initEplugSoundPool must run before playSound does
 * anything, and release frees only the tone generator.
 */
package com.ixnezo.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Key sounds: 1 a click, 2 power off, 3 power on; each with a short vibration when allowed.
 */
public class SoundUtls {
    /**
     * Indexed by id - 1, so valid ids are 1 to 3; any other id throws
     * ArrayIndexOutOfBoundsException when sound is on.
     */
    private static final int[] TONES = {ToneGenerator.TONE_PROP_BEEP, ToneGenerator.TONE_PROP_NACK,
            ToneGenerator.TONE_PROP_ACK};

    private ToneGenerator toneGenerator;
    private Vibrator vibrator;
    private boolean soundEnable = true;
    private boolean vibrateEnable = true;

    public void initEplugSoundPool(Context context) {
        // Volume 80 on ToneGenerator's 0 to 100 scale, played on the system stream.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 80);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void setSoundAndViabrate(boolean sound, boolean vibrate) {
        // Both flags start true, so sound and vibration play until this is called.
        soundEnable = sound;
        vibrateEnable = vibrate;
    }

    public void playSound(int id) {
        if (soundEnable && toneGenerator != null) {
            toneGenerator.startTone(TONES[id - 1], 120);
        }
        if (vibrateEnable && vibrator != null) {
            // The vibrator is kept after release, so vibration still works once the tone generator
            // is gone.
            vibrator.vibrate(40);
        }
    }

    public void release() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
