/*
 * Shows a themed message popup that cannot be cancelled and has a single close button. onCreate
 * reads the messageText argument, and onCreateView passes it to LocalizedStrings to fill the
 * views, then colours the title, body and divider from ThemeColors. onResume centres the window
 * horizontally with its top a quarter of the way down the screen. Tapping close calls the optional
 * CloseListener and dismisses the dialog; an instance rebuilt from saved state dismisses itself.
 */
package dialogs;

import ZendaTix.CalculatorSettings;
import ZendaTix.LocalizedStrings;
import ZendaTix.ThemeColors;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.support.DensityUtil;
import app.support.SoundFeedback;
import app.support.TextSizeFitter;

public class MessageDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    /**
     * Told when the close button is tapped. It is kept only in this field, so an instance
     * recreated by the framework has none.
     */
    CloseListener listener;

    /**
     * Integer taken from the messageText argument and passed unchanged to
     * applyHelpDialogTextsBasic.
     */
    int messageText;

    /**
     * Public no-argument constructor for framework recreation; the message value travels in the
     * arguments bundle instead.
     */
    public MessageDialog(){
    }

    @Override
    public void onResume(){
        super.onResume();

        // The navigation-bar setting is read again on each resume, so a change takes effect the
        // next time the dialog comes back.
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
        // The width comes from help_dialog_width. x then centres the window, for example 0.5 *
        // (1080 - 900) = 90 px on a 1080 px wide screen, and y puts its top at 25% of the screen
        // height.
        int width = getActivity().getResources().getDimensionPixelSize(zaltara.basicscientificcalculator.R.dimen.help_dialog_width);
        wlp.width = width;
        wlp.x = (int) (0.5f * (p.x - width));
        wlp.y = (int) (0.25f * p.y);
        window.setAttributes(wlp);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(zaltara.basicscientificcalculator.R.layout.dialog_inter_message, container, false);
        Typeface tface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");

        // The close button is the only view given this click listener.
        rootView.findViewById(zaltara.basicscientificcalculator.R.id.closeHelp).setOnClickListener(this);

        TextView close = rootView.findViewById(zaltara.basicscientificcalculator.R.id.closeHelp);
        close.setTypeface(tface);
        TextView title = rootView.findViewById(zaltara.basicscientificcalculator.R.id.titleBar);

        TextView text = rootView.findViewById(zaltara.basicscientificcalculator.R.id.helpText);
        text.setTypeface(tface);

        ThemeColors currentTheme = ThemeColors.getInstance();
        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.helpText)).setTextColor(currentTheme.dialogTextColor);
        rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogtopInterMess).setBackgroundColor(currentTheme.dialogBackgroundColor);

        title.setBackgroundColor(currentTheme.themeColor);
        title.setTextColor(currentTheme.themeTextColor);

        rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogDiv1).setBackgroundColor(currentTheme.dialogDividerColor);

        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.closeHelp)).setTextColor(currentTheme.dialogTextColor);

        title.setTypeface(tface);

        // This uses the messageText value read in onCreate(), so that value has to be set before the view
        // is built.
        LocalizedStrings.getInstance().applyHelpDialogTextsBasic(rootView, messageText);

        title.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                view.removeOnLayoutChangeListener(this); // doesn't keep getting called
                TextView temp = (TextView) view;
                Paint myPaint = new Paint();
                myPaint.set(temp.getPaint());
                // Fits the title once, after its first layout, into 90% of its width and half its
                // height; a 48 px fit on a 3.0 scaledDensity screen becomes 16 sp.
                float newSize = TextSizeFitter.fitTextSize(temp.getText().toString(), myPaint, view.getWidth() * 0.9f,
                        view.getHeight() * 0.5f);
                // setTextSize(float) reads its argument in sp, so the fitted size is divided by
                // scaledDensity first.
                temp.setTextSize(newSize / DensityUtil.scaledDensity);
            }
        });

        // An instance rebuilt from saved state closes itself instead of showing again without its
        // listener.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no dialog, showsDialog is turned off before super, so the base class does not try
        // to attach the view to a dialog.
        if (getDialog() == null)
            setShowsDialog(false);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(0,
                zaltara.basicscientificcalculator.R.style.Dialogtheme);

        // The caller has to supply an arguments bundle before showing the dialog; a bundle without
        // the messageText key yields 0.
        messageText = getArguments().getInt("messageText");

        // With cancelling disabled, the back key and taps outside do not close the dialog, so the
        // close button is the only way out and onClose always comes before the dialog closes.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        SoundFeedback.playKeyTick();
        // The listener is optional. dismiss() still runs without one.
        if(listener != null)
            listener.onClose();
        // dismiss() runs after the listener, so the listener sees the dialog still attached.
        dismiss();
    }


    /**
     * The field is read at tap time, so it can be set at any point before the close button is
     * pressed.
     */
    public void setListener(CloseListener listener){
        this.listener = listener;
    }

    public interface CloseListener{
        void onClose();
    }
}
