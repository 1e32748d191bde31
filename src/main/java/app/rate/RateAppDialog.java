/*
 * Shows a rating prompt as a non-cancelable dialog fragment with a title, a message, rate and
 * close buttons and a don't-show-again checkbox, all colored from the ThemeColors singleton and
 * filled with localized text. onCreateView builds and styles the views and installs one-shot
 * layout listeners that shrink each text to fit once real sizes are known. onResume places the
 * window each time it becomes visible. Either button goes through onClick, which reports the
 * checkbox state and whether rate was chosen to the callback set through setRateDialogCallback,
 * then dismisses.
 */
package app.rate;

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

import androidx.fragment.app.DialogFragment;

import zaltara.basicscientificcalculator.R;

import app.support.DensityUtil;
import app.support.SoundFeedback;
import app.support.TextSizeFitter;

public class RateAppDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Called once per close, with the checkbox state and whether the rate button rather than the
     * close button was pressed.
     */
    public interface RateDialogCallback {
        void onRateResult(boolean neverShowAgain, boolean rated);
    }

    /**
     * Set only through setRateDialogCallback; when it is null the choice is dropped, but the
     * dialog still closes.
     */
    RateDialogCallback callback;
    CheckBox dontShowCheckBox;
    /**
     * Set by the rate button just before the callback runs; the close button leaves it false.
     */
    boolean rateClicked = false;

    @Override
    public void onResume() {
        super.onResume();

        // The dialog has its own window, so the navigation-bar setting is applied to its decor
        // view here; flags of 0 restore the default bars.
        if (CalculatorSettings.getInstance().hideNavigationBar) {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        } else {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(0);
        }

        // Screen size in pixels, used only for the vertical offset below.
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // With TOP gravity, params.y is an offset from the top edge: on a 1920-pixel-tall display
        // the dialog starts 480 pixels down.
        window.setGravity(Gravity.TOP);
        window.setDimAmount(0.35F);

        params.width = getActivity().getResources().getDimensionPixelSize(R.dimen.rate_dialog_width);
        params.y = (int) (size.y * 0.25f);

        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_rate_app, container, false);
        // Loaded from assets on each view creation and shared by every text view below.
        Typeface robotoRegular = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");

        v.findViewById(R.id.closeRate).setOnClickListener(this);
        v.findViewById(R.id.rateButton).setOnClickListener(this);

        TextView title = v.findViewById(R.id.titleBar);
        TextView rateBtn = v.findViewById(R.id.rateButton);
        TextView closeBtn = v.findViewById(R.id.closeRate);

        rateBtn.setTypeface(robotoRegular);
        closeBtn.setTypeface(robotoRegular);

        dontShowCheckBox = v.findViewById(R.id.dontShowRate);
        dontShowCheckBox.setTypeface(robotoRegular);
        // Gives the checkbox only the tick, so toggling it neither reports nor closes; its state
        // is read later in onClick.
        dontShowCheckBox.setOnClickListener(new ClickFeedbackListener());

        ((TextView) v.findViewById(R.id.rateText)).setTypeface(robotoRegular);

        ThemeColors tc = ThemeColors.getInstance();
        // Tints the box itself with the theme color; setTextColor below only affects the label.
        androidx.core.widget.CompoundButtonCompat.setButtonTintList(dontShowCheckBox, ColorStateList.valueOf(tc.themeColor));
        ((TextView) v.findViewById(R.id.rateText)).setTextColor(tc.dialogTextColor);
        dontShowCheckBox.setTextColor(tc.dialogCheckTextColor);
        v.findViewById(R.id.dialogtoprate).setBackgroundColor(tc.dialogBackgroundColor);
        title.setBackgroundColor(tc.themeColor);
        title.setTextColor(tc.themeTextColor);
        v.findViewById(R.id.rateDialogDiv1).setBackgroundColor(tc.dialogDividerColor);
        v.findViewById(R.id.rateDialogDiv2).setBackgroundColor(tc.dialogDividerColor);
        rateBtn.setTextColor(tc.dialogTextColor);
        closeBtn.setTextColor(tc.dialogTextColor);
        title.setTypeface(robotoRegular);

        LocalizedStrings ls = LocalizedStrings.getInstance();
        // Localized strings go in before any layout pass, so the fitting listeners below measure
        // the final text.
        ls.applyRateDialogTexts(v);

        // Each of these listeners removes itself on its first call, so the fit runs once, after
        // the first layout gives the view a real width and height. The title fits within 90% of
        // its width and half its height.
        title.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                view.removeOnLayoutChangeListener(this);
                TextView tvc = (TextView) view;
                Paint p = new Paint();
                p.set(tvc.getPaint());
                // The fit is in pixels. Dividing by scaledDensity turns it into the scaled unit that
                // setTextSize(float) takes.
                float size = TextSizeFitter.fitTextSize(tvc.getText().toString(), p, 0.9f * view.getWidth(), 0.5f * view.getHeight());
                ((TextView) view).setTextSize(size / DensityUtil.scaledDensity);
            }
        });

        // The checkbox fits by width only, within 97% of the width left after the box's compound
        // padding. It never grows past its current size; both values stay in pixels until the
        // final division.
        dontShowCheckBox.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                view.removeOnLayoutChangeListener(this);
                CheckBox tvc = (CheckBox) view;
                Paint p = new Paint();
                p.set(tvc.getPaint());
                float maxWidth = 0.97f * (tvc.getWidth() - tvc.getCompoundPaddingLeft() - tvc.getCompoundPaddingRight());
                float size = Math.min(tvc.getTextSize(), TextSizeFitter.fitTextWidth(tvc.getText().toString(), p, maxWidth));
                ((TextView) view).setTextSize(size / DensityUtil.scaledDensity);
            }
        });

        // The two buttons share one size: each listener sets both, capped by its own current size
        // and fit. Whichever listener runs second starts from the size the first set, so both
        // buttons end no larger than either button's fit.
        rateBtn.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                view.removeOnLayoutChangeListener(this);
                TextView tvc = (TextView) view;
                Paint p = new Paint();
                p.set(tvc.getPaint());
                float size = TextSizeFitter.fitTextSize(tvc.getText().toString(), p, 0.9f * view.getWidth(), 0.5f * view.getHeight());
                size = Math.min(tvc.getTextSize() / DensityUtil.scaledDensity, size / DensityUtil.scaledDensity);
                rateBtn.setTextSize(size);
                closeBtn.setTextSize(size);
            }
        });

        closeBtn.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                view.removeOnLayoutChangeListener(this);
                TextView tvc = (TextView) view;
                Paint p = new Paint();
                p.set(tvc.getPaint());
                float size = TextSizeFitter.fitTextSize(tvc.getText().toString(), p, 0.9f * view.getWidth(), 0.5f * view.getHeight());
                size = Math.min(tvc.getTextSize() / DensityUtil.scaledDensity, size / DensityUtil.scaledDensity);
                rateBtn.setTextSize(size);
                closeBtn.setTextSize(size);
            }
        });

        // A fragment restored after recreation has no callback, because that is set only through
        // setRateDialogCallback. It therefore closes at once instead of showing a prompt whose
        // answer would be dropped.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Clearing showsDialog before the super call keeps DialogFragment from attaching the view
        // to a dialog that does not exist.
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialogtheme);
        // Back presses and outside touches are ignored, so the dialog closes only through onClick,
        // which reports to the callback whenever one is set.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // The tick plays for both buttons before the result is reported.
        SoundFeedback.playKeyTick();

        if (v.getId() == R.id.rateButton) {
            rateClicked = true;
        }

        if (callback != null) {
            // The checkbox is read at click time, so the state at the moment a button is pressed
            // is what gets reported.
            callback.onRateResult(dontShowCheckBox.isChecked(), rateClicked);
        }

        dismiss();
    }

    public class ClickFeedbackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SoundFeedback.playKeyTick();
        }
    }

    /**
     * The field is read only in onClick, so setting it any time before a button is pressed is
     * enough.
     */
    public void setRateDialogCallback(RateDialogCallback cb) {
        callback = cb;
    }
}
