package dialogs;

import ZendaTix.CalculatorSettings;
import ZendaTix.LocalizedStrings;
import ZendaTix.ThemeColors;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.StateSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.support.SoundFeedback;
import app.support.TextSizeFitter;

import zaltara.basicscientificcalculator.CalculatorActivity;
import zaltara.basicscientificcalculator.R;

//Asks the user to choose between personalized ads, unpersonalized ads and the ad-free option.
public class ConsentDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener
{
    /**
     * Stays null until setConsentListener is called. Every report checks for null, so a choice
     * made with no listener still runs dismiss() and reports nothing.
     */
    ConsentListener listener;

    /**
     * Reads hideNavigationBar again on each call, so a changed setting takes effect the next time
     * this runs.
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
        // The size is in pixels and only its x is used below, to set the dialog width.
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);

        //Size and position the dialog.
        Window window = getDialog().getWindow();
        // Changes to params reach the window only through the setAttributes call below.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The dim amount runs from 0 (no dimming) to 1 (fully dark) for whatever lies behind the
        // window.
        window.setDimAmount(0.35f);
        // The width is 90% of the screen width, so a 1080 px screen gives 972 px. The height is
        // left as the attributes had it.
        params.width = (int)(size.x * 0.9f);
        window.setAttributes(params);
    }

    /**
     * Builds the consent view. Every clickable view sends its clicks to this object, and onClick
     * tells them apart by id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //Gather useful fonts and support items.
        View dialogView = inflater.inflate(R.layout.dialog_consent, container, false);
        // The font is loaded from assets again on every call and shared by all text views in this
        // dialog.
        Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");

        //Wire up our listeners for our clickable buttons.
        dialogView.findViewById(R.id.consentGoogleLink).setOnClickListener(this);
        // Any id wired here needs a matching case in onClick. Without one, a click only plays the
        // tick.
        dialogView.findViewById(R.id.consentUnityLink).setOnClickListener(this);
        dialogView.findViewById(R.id.consentPrivacyLink).setOnClickListener(this);
        dialogView.findViewById(R.id.consentButtonPersonalized).setOnClickListener(this);
        dialogView.findViewById(R.id.consentButtonUnpersonalized).setOnClickListener(this);
        dialogView.findViewById(R.id.consentButtonAdfree).setOnClickListener(this);

        //Define our view items.
        TextView title = dialogView.findViewById(R.id.titleBar);

        //Configure this dialog for our use.
        getDialog().setCanceledOnTouchOutside(false);

        //Set the fonts.
        ((TextView)dialogView.findViewById(R.id.consentDescription)).setTypeface(regularFont);
        ((TextView)dialogView.findViewById(R.id.consentGoogleLink)).setTypeface(regularFont);
        ((TextView)dialogView.findViewById(R.id.consentUnityLink)).setTypeface(regularFont);
        ((TextView)dialogView.findViewById(R.id.consentPrivacyLink)).setTypeface(regularFont);
        ((TextView)dialogView.findViewById(R.id.consentButtonPersonalized)).setTypeface(regularFont);
        ((TextView)dialogView.findViewById(R.id.consentButtonUnpersonalized)).setTypeface(regularFont);
        ((TextView)dialogView.findViewById(R.id.consentButtonAdfree)).setTypeface(regularFont);

        //Grab our theme color manager.
        ThemeColors colorManager = ThemeColors.getInstance();

        //Set various background colors.
        dialogView.findViewById(R.id.dialogtopconsent).setBackgroundColor(colorManager.dialogBackgroundColor);

        // The first matching state set wins, and StateSet.NOTHING matches every state. The pressed
        // entry must therefore come first, or the pressed color would never show.
        ColorStateList linkColorList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        StateSet.NOTHING
                },
                new int[]{
                        colorManager.dialogLinkPressedColor,
                        colorManager.dialogLinkColor
                }
        );
        ((TextView)dialogView.findViewById(R.id.consentPrivacyLink)).setTextColor(linkColorList);
        ((TextView)dialogView.findViewById(R.id.consentGoogleLink)).setTextColor(linkColorList);
        ((TextView)dialogView.findViewById(R.id.consentUnityLink)).setTextColor(linkColorList);
        // The title uses the theme colors, while the body text uses the dialog colors.
        title.setBackgroundColor(ThemeColors.getInstance().themeColor);
        title.setTextColor(ThemeColors.getInstance().themeTextColor);
        ((TextView)dialogView.findViewById(R.id.consentDescription)).setTextColor(colorManager.dialogTextColor);
        ((TextView)dialogView.findViewById(R.id.consentButtonPersonalized)).setTextColor(colorManager.dialogTextColor);
        ((TextView)dialogView.findViewById(R.id.consentButtonUnpersonalized)).setTextColor(colorManager.dialogTextColor);
        ((TextView)dialogView.findViewById(R.id.consentButtonAdfree)).setTextColor(colorManager.dialogTextColor);

        //Give the buttons their backgrounds.
        dialogView.findViewById(R.id.consentButtonPersonalized).setBackground(createButtonBackground(colorManager));
        // Each button gets its own drawable from a separate call. One drawable tracks a single
        // view's state, so a shared instance would mix up the buttons' pressed looks.
        dialogView.findViewById(R.id.consentButtonUnpersonalized).setBackground(createButtonBackground(colorManager));
        dialogView.findViewById(R.id.consentButtonAdfree).setBackground(createButtonBackground(colorManager));

        //Apply the font to the title bar.
        title.setTypeface(regularFont);

        //Give the dialog localized text.
        LocalizedStrings langManager = LocalizedStrings.getInstance();
        ((TextView)dialogView.findViewById(R.id.titleBar)).setText(langManager.getString(R.string.app_name));
        ((TextView)dialogView.findViewById(R.id.consentDescription)).setText(langManager.getString(R.string.consent_description));
        ((TextView)dialogView.findViewById(R.id.consentPrivacyLink)).setText(langManager.getString(R.string.consent_privacy_policy));
        // Only the exact value "RTL" right-aligns the two partner links. The privacy link keeps
        // its gravity from the layout.
        if (langManager.getString(R.string.left_right).equals("RTL"))
        {
            ((TextView)dialogView.findViewById(R.id.consentGoogleLink)).setGravity(Gravity.RIGHT);
            ((TextView)dialogView.findViewById(R.id.consentUnityLink)).setGravity(Gravity.RIGHT);
        }
        ((TextView)dialogView.findViewById(R.id.consentGoogleLink)).setText(langManager.getString(R.string.consent_google_link));
        ((TextView)dialogView.findViewById(R.id.consentUnityLink)).setText(langManager.getString(R.string.consent_unity_link));
        ((TextView)dialogView.findViewById(R.id.consentButtonPersonalized)).setText(langManager.getString(R.string.consent_personalized));
        ((TextView)dialogView.findViewById(R.id.consentButtonUnpersonalized)).setText(langManager.getString(R.string.consent_unpersonalized));
        ((TextView)dialogView.findViewById(R.id.consentButtonAdfree)).setText(langManager.getString(R.string.consent_adfree));

        //Dynamically size the title text appropriately.
        title.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            // Runs on the first layout only, because the listener removes itself. Later size
            // changes leave the title size as first fitted.
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                //Take this layout change listener off the view as we won't need it going forward.
                v.removeOnLayoutChangeListener(this);

                //Grab a reference to the TextView we're fitting text to (makes typing easier).
                TextView label = (TextView)v;

                //Determine the maximum size of the text.
                Paint textSizePaint = new Paint();
                // Measuring with a copy leaves the label's own paint unchanged until setTextSize
                // is called.
                textSizePaint.set(label.getPaint());
                // The text must fit 90% of the width and half the height. A 400x80 px title gives
                // a 360x40 px box.
                float textSize = TextSizeFitter.fitTextSize(label.getText().toString(), textSizePaint, v.getWidth() * 0.9f, v.getHeight() * 0.5f);

                //Apply it to the TextView (compensating for the scale factor in CalculatorActivity).
                label.setTextSize(textSize / CalculatorActivity.scaledDensity);
            }
        });

        //See if we are restoring a saved state.
        if (savedInstanceState != null)
        {
            //Just cancel out of this message as there's no way to send out the desired response.
            dismissAllowingStateLoss();
        }

        //Provide our final view.
        return dialogView;
    }

    /**
     * setShowsDialog(false) is called before super.onActivityCreated(...), so the superclass call already sees its effect.
     */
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

