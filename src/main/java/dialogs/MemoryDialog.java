/*
 * Shows a themed popup of ten buttons and passes the first character of the tapped button's text
 * to a CharListener. onCreate reads the isCalc argument into calcMode. onCreateView builds and
 * styles the layout and hides the five dialogto buttons when calcMode is false. onResume places
 * the window each time the fragment resumes. One tap is accepted, and 100 ms later
 * notifyCharSelected calls the listener and closes the dialog; an instance rebuilt from saved
 * state closes itself at once.
 */
package dialogs;

import ZendaTix.CalculatorSettings;
import ZendaTix.LocalizedStrings;
import ZendaTix.ThemeColors;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.support.SoundFeedback;
import app.support.TextSizeFitter;
import zaltara.basicscientificcalculator.CalculatorActivity;

public class MemoryDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    /**
     * Copied from the isCalc argument in onCreate and false when that argument is absent;
     * onCreateView reads it to decide whether the dialogto buttons stay visible.
     */
    boolean calcMode;

    /**
     * Receives the selected character. It is set through setListener and kept only in this field,
     * so an instance recreated by the framework starts with none.
     */
    CharListener listener;
    /** Set by the first tap, so a second tap before the dialog closes sends nothing. */
    private boolean selectionPosted;


    /**
     * The framework recreates fragments through a public no-argument constructor, so setup data
     * reaches this class through the arguments bundle and setListener, not through constructor
     * parameters.
     */
    public MemoryDialog(){
    }

    @Override
    public void onResume(){
        super.onResume();

        // The navigation-bar setting is read again on every resume, so a change made elsewhere
        // takes effect the next time this dialog returns to the foreground. IMMERSIVE_STICKY lets
        // a swipe show the bar briefly before it hides again.
        if(CalculatorSettings.getInstance().hideNavigationBar)
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        else
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        Point p = new Point();
        // Display size in pixels, used below to centre the window horizontally and to place its
        // top a quarter of the way down.
        getActivity().getWindowManager().getDefaultDisplay().getSize(p);

        // set dialog position
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // TOP|LEFT gravity makes wlp.x and wlp.y offsets from the top-left corner of the screen
        // rather than from its centre.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        window.setDimAmount(0.35f);
        int width = getActivity().getResources().getDimensionPixelSize(zaltara.basicscientificcalculator.R.dimen.rate_dialog_width);
        wlp.width = width;
        // Centring example: on a 1080 px wide screen an 800 px dialog gets x = 0.5 * (1080 - 800)
        // = 140, leaving 140 px on each side.
        wlp.x = (int) (0.5f * (p.x - width));
        // The top edge sits at 25% of the screen height, for example 0.25 * 1920 = 480 px on a
        // 1920 px tall screen.
        wlp.y = (int) (0.25f * p.y);
        window.setAttributes(wlp);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(zaltara.basicscientificcalculator.R.layout.dialog_memory, container, false);

        // One typeface loaded from the app assets is shared by the title and all ten buttons.
        Typeface tface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");

        TextView title = rootView.findViewById(zaltara.basicscientificcalculator.R.id.titleBar);

        // All ten buttons share this fragment as their click listener, so onClick tells them apart
        // only by the text they show.
        rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogM1).setOnClickListener(this);
        rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogM2).setOnClickListener(this);
        rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogM3).setOnClickListener(this);
        rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogM4).setOnClickListener(this);
        rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogM5).setOnClickListener(this);

        rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtoM1).setOnClickListener(this);
        rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtoM2).setOnClickListener(this);
        rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtoM3).setOnClickListener(this);
        rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtoM4).setOnClickListener(this);
        rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtoM5).setOnClickListener(this);

        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogM1)).setTypeface(tface);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogM2)).setTypeface(tface);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogM3)).setTypeface(tface);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogM4)).setTypeface(tface);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogM5)).setTypeface(tface);

        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtoM1)).setTypeface(tface);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtoM2)).setTypeface(tface);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtoM3)).setTypeface(tface);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtoM4)).setTypeface(tface);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtoM5)).setTypeface(tface);

        title.setTypeface(tface);

        // Colours are taken from the shared ThemeColors instance when the view is built, so a
        // theme change shows only after the view is rebuilt.
        ThemeColors currentTheme = ThemeColors.getInstance();
        rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogmemorytop).setBackgroundColor(currentTheme.dialogBackgroundColor);
        title.setBackgroundColor(currentTheme.themeColor);
        title.setTextColor(currentTheme.themeTextColor);

        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogM1)).setTextColor(currentTheme.dialogTextColor);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogM2)).setTextColor(currentTheme.dialogTextColor);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogM3)).setTextColor(currentTheme.dialogTextColor);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogM4)).setTextColor(currentTheme.dialogTextColor);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogM5)).setTextColor(currentTheme.dialogTextColor);

        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtoM1)).setTextColor(currentTheme.dialogTextColor);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtoM2)).setTextColor(currentTheme.dialogTextColor);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtoM3)).setTextColor(currentTheme.dialogTextColor);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtoM4)).setTextColor(currentTheme.dialogTextColor);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtoM5)).setTextColor(currentTheme.dialogTextColor);

        // Texts applied here are in place before any tap can happen, and onClick sends the first
        // character of whatever text the tapped button holds at that moment.
        LocalizedStrings.getInstance().applyMemoryDialogTexts(rootView);

        // calcMode is read in onCreate(), so it must be set before this point. Outside calc mode the five
        // "dialogto" buttons are GONE and take no space. Their click listeners set above stay
        // attached.
        if(!calcMode) {
            rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtoM1).setVisibility(View.GONE);
            rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtoM2).setVisibility(View.GONE);
            rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtoM3).setVisibility(View.GONE);
            rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtoM4).setVisibility(View.GONE);
            rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtoM5).setVisibility(View.GONE);
        }


        title.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // The fit waits for the first layout, when the title has a real width and height.
                // Removing the listener first keeps the setTextSize call below, which changes
                // layout, from running the fit again.
                view.removeOnLayoutChangeListener(this); // doesn't keep getting called
                TextView temp = (TextView) view;
                Paint myPaint = new Paint();
                // A copy of the paint is passed, so the title's own paint is never handed to
                // fitTextSize.
                myPaint.set(temp.getPaint());
                // The target box is 90% of the title's width and 50% of its height. For example, a
                // 600 x 100 px title is fitted into 540 x 50 px, and a 48 px result becomes 16 sp
                // at a scaledDensity of 3.
                float newSize = TextSizeFitter.fitTextSize(temp.getText().toString(), myPaint, view.getWidth() * 0.9f,
                        view.getHeight() * 0.5f);
                // The fitted size is divided by scaledDensity before setTextSize(float), which
                // reads its argument in sp.
                temp.setTextSize(newSize / CalculatorActivity.scaledDensity);
            }
        });

        // A non-null bundle means the framework rebuilt this fragment from saved state with no
        // listener attached, so it is dismissed instead of shown again. The state-loss variant
        // avoids an exception when the state has already been saved.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // DialogFragment's onActivityCreated attaches the view to the dialog only while
        // showsDialog is true, so turning it off first lets the fragment carry on without a
        // dialog.
        if (getDialog() == null)
            setShowsDialog(false);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Style 0 is the normal dialog style. setStyle has to run here, before the dialog is
        // created, for Dialogtheme to take effect.
        setStyle(0,
                zaltara.basicscientificcalculator.R.style.Dialogtheme);

        // A missing arguments bundle or a missing isCalc key both leave calcMode false, which
        // hides the dialogto buttons.
        if(getArguments() != null){
            calcMode = getArguments().getBoolean("isCalc", false);
        }
        else
            calcMode = false;


    }

    @Override
    public void onClick(View v) {
        // The flag is never cleared, so each instance passes at most one tap through onClick, and
        // taps made during the 100 ms delay are dropped.
        if (selectionPosted)
            return;
        selectionPosted = true;
        SoundFeedback.playKeyTick();
        // Only the first character of the tapped button's current text is sent.
        final char symbol = ((TextView) v).getText().charAt(0);

        // The listener and dismiss() run 100 ms after the tap, on the looper of the thread that created
        // this Handler. The character is read now, so the runnable does not touch the view later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                notifyCharSelected(symbol);
            }
        }, 100);

    }


    /**
     * This is public and can also be called directly. dismiss() runs even when no listener is set.
     */
    public void notifyCharSelected(char symbol){
        // The listener is called before dismiss(), while the fragment is still attached.
        if(listener != null)
            listener.onCharSelected(symbol);
        dismiss();
    }

    /**
     * The field is read when the delayed callback runs, not at tap time, so a listener set during
     * the 100 ms delay still receives the character.
     */
    public void setListener(CharListener listener){
        this.listener = listener;
    }

    /**
     * Called from notifyCharSelected just before the dialog is dismissed.
     */
    public interface CharListener{
        void onCharSelected(char symbol);
    }
}
