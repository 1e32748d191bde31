/*
 * Shares one SoundPool and the vibrator across callers through a reference count: acquire loads
 * the key-tick and camera sounds on first use, and release frees the pool when the count falls
 * back to zero. Loading is asynchronous, so SoundLoadListener sets a loaded flag for each sound.
 * The play methods skip the sound until that flag is set, but still vibrate. Volume and vibration
 * length come from static CalculatorSettings fields read at each play.
 */
package app.support;

import ZendaTix.CalculatorSettings;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;

import zaltara.basicscientificcalculator.R;

public class SoundFeedback {

    public static Vibrator vibrator;
    static SoundPool soundPool;
    static int refCount;

    static boolean keyTickLoaded, cameraLoaded;
    static int keyTickSoundId, cameraSoundId;

    public static void acquire(Context aContext) {
        // Reference counted: sounds are (re)loaded on the first acquire or when the vibrator is missing
        if (refCount <= 0 || vibrator == null) {
            vibrator = (Vibrator) aContext.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes attrs = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                soundPool = new SoundPool.Builder().setAudioAttributes(attrs).setMaxStreams(3).build();
            } else {
                soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
            }

            soundPool.setOnLoadCompleteListener(new SoundLoadListener());
            keyTickSoundId = soundPool.load(aContext, R.raw.keytick, 1);
            cameraSoundId = soundPool.load(aContext, R.raw.camera, 1);
            if (refCount < 0) refCount = 0;
        }
        refCount++;
    }

    public static void playKeyTick() {
        if (soundPool != null && keyTickLoaded) {
            // volume / 20f scales the setting into SoundPool's 0 to 1 range: a setting of 10 plays
            // at 0.5 on both channels.
            soundPool.play(keyTickSoundId, CalculatorSettings.volume / 20f, CalculatorSettings.volume / 20f, 0, 0, 1);
        }
        if (vibrator != null && CalculatorSettings.vibLength > 0 && vibrator.hasVibrator()) {
            // vibLength counts tens of milliseconds: a value of 3 vibrates for 30 ms.
            vibrator.vibrate(10 * CalculatorSettings.vibLength);
        }
    }

    public static void release() {
        refCount--;
        // Only the pool is freed; the vibrator is kept. The loaded flags reset, so play calls skip
        // the sound until the next acquire reloads it.
        if (refCount <= 0) {
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
                keyTickLoaded = false;
                cameraLoaded = false;
            }
            refCount = 0;
        }
    }

    public static void playCamera() {
        if (soundPool != null && cameraLoaded) {
            soundPool.play(cameraSoundId, CalculatorSettings.volume / 20f, CalculatorSettings.volume / 20f, 0, 0, 1);
        }
        if (vibrator != null && CalculatorSettings.vibLength > 0 && vibrator.hasVibrator()) {
            vibrator.vibrate(10 * CalculatorSettings.vibLength);
        }
    }

    private static class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
        @Override
        public void onLoadComplete(SoundPool sp, int id, int st) {
            // Status 0 means the load succeeded; the ids are compared because both sounds report
            // through this one listener.
            if (id == keyTickSoundId && st == 0) keyTickLoaded = true;
            if (id == cameraSoundId && st == 0) cameraLoaded = true;
        }
    }
}
