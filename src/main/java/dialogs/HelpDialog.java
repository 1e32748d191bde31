package dialogs;

import ZendaTix.CalculatorSettings;
import ZendaTix.LocalizedStrings;
import ZendaTix.ThemeColors;

import android.content.res.ColorStateList;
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
import android.widget.CheckBox;
import android.widget.TextView;

import app.support.SoundFeedback;
import app.support.TextSizeFitter;

import zaltara.basicscientificcalculator.CalculatorActivity;
import zaltara.basicscientificcalculator.R;

//Shows a help text with an option to stop showing it.
public class HelpDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener
{
    /**
     * Set only in onCreateView. onClick reads it, so it is assumed to exist by the time a click
     * arrives.
     */
    CheckBox dontShowCheckBox;
    /**
     * Stays 0 when no arguments or no "helpText" key were supplied, because Bundle.getInt returns
     * 0 for a missing key.
     */
    int helpTextId;
    int helpIndex;
    HelpListener listener;

    @Override
    public void onResume()
    {
        super.onResume();

        //Hide or show the navigation bar based on the settings.
        if (CalculatorSettings.getInstance().hideNavigationBar == true)
        {
            //Hide the navigation bar.
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        else
        {
            //Make sure the navigation bar is shown.
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        //Grab a point representing the screen size.
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);

        //Size and position the dialog.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        window.setDimAmount(0.35f);
        // The width is the smaller of 110% of the dimension and 90% of the screen. With 600 px and
        // a 1080 px screen that is min(660, 972) = 660.
        params.width = (int)Math.min(getActivity().getResources().getDimensionPixelSize(R.dimen.help_dialog_width) * 1.1, size.x * 0.9);
        // LEFT gravity makes x an offset from the left edge. Here (1080 - 660) / 2 = 210, which
        // centres the window.
        params.x = (int)((size.x - params.width) * 0.5f);
        params.y = (int)(size.y * 0.25f);
        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //Gather useful fonts and other elements.
        View dialogView = inflater.inflate(R.layout.dialog_help, container, false);
        Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");

        //Wire up our listeners for our clickable buttons.
        dialogView.findViewById(R.id.closeHelp).setOnClickListener(this);
        ((TextView)dialogView.findViewById(R.id.closeHelp)).setTypeface(regularFont);

        //Define our view items.
        TextView title = dialogView.findViewById(R.id.titleBar);
        dontShowCheckBox = dialogView.findViewById(R.id.dontShowHelp);
        dontShowCheckBox.setTypeface(regularFont);
        // The box still toggles itself on click. This listener only adds the tick, and the checked
        // state is read when the dialog closes.
        dontShowCheckBox.setOnClickListener(new DontShowClickListener());
        ((TextView)dialogView.findViewById(R.id.helpText)).setTypeface(regularFont);

        //Pick button and box colors to suit the theme.
        ThemeColors colorManager = ThemeColors.getInstance();

        //Apply colors to the various sections.
        androidx.core.widget.CompoundButtonCompat.setButtonTintList(dontShowCheckBox, ColorStateList.valueOf(colorManager.themeColor));
        ((TextView)dialogView.findViewById(R.id.helpText)).setTextColor(colorManager.dialogTextColor);
        dontShowCheckBox.setTextColor(colorManager.dialogCheckTextColor);

        //Update the window.
        dialogView.findViewById(R.id.dialogtophelp).setBackgroundColor(colorManager.dialogBackgroundColor);
        title.setBackgroundColor(colorManager.themeColor);
        title.setTextColor(colorManager.themeTextColor);

        //Fill in the rest of the dialog area.
        dialogView.findViewById(R.id.dialogDiv1).setBackgroundColor(colorManager.dialogDividerColor);
        ((TextView)dialogView.findViewById(R.id.closeHelp)).setTextColor(colorManager.dialogTextColor);

        //Set the title font and localize all the texts.
        title.setTypeface(regularFont);
        // helpTextId comes from the arguments read in onCreate(). If they were absent it is 0.
        LocalizedStrings.getInstance().applyHelpDialogTexts(dialogView, helpTextId);

        //Dynamically size the title text appropriately.
        title.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                //Take this layout change listener off the view as we won't need it going forward.
                v.removeOnLayoutChangeListener(this);

                //Grab a reference to the TextView we're fitting text to (makes typing easier).
                TextView label = (TextView)v;

                //Determine the maximum size of the text.
                Paint textSizePaint = new Paint();
                textSizePaint.set(label.getPaint());
                float textSize = TextSizeFitter.fitTextSize(label.getText().toString(), textSizePaint, v.getWidth() * 0.9f, v.getHeight() * 0.5f);

                //Apply it to the TextView (compensating for the scale factor in CalculatorActivity).
                label.setTextSize(textSize / CalculatorActivity.scaledDensity);
            }
        });

        //Dynamically size the check box text appropriately.
        dontShowCheckBox.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                //Take this layout change listener off the view as we won't need it going forward.
                v.removeOnLayoutChangeListener(this);

                //Grab a reference to the CheckBox we're fitting text to (makes typing easier).
                CheckBox label = (CheckBox)v;

                //Determine the maximum size of the text.
                Paint textSizePaint = new Paint();
                // Only the width is fitted, minus the box's compound padding, at 97%. A 500 px
                // view with 80 and 10 px padding gives 397.7 px. Math.min keeps the text from
                // growing past its current size.
                textSizePaint.set(label.getPaint());

                //Never grow beyond the current text size.
                float textSize = Math.min(label.getTextSize(), TextSizeFitter.fitTextWidth(label.getText().toString(), textSizePaint,
                        (v.getWidth() - label.getCompoundPaddingLeft() - label.getCompoundPaddingRight()) * 0.97f));

                //Apply it to the CheckBox (compensating for the scale factor in CalculatorActivity).
                label.setTextSize(textSize / CalculatorActivity.scaledDensity);
            }
        });

        //See if we are restoring a saved state.
        if (savedInstanceState != null)
        {
            //Just cancel out of this message as there's no way to send out the desired response.
            dismissAllowingStateLoss();
        }

        //Supply a final result.
        return dialogView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        //Don't treat this as a dialog if none was created.
        if (getDialog() == null)
        {
            setShowsDialog(false);
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        //Call the normal behavior first.
        super.onCreate(savedInstanceState);

        //Style this dialog with our theme.
        setStyle(0, R.style.Dialogtheme);

        //Grab our arguments if they exist.
        Bundle arguments = getArguments();
        // When there are no arguments, both ids stay 0.
        if (arguments != null)
        {
            helpTextId = arguments.getInt("helpText");
            helpIndex = arguments.getInt("index");
        }

        //Keep the dialog from being cancelled.
        setCancelable(false);
    }

    /**
     * Only closeHelp sends its clicks here. The box's state is reported as it is at the moment of
     * the click.
     */
    @Override
    public void onClick(View v)
    {
        //Play a feedback noise.
        SoundFeedback.playKeyTick();

        //Report the check box state and close the dialog.
        if (listener != null)
            listener.onHelpClosed(dontShowCheckBox.isChecked(), helpIndex);
        dismiss();
    }

    public void setHelpListener(HelpListener listener)
    {
        this.listener = listener;
    }

    public interface HelpListener
    {
        /**
         * index echoes the "index" argument, so the caller can tell which help text was closed.
         */
        public void onHelpClosed(boolean dontShowAgain, int index);
    }

    /**
     * An inner class, so each instance belongs to one HelpDialog. It only plays the tick.
     */
    public class DontShowClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            SoundFeedback.playKeyTick();
        }
    }
}