    /**
     * setStyle only affects a dialog created after this call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        //Call the normal behavior first.
        super.onCreate(savedInstanceState);

        //Style this dialog with our theme.
        setStyle(0, R.style.Dialogtheme);

        //Keep the dialog from being cancelled.
        setCancelable(false);
    }

    /**
     * The tick plays for every click, matched or not. The three choice buttons report and then
     * call dismiss(). The links only open a viewer and leave this dialog as it is.
     */
    @Override
    public void onClick(View v)
    {
        //Play a feedback noise.
        SoundFeedback.playKeyTick();

        //Actively respond to our clicking.
        switch (v.getId())
        {
            // The listener is told before dismiss() is called.
            case R.id.consentButtonAdfree:

                //Report the choice and close the dialog.
                if (listener != null)
                    listener.onAdFreeChosen();
                dismiss();
                break;
            case R.id.consentButtonPersonalized:

                //Report the choice and close the dialog.
                if (listener != null)
                    listener.onPersonalizedChosen();
                dismiss();
                break;
            case R.id.consentButtonUnpersonalized:

                //Report the choice and close the dialog.
                if (listener != null)
                    listener.onNonPersonalizedChosen();
                dismiss();
                break;
            case R.id.consentGoogleLink:

                //Bring up a link to Google's privacy policy.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.google_privacy_policy))));
                // No dismiss() here, so the dialog is still waiting for a choice when the user comes
                // back from the link.
                break;
            case R.id.consentUnityLink:

                //Bring up a link to Unity's privacy policy.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.unity_privacy_policy))));
                break;
            case R.id.consentPrivacyLink:

                //Bring up the link to our privacy policy.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_statement))));
                break;
        }
    }

