package zaltara.basicscientificcalculator;

import static org.robolectric.Shadows.shadowOf;

import ZendaTix.CalculatorSettings;

import RalsaTro.Keyboard;
import RalsaTro.KeyboardButton;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the app as the launcher does and replays a person's actions on it, only through its
 * views. Not a test (the default test pattern leaves it out); run it with
 *
 *   mvn -B test -Dtest=AppDriver -Dsurefire.failIfNoSpecifiedTests=false -Dactions="tap:1 tap:14 tap:2 tap:12"
 *
 * Actions, separated by spaces: tap:KEY, hold:KEY:2 or hold:KEY:3 (long press, then pick the
 * second or third function), click:ID, touch:ID:FX:FY (a finger down and up at the fractions FX,
 * FY of the view's width and height), long:ID (a long press), drag:ID:DX:DY, pinch:ID:FACTOR (two
 * fingers about the view's centre, apart or together by FACTOR), type:TEXT (keys typed into the
 * open dialog, or the screen), back, row:N or row:N:tick (the text or tick box of the grapher's
 * equation row N, 0-4). KEY is a keyboard key id (0-37), ID a view id name. After each action it
 * prints the calculation and its answer, the grapher's rows, or the open dialog's title; at the
 * end it writes target/app.png. Every frame is drawn, as a device draws it, so what slides or
 * animates in draw() moves on. The tests use the same actions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDriver {

    /** The activities that run, the front one last, each with the one it hands its result to. */
    final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    final List<Activity> resultTo = new ArrayList<>();
    /** What each frame is drawn on. */
    Bitmap frame;

    @Test
    public void run() throws Exception {
        start();
        System.out.println("start -> " + shown());
        for (String action : System.getProperty("actions", "").trim().split("\\s+")) {
            if (action.isEmpty()) continue;
            act(action);
            System.out.println(action + " -> " + shown());
        }
        // A frame, so that what the last action handed back is laid out.
        idle(16);
        Bitmap window = render();
        try (FileOutputStream out = new FileOutputStream("target/app.png")) {
            window.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window: " + new File("target/app.png").getAbsolutePath());
    }

    /** A fresh process: the settings come from the saved preferences, then MainActivity starts. */
    public void start() {
        // The ad countdown asks for every frame; unpaused, Robolectric would run frames forever.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        CalculatorSettings.getInstance().setDefaults(app);
        CalculatorSettings.getInstance().loadFromPrefs(app);
        running.add(Robolectric.buildActivity(MainActivity.class).setup());
        resultTo.add(null);
        idle(100);
    }

    /** The app closed (each activity saving on its way out) and started again in a new process. */
    public void restart() {
        while (!running.isEmpty()) running.remove(running.size() - 1).pause().stop().destroy();
        resultTo.clear();
        start();
    }

    public Activity front() {
        return running.get(running.size() - 1).get();
    }

    /** Runs what is due within the next frames, then follows the activities the app started or ended. */
    public void idle(int millis) {
        // One frame each time the clock passes a frame's time, so animations step as on a device.
        for (int time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawFrame();
        }
        // An answer or a graph being worked out arrives once its thread ends.
        Thread working = front() instanceof CalculatorActivity ? ((CalculatorActivity) front()).evalThread
                : front() instanceof GraphActivity ? ((GraphActivity) front()).renderThread : null;
        if (working != null) {
            try {
                working.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        follow();
    }

    void follow() {
        for (int i = 0; i < running.size(); i++) {
            ShadowActivity.IntentForResult started = shadowOf(running.get(i).get()).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent() != null) {
                Class<? extends Activity> type = classOf(started.intent);
                running.add(Robolectric.buildActivity(type, started.intent).setup());
                resultTo.add(started.requestCode >= 0 ? running.get(i).get() : null);
                // Its first frames: layout, and the layout listener's sizes.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                i = -1;
            }
        }
        for (int i = running.size() - 1; i >= 0; i--) {
            Activity activity = running.get(i).get();
            if (activity.isFinishing() && running.size() > 1) {
                Activity asked = resultTo.get(i);
                running.remove(i).pause().stop().destroy();
                resultTo.remove(i);
                if (asked != null) {
                    shadowOf(asked).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                }
                ActivityController<? extends Activity> now = running.get(running.size() - 1);
                if (!now.get().getWindow().getDecorView().hasWindowFocus()) now.resume().visible().topActivityResumed(true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void act(String action) {
        String[] part = action.split(":");
        switch (part[0]) {
            case "tap": touchKey(Integer.parseInt(part[1]), 0); break;
            case "hold":
                touchKey(Integer.parseInt(part[1]), 600);
                View popup = front().findViewById(R.id.secThirHolder);
                if (popup.getVisibility() == View.VISIBLE) {
                    popup.findViewById(part[2].equals("2") ? R.id.secFunc : R.id.thirFunc).performClick();
                }
                break;
            case "click": view(part[1]).performClick(); break;
            case "touch":
                View touched = view(part[1]);
                tap(touched, touched.getWidth() * Float.parseFloat(part[2]), touched.getHeight() * Float.parseFloat(part[3]));
                break;
            case "long": longPress(view(part[1])); break;
            case "drag": drag(view(part[1]), Float.parseFloat(part[2]), Float.parseFloat(part[3])); break;
            case "pinch": pinch(view(part[1]), Float.parseFloat(part[2])); break;
            case "type": type(action.substring(5)); break;
            case "back": press(KeyEvent.KEYCODE_BACK); break;
            case "row": tapRow(Integer.parseInt(part[1]), part.length > 2); break;
            default: throw new IllegalArgumentException("unknown action " + action);
        }
        idle(600);
    }

    /** The view with this id name: in the open dialogs, the last opened first, then in the front activity. */
    public View view(String idName) {
        int id = front().getResources().getIdentifier(idName, "id", front().getPackageName());
        List<Dialog> dialogs = openDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).findViewById(id) != null) return dialogs.get(i).findViewById(id);
        }
        return front().findViewById(id);
    }

    public List<Dialog> openDialogs() {
        List<Dialog> open = new ArrayList<>();
        if (!(front() instanceof AppCompatActivity)) return open;
        for (Fragment fragment : ((AppCompatActivity) front()).getSupportFragmentManager().getFragments()) {
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing()) open.add(dialog);
        }
        return open;
    }

    public Dialog openDialog() {
        List<Dialog> open = openDialogs();
        return open.isEmpty() ? null : open.get(open.size() - 1);
    }

    View frontWindow() {
        Dialog dialog = openDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : front().getWindow().getDecorView();
    }

    void touchKey(int keyId, int holdMillis) {
        Keyboard keyboard = front().findViewById(R.id.keyBoard);
        KeyboardButton key = keyboard.findKey(keyId);
        touch(keyboard, MotionEvent.ACTION_DOWN, key.hitBounds.centerX(), key.hitBounds.centerY());
        idle(holdMillis);
        touch(keyboard, MotionEvent.ACTION_UP, key.hitBounds.centerX(), key.hitBounds.centerY());
    }

    /** Taps the text of a row of the grapher's equations list, or its tick box (row:N:tick). */
    void tapRow(int row, boolean tickBox) {
        GraphActivity grapher = (GraphActivity) front();
        if (grapher.equations.getVisibility() != View.VISIBLE) act("click:answers_button");
        // Two taps within the double tap time would make a double tap.
        idle(300);
        View element = grapher.equations.elements[row];
        tap(element, tickBox ? element.getWidth() - 5 : 20, element.getHeight() / 2f);
    }

    /** A finger down and up at view coordinates. */
    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** A finger held on the view's centre past the long press time. */
    void longPress(View view) {
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** Two fingers on a line through the view's centre, their distance turned to factor times it in ten moves. */
    void pinch(View view, float factor) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, half = Math.min(x, y) / (2 * Math.max(factor, 1));
        touch(view, MotionEvent.ACTION_DOWN, new float[] {x - half, y});
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[] {x - half, y, x + half, y});
        for (int step = 1; step <= 10; step++) {
            float now = half * (1 + (factor - 1) * step / 10);
            touch(view, MotionEvent.ACTION_MOVE, new float[] {x - now, y, x + now, y});
        }
        float end = half * factor;
        touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[] {x - end, y, x + end, y});
        touch(view, MotionEvent.ACTION_UP, new float[] {x - end, y});
    }

    void drag(View view, float dx, float dy) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) {
            touch(view, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10);
        }
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** A touch at view coordinates, given to the window the view is in, which routes it as a finger's. */
    static void touch(View view, int action, float x, float y) {
        touch(view, action, new float[] {x, y});
    }

    /** A touch of one finger or more, each at an x, y pair of view coordinates. */
    static void touch(View view, int action, float[] xy) {
        // A finger goes down where the person sees the view: it is scrolled into sight first.
        if (action == MotionEvent.ACTION_DOWN) view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < fingers.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i] + at[0];
            coords[i].y = xy[2 * i + 1] + at[1];
        }
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers.length, fingers, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    void type(String text) {
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            frontWindow().dispatchKeyEvent(key);
        }
    }

    void press(int keyCode) {
        frontWindow().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        frontWindow().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** The calculation and its answer, or the open dialog's title, or the front activity's name. */
    String shown() {
        Dialog dialog = openDialog();
        TextView title = dialog == null ? null : dialog.findViewById(R.id.titleBar);
        if (title != null) return "dialog: " + title.getText();
        if (front() instanceof FormulaEditActivity) {
            FormulaEditActivity editor = (FormulaEditActivity) front();
            return "[" + editor.screen.questionText + "] = [" + editor.screen.answerText + "]";
        }
        if (front() instanceof GraphActivity) {
            GraphActivity grapher = (GraphActivity) front();
            StringBuilder rows = new StringBuilder("GraphActivity");
            for (int i = 0; i < grapher.equations.elementCount; i++) {
                rows.append(grapher.isChecked(i) ? " [x] " : " [ ] ").append(grapher.equations.texts[i]);
            }
            return rows.toString();
        }
        return front().getClass().getSimpleName();
    }

    /** The front activity's window, with the open dialog drawn over it. */
    Bitmap render() {
        View window = front().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        draw(bitmap);
        return bitmap;
    }

    /** A frame drawn as a device draws it, which steps what moves in draw(), such as a drawer's slide. */
    void drawFrame() {
        View window = front().getWindow().getDecorView();
        if (window.getWidth() == 0 || window.getHeight() == 0) return;
        if (frame == null || frame.getWidth() != window.getWidth() || frame.getHeight() != window.getHeight()) {
            frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        }
        draw(frame);
    }

    void draw(Bitmap bitmap) {
        View window = front().getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        window.draw(canvas);
        Dialog dialog = openDialog();
        if (dialog != null) {
            View dialogWindow = dialog.getWindow().getDecorView();
            int[] at = new int[2];
            dialogWindow.getLocationOnScreen(at);
            canvas.translate(at[0], at[1]);
            dialogWindow.draw(canvas);
        }
    }
}
