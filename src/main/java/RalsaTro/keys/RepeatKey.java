/*
 * Turns a held key into repeated taps on a timer. ACTION_DOWN taps once and schedules RepeatTask
 * for 500 ms later. Each run then taps again and reschedules itself every 100 ms as long as held
 * stays true. Release, dragging off or cancel clear held, so the next run stops the chain. While
 * the keyboard popup is visible, no repeat starts and the tap comes on release.
 */
package RalsaTro.keys;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;

/**
 * A key that, while held, calls tapKey again after 500 ms and then every 100 ms until it is
 * released, dragged off or cancelled.
 */
public class RepeatKey extends KeyFace {

    /**
     * This is read by each RepeatTask run, and clearing it is what ends the repeat chain.
     */
    boolean held = false;

    /**
     * A Handler built with no arguments posts to the looper of the thread that creates the key.
     */
    Handler repeatHandler = new Handler();
    RepeatTask repeatTask = new RepeatTask(this);


    /**
     * Constructor.
     *
     * @param pPrimaryLabel   Primary display text
     * @param pSecondaryLabel Secondary display text
     */
    public RepeatKey(int pId, String pPrimaryLabel, String pSecondaryLabel, String pTertiaryLabel, Context pContext) {
        super(pId, pPrimaryLabel, pSecondaryLabel, pTertiaryLabel, pContext);
    }

    @Override
    public boolean onTouch(MotionEvent event) {

        switch (event.getAction()) {

            case (MotionEvent.ACTION_DOWN):
                if (isTouchInside(event)) {
                    if (keyboard.popupVisible) {
                        longPressPending = true;
                    } else {

                        longPressPending = true;
                        keyboard.tapKey(this);
                        held = true;

                        // Removing any pending run first keeps two repeat chains from running at
                        // once.
                        repeatHandler.removeCallbacks(repeatTask);
                        repeatHandler.postDelayed(repeatTask, 500);
                    }
                    keyboard.invalidate();
                }
                break;

            case (MotionEvent.ACTION_MOVE):
                if (longPressPending) {
                    if (isTouchOutside(event)) {
                        // With the popup open, dragging off cancels the pending long press.
                        // Otherwise clearing held stops the repeat at its next run.
                        if (keyboard.popupVisible) {
                            if (longPressPending) {
                                longPressPending = false;
                                handler.removeCallbacks(longPressTask);
                                keyboard.invalidate();
                            }
                        } else {
                            longPressPending = false;
                            held = false;
                        }
                    }
                    keyboard.invalidate();
                }
                break;

            case (MotionEvent.ACTION_UP):
                // With the popup open, the tap fires on release and only if the finger stayed on
                // the key.
                if (keyboard.popupVisible) {
                    if (longPressPending) {
                        keyboard.tapKey(this);
                        handler.removeCallbacks(longPressTask);
                    }
                }
                else
                    held = false;

                if (longPressPending) {
                    longPressPending = false;
                    keyboard.invalidate();
                }
                break;
            case (MotionEvent.ACTION_CANCEL):
                if (longPressPending) {
                    if (keyboard.popupVisible) {
                        longPressPending = false;
                    }
                    else {
                        longPressPending = false;
                        held = false;
                    }
                    keyboard.invalidate();
                }
                break;
        }

        // Every event is consumed, including those outside the key.
        return true;
    }

    /**
     * This drops a scheduled run but leaves held as it is.
     */
    public void cancelRepeat() {
        repeatHandler.removeCallbacks(repeatTask);
    }

    /**
     * This timed task repeats the key press while the key is held.
     */
    public class RepeatTask implements Runnable {
        KeyFace key;

        RepeatTask(KeyFace key) {
            this.key = key;
        }
        @Override
        public void run() {

            if (held) {
                keyboard.tapKey(key);

                // The task reposts itself, so each tap while held schedules the next one 100 ms
                // later.
                repeatHandler.postDelayed(repeatTask, 100);
            }
        }
    }
}
