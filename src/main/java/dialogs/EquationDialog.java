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
import zaltara.basicscientificcalculator.R;

//This is the equation picker that will show various common equations.
public class EquationDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener
{
    /**
     * Stays null until setKeyListener is called. sendKey still calls dismiss() without it.
     */
    EquationKeyListener listener;

    /** Set by the first tap, so a second tap before the dialog closes sends nothing. */
    private boolean selectionPosted;

    /**
     * The window is placed from the top. The width comes from a dimension and does not depend on
     * the screen.
     */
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
        // With TOP gravity, params.y below is an offset from the top edge.
        window.setGravity(Gravity.TOP);
        window.setDimAmount(0.35f);
        params.width = getActivity().getResources().getDimensionPixelSize(R.dimen.rate_dialog_width);
        // On a 2000 px tall screen the height is 1500 px minus getView().getPaddingBottom(). With y at
        // 500 the window reaches 2000 before that subtraction.
        params.height = (int)(size.y * 0.75f) - getView().getPaddingBottom();
        params.y = (int)(size.y * 0.25f);
        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //First, inflate a view to use for this dialog.
        View dialogView = inflater.inflate(R.layout.dialog_equation, container, false);

        //Define common elements.
        Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        TextView title = dialogView.findViewById(R.id.titleBar);

        //Add listeners for each of our equation buttons.
        dialogView.findViewById(R.id.dialogLinEqn).setOnClickListener(this);
        dialogView.findViewById(R.id.dialogQuadEqn).setOnClickListener(this);
        dialogView.findViewById(R.id.dialogSim2Eqn).setOnClickListener(this);
        dialogView.findViewById(R.id.dialogFuncEqn).setOnClickListener(this);
        dialogView.findViewById(R.id.dialogFuncEqnFree).setOnClickListener(this);

        //Apply the font we want to use.
        ((TextView)dialogView.findViewById(R.id.dialogLinEqn)).setTypeface(regularFont);
        ((TextView)dialogView.findViewById(R.id.dialogQuadEqn)).setTypeface(regularFont);
        ((TextView)dialogView.findViewById(R.id.dialogSim2Eqn)).setTypeface(regularFont);
        ((TextView)dialogView.findViewById(R.id.dialogFuncEqn)).setTypeface(regularFont);
        ((TextView)dialogView.findViewById(R.id.dialogFuncEqnFree)).setTypeface(regularFont);
        title.setTypeface(regularFont);

        //Apply colors to the dialog.
        ThemeColors colorManager = ThemeColors.getInstance();
        dialogView.findViewById(R.id.dialogequationtop).setBackgroundColor(colorManager.dialogBackgroundColor);
        title.setBackgroundColor(colorManager.themeColor);
        title.setTextColor(colorManager.themeTextColor);
        ((TextView)dialogView.findViewById(R.id.dialogFuncEqn)).setTextColor(colorManager.dialogTextColor);
        ((TextView)dialogView.findViewById(R.id.dialogFuncEqnFree)).setTextColor(colorManager.dialogTextColor);
        ((TextView)dialogView.findViewById(R.id.dialogLinEqn)).setTextColor(colorManager.dialogTextColor);
        ((TextView)dialogView.findViewById(R.id.dialogQuadEqn)).setTextColor(colorManager.dialogTextColor);
        ((TextView)dialogView.findViewById(R.id.dialogSim2Eqn)).setTextColor(colorManager.dialogTextColor);

        //Localize the text.
        LocalizedStrings.getInstance().applyEquationsDialogTexts(dialogView);

        //Dynamically size the title text appropriately.
        title.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                //Take this listener off of the view.
                v.removeOnLayoutChangeListener(this);

                //Grab a reference to the TextView we're fitting text to.
                TextView label = (TextView)v;

                //Determine the maximum size of the text.
                Paint textSizePaint = new Paint();
                textSizePaint.set(label.getPaint());
                float textSize = TextSizeFitter.fitTextSize(label.getText().toString(), textSizePaint, v.getWidth() * 0.9f, v.getHeight() * 0.5f);

                //Apply it to the TextView (compensating for the scale factor in CalculatorActivity).
                label.setTextSize(textSize / CalculatorActivity.scaledDensity);
            }
        });

        //See if we are restoring a saved state.
        if (savedInstanceState != null)
        {
            //Cancel out if we can't recover properly from the saved instance state.
            dismissAllowingStateLoss();
        }

        //Provide the dialog view.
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
    }

    @Override
    public void onClick(View v)
    {
        //Only the first choice is acted on.
        if (selectionPosted)
            return;
        selectionPosted = true;

        //Respond to the choice clicked.
        SoundFeedback.playKeyTick();
        // 97 is sent only when the clicked id matches no case. Every view wired above has a case.
        int key = 97;

        //Start by checking which option was selected.
        switch(v.getId())
        {
            case R.id.dialogQuadEqn:
                key = 59845;
                break;
            case R.id.dialogSim2Eqn:
                key = 59847;
                break;
            case R.id.dialogLinEqn:
                key = 59844;
                break;
            case R.id.dialogFuncEqn:
                key = 59849;
                break;
            case R.id.dialogFuncEqnFree:
                key = 59850;
                break;
        }

        //Queue up the key action so it happens a short moment after this function returns.
        int finalKey = key;
        // A Handler built with no arguments posts to the looper of the current thread, so run()
        // comes back on the thread that handled the click.
        Handler queue = new Handler();
        // Only the first tap queues a send, so taps within the 100 ms delay deliver a single key and
        // a single dismiss() call.
        queue.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The copy in finalKey exists because the anonymous class can only capture a
                // variable that is not reassigned. All key values are below 65536, so the char
                // cast keeps them whole.
                sendKey((char)finalKey);
            }
        }, 100);
    }

    /**
     * Public, so a key can also be sent directly with no delay. It reports first and then calls
     * dismiss().
     */
    public void sendKey(char keyCode)
    {
        //Allow the dialog to finish and send the key press.
        if (listener != null)
            listener.onKeyPressed(keyCode);
        dismiss();
    }

    public void setKeyListener(EquationKeyListener listener)
    {
        this.listener = listener;
    }

    public interface EquationKeyListener
    {
        void onKeyPressed(char keyCode);
    }
}
