/*
 * Shows a themed popup of five buttons and passes a fixed char code for the tapped one to a
 * RandomListener. onCreateView builds the layout, applies fonts, colours and localized texts, and
 * sizes the title after its first layout. onResume re-applies the navigation-bar setting and
 * places the window. onClick accepts one tap, picks the code, and 100 ms later
 * notifyRandomSelected calls the listener and dismisses the dialog. An instance rebuilt from saved
 * state dismisses itself at once.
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

public class RandomDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    /**
     * Receives the chosen code. It is kept only in this field, so an instance recreated by the
     * framework starts with none.
     */
    RandomListener listener;
    /** Set by the first tap, so a second tap before the dialog closes sends nothing. */
    private boolean selectionPosted;


    /**
     * Public no-argument constructor, needed so the framework can recreate the fragment.
     */
    public RandomDialog(){
    }

    @Override
    public void onResume(){
        super.onResume();

        // Re-evaluated on every resume, so a change to the navigation-bar setting applies the next
        // time the dialog returns.
        if(CalculatorSettings.getInstance().hideNavigationBar)
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        else
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        Point p = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(p);

        // set dialog position
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        window.setDimAmount(0.35f);
        // Shares rate_dialog_width with the memory dialog. x centres the window, for example 0.5 *
        // (720 - 600) = 60 px, and y puts its top at a quarter of the screen height.
        int width = getActivity().getResources().getDimensionPixelSize(zaltara.basicscientificcalculator.R.dimen.rate_dialog_width);
        wlp.width = width;
        wlp.x = (int) (0.5f * (p.x - width));
        wlp.y = (int) (0.25f * p.y);
        window.setAttributes(wlp);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(zaltara.basicscientificcalculator.R.layout.dialog_random, container, false);

        Typeface tface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");

        TextView title = rootView.findViewById(zaltara.basicscientificcalculator.R.id.titleBar);

        // These five buttons are the only views given this click listener.
        rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogran).setOnClickListener(this);
        rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogranB).setOnClickListener(this);
        rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogranint).setOnClickListener(this);
        rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogranN).setOnClickListener(this);
        rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogranU).setOnClickListener(this);

        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogran)).setTypeface(tface);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogranU)).setTypeface(tface);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogranN)).setTypeface(tface);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogranint)).setTypeface(tface);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogranB)).setTypeface(tface);

        title.setTypeface(tface);

        // Colours are read from the shared ThemeColors instance when the view is built, so a theme
        // change shows only after a rebuild.
        ThemeColors currentTheme = ThemeColors.getInstance();
        rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialograndomtop).setBackgroundColor(currentTheme.dialogBackgroundColor);
        title.setBackgroundColor(currentTheme.themeColor);
        title.setTextColor(currentTheme.themeTextColor);

        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogran)).setTextColor(currentTheme.dialogTextColor);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogranint)).setTextColor(currentTheme.dialogTextColor);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogranN)).setTextColor(currentTheme.dialogTextColor);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogranB)).setTextColor(currentTheme.dialogTextColor);
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogranU)).setTextColor(currentTheme.dialogTextColor);

        LocalizedStrings.getInstance().applyRandomDialogTexts(rootView);

        title.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // The listener runs once, on the first layout, when the title has a real size;
                // removing it first stops the resize below from running the fit again.
                view.removeOnLayoutChangeListener(this); // doesn't keep getting called
                TextView temp = (TextView) view;
                Paint myPaint = new Paint();
                myPaint.set(temp.getPaint());
                // The target box is 90% of the title's width and 50% of its height; for example, a
                // 500 x 80 px title is fitted into 450 x 40 px.
                float newSize = TextSizeFitter.fitTextSize(temp.getText().toString(), myPaint, view.getWidth() * 0.9f,
                        view.getHeight() * 0.5f);
                // The fitted size is divided by scaledDensity before setTextSize(float), which
                // reads its argument in sp.
                temp.setTextSize(newSize / CalculatorActivity.scaledDensity);
            }
        });

        // A non-null bundle means the framework rebuilt this fragment from saved state, so it is
        // dismissed without the state-loss exception rather than shown again.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // DialogFragment attaches the view to a dialog only while showsDialog is true, so it is
        // turned off first when there is no dialog.
        if (getDialog() == null)
            setShowsDialog(false);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Style 0 is the normal dialog style, set here before the dialog exists. No arguments are
        // read; the dialog needs only its listener.
        setStyle(0,
                zaltara.basicscientificcalculator.R.style.Dialogtheme);


    }

    @Override
    public void onClick(View v) {
        // The flag is never cleared, so each instance lets at most one tap through, and taps
        // during the 100 ms delay are dropped.
        if (selectionPosted)
            return;
        selectionPosted = true;
        SoundFeedback.playKeyTick();
        // key code handed on to the listener for the pressed button
        final char code;
        // The code is chosen by view id, not by label text, so relabelling a button leaves the
        // sent code unchanged. Adding a button needs a case here as well as a click listener in
        // onCreateView().
        switch(v.getId()){
            // Casting an int literal to char keeps its low 16 bits; every value here is below
            // 65536, so each passes through unchanged.
            case zaltara.basicscientificcalculator.R.id.dialogran:
                code = (char) 59536;
                break;
            case zaltara.basicscientificcalculator.R.id.dialogranB:
                code = (char) 59538;
                break;
            case zaltara.basicscientificcalculator.R.id.dialogranint:
                code = (char) 59537;
                break;
            case zaltara.basicscientificcalculator.R.id.dialogranN:
                code = (char) 59539;
                break;
            case zaltara.basicscientificcalculator.R.id.dialogranU:
                code = (char) 59541;
                break;
            // Reached only for a view id not listed above; all five buttons given this listener in
            // onCreateView have cases.
            default:
                code = (char) 97;
        }

        // The listener and dismiss() run 100 ms after the tap, on the looper of the thread that created
        // this Handler. The code is fixed before the delay, so the runnable does not look at the
        // view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                notifyRandomSelected(code);
            }
        }, 100);

    }


    /**
     * This is public and can also be called directly. dismiss() runs even when no listener is set.
     */
    public void notifyRandomSelected(char code){
        // The listener is read when the delayed callback runs, so one set during the delay still
        // receives the code, and it is called before dismiss() while the fragment is attached.
        if(listener != null)
            listener.onRandomSelected(code);
        dismiss();
    }

    /**
     * Can be set at any point before the delayed callback fires.
     */
    public void setListener(RandomListener listener){
        this.listener = listener;
    }

    /**
     * The parameter receives the code that onClick chose from the tapped view's id.
     */
    public interface RandomListener{
        void onRandomSelected(char symbol);
    }
}