    /**
     * Replaces any earlier listener. Passing null simply stops the reports.
     */
    public void setConsentListener(ConsentListener listener)
    {
        this.listener = listener;
    }

    /**
     * A click on one of the three choice buttons calls exactly one of these methods.
     */
    public interface ConsentListener
    {
        public void onAdFreeChosen();
        public void onPersonalizedChosen();
        public void onNonPersonalizedChosen();
    }

    /**
     * Makes new drawables on every call. The stroke is the same in both states, so the outline
     * stays while the button is pressed and only the fill changes.
     */
    public StateListDrawable createButtonBackground(ThemeColors colorManager)
    {
        //Create a state list drawable
        StateListDrawable background = new StateListDrawable();

        //Make the background appear when the button is pressed.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // getDimension gives float pixels. The radius keeps the fraction, but the stroke cast
        // below drops it, so 2.6 becomes 2 px.
        shape.setCornerRadius(getResources().getDimension(R.dimen.radius));
        shape.setColor(ResourcesCompat.getColor(getResources(), R.color.consentselect, null));
        shape.setStroke((int)getResources().getDimension(R.dimen.stroke), colorManager.dialogDividerColor);
        // This must be added before the StateSet.NOTHING entry, because a StateListDrawable uses
        // the first state that matches.
        background.addState(new int[]{android.R.attr.state_pressed}, shape);

        //Otherwise only show the outline of a rounded rectangle.
        GradientDrawable emptyShape = new GradientDrawable();
        emptyShape.setShape(GradientDrawable.RECTANGLE);
        emptyShape.setCornerRadius(getResources().getDimension(R.dimen.radius));
        emptyShape.setColor(Color.TRANSPARENT);
        emptyShape.setStroke((int)getResources().getDimension(R.dimen.stroke), colorManager.dialogDividerColor);
        background.addState(StateSet.NOTHING, emptyShape);

        //Supply the final background.
        return background;
    }
}
