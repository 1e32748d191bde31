package dialogs;

import ZendaTix.CalculatorSettings;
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

import app.support.TextSizeFitter;
import zaltara.basicscientificcalculator.CalculatorActivity;

/**
 * What ConfirmDialog, SaveDialog and ConstantsDialog share, done as in MemoryDialog: the window's
 * place and size, the Dialogtheme style, and a theme-coloured title bar whose text is fitted to it.
 */
public abstract class SimpleDialog extends androidx.fragment.app.DialogFragment {

    /** The app's font, loaded by inflateDialog for the dialog's texts. */
    Typeface tface;

    @Override
    public void onResume(){
        super.onResume();

        if(CalculatorSettings.getInstance().hideNavigationBar)
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        else
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        Point p = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(p);

        // set dialog position: centred across, its top a quarter of the way down
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        window.setDimAmount(0.35f);
        int width = getActivity().getResources().getDimensionPixelSize(zaltara.basicscientificcalculator.R.dimen.rate_dialog_width);
        wlp.width = width;
        wlp.x = (int) (0.5f * (p.x - width));
        wlp.y = (int) (0.25f * p.y);
        window.setAttributes(wlp);
    }

    /**
     * Inflates layoutId and colours its topId view and its titleBar from the theme, in the app's
     * font. A dialog rebuilt from saved state has lost its listener, so it closes unanswered.
     */
    View inflateDialog(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId, int topId) {
        View rootView = inflater.inflate(layoutId, container, false);

        tface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");

        TextView title = rootView.findViewById(zaltara.basicscientificcalculator.R.id.titleBar);
        title.setTypeface(tface);

        ThemeColors currentTheme = ThemeColors.getInstance();
        rootView.findViewById(topId).setBackgroundColor(currentTheme.dialogBackgroundColor);
        title.setBackgroundColor(currentTheme.themeColor);
        title.setTextColor(currentTheme.themeTextColor);

        title.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                view.removeOnLayoutChangeListener(this); // doesn't keep getting called
                TextView temp = (TextView) view;
                Paint myPaint = new Paint();
                myPaint.set(temp.getPaint());
                float newSize = TextSizeFitter.fitTextSize(temp.getText().toString(), myPaint, view.getWidth() * 0.9f,
                        view.getHeight() * 0.5f);
                temp.setTextSize(newSize / CalculatorActivity.scaledDensity);
            }
        });

        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }

        return rootView;
    }

    /** Gives each of the views the dialog's text colour, the font and this click listener. */
    void setUpButtons(View rootView, View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            TextView button = rootView.findViewById(id);
            button.setOnClickListener(listener);
            button.setTypeface(tface);
            button.setTextColor(ThemeColors.getInstance().dialogTextColor);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getDialog() == null)
            setShowsDialog(false);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(0,
                zaltara.basicscientificcalculator.R.style.Dialogtheme);
    }
}
