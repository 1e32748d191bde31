/*
 * Shows a themed dialog filling nearly the whole screen, with 46 tappable conversion entries
 * grouped under eight heading labels. onCreate sets the style and onCreateView inflates the layout
 * and colours the title bar. It then calls applyTypeface, which gives every entry and heading its
 * font, colour and localized text and wires the entries to onClick, and onResume sizes and places
 * the window. A tap plays a tick, waits 100 ms, passes the first character of the tapped view's
 * tag to an optional CharListener through sendChar, and closes the dialog. The selectionPosted
 * flag makes onClick post at most one character per dialog instance.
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
import zaltara.basicscientificcalculator.R;

/**
 * The class is its own View.OnClickListener, so all 46 entries share the single onClick handler
 * and are told apart only by their tags.
 */
public class ConversionsDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    /**
     * Runs on every resume, not just the first showing, so the navigation bar setting and the
     * window size are applied again whenever the dialog comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Hide the navigation bar when the setting asks for it
        if (CalculatorSettings.getInstance().hideNavigationBar) {
            // The flags go on the dialog window's own decor view, which is separate from the
            // activity's. With IMMERSIVE_STICKY a swipe shows the bars briefly and they hide
            // again. The else branch passes 0 to clear any flags left from an earlier resume when
            // the setting is off.
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else
            getDialog().getWindow().getDecorView().setSystemUiVisibility(0);

        // Size the dialog to 95% of the screen, centred by a 2.5% offset
        Point size = new Point();
        // getSize fills the Point with the display width and height in pixels, and the four window
        // values below are derived from it.
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        Window theWindow = getDialog().getWindow();
        WindowManager.LayoutParams params = theWindow.getAttributes();
        // With TOP | LEFT gravity, params.x and params.y become plain offsets from the top-left
        // corner. A 2.5% offset on a 95% window therefore leaves an equal 2.5% margin on each
        // side.
        theWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        // Dims the activity behind the dialog to 35%, while the dialog itself stays fully visible.
        theWindow.setDimAmount(0.35f);
        // Worked example for a 1080 x 1920 px display: width 1026, height 1824, x offset 27 and y
        // offset 48. The casts truncate any fractional pixel.
        params.width = (int) (size.x * 0.95f);
        params.height = (int) (size.y * 0.95);
        params.x = (int) (size.x * 0.025f);
        params.y = (int) (size.y * 0.025f);
        // The fields above only change the copy returned by getAttributes. Nothing on screen moves
        // until they are written back here.
        theWindow.setAttributes(params);
    }


    /**
     * Builds the content view once per created view. The font, the colours and the strings all
     * come from singletons, so they reflect the theme and language current at that moment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        // Attaching it here as well would add it to the container twice.
        View view = inflater.inflate(R.layout.dialog_conversions, container, false);

        // Loads the font from the app's assets on each call. The same Typeface object is shared by
        // the title bar and, through applyTypeface, by every entry and heading.
        Typeface toolFont = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");

        //Get theme colours
        final TextView titleBar = view.findViewById(R.id.titleBar);
        // Both ThemeColors and LocalizedStrings are read through getInstance. Changing a theme
        // field only affects dialogs whose views are created afterwards.
        final ThemeColors themeColors = ThemeColors.getInstance();

        // Set colours
        View topView = view.findViewById(R.id.dialogconversionstop);

        // The root of the layout takes the dialog background colour, while the title bar gets the
        // stronger theme colour and its text colour.
        topView.setBackgroundColor(themeColors.dialogBackgroundColor);

        titleBar.setBackgroundColor(themeColors.themeColor);
        titleBar.setTextColor(themeColors.themeTextColor);
        titleBar.setTypeface(toolFont);

        // Besides the typeface, this call also sets the title bar's localized text. The layout
        // listener below then measures that localized text, not the placeholder text from the
        // layout.
        applyTypeface(view, toolFont);


        // Width and height are zero until the first layout pass, so the text can only be fitted
        // once the bar has real bounds.
        titleBar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // This cast holds only while the listener is attached to the TextView titleBar.
                TextView titleBar = (TextView)v;
                // fitTextSize measures with a copy of the bar's Paint, so it works on that copy
                // rather than on the Paint the view draws with.
                Paint mypaint = new Paint();
                mypaint.set(titleBar.getPaint());
                // The listener removes itself before resizing the text. The fit therefore runs
                // once, and later layout changes, including the one setTextSize can cause, do not
                // run it again.
                v.removeOnLayoutChangeListener(this);
                // The fit box is 90% of the bar's width and 50% of its height. For a 1000 x 120 px
                // bar that is 900 x 60 px. The fitted size is divided by
                // CalculatorActivity.scaledDensity before it is applied.
                titleBar.setTextSize(TextSizeFitter.fitTextSize(titleBar.getText().toString(), mypaint, v.getWidth() * 0.9f, v.getHeight() * 0.5f) / CalculatorActivity.scaledDensity);
            }
        });

        // The listener field is set only through setListener and is not saved in
        // savedInstanceState. A recreated instance would have no listener, so it closes itself;
        // the view is still returned as onCreateView requires.
        if (savedInstanceState != null)
            dismissAllowingStateLoss(); // Dismiss when recreated from saved state
        return view;

    }


    /**
     * DialogFragment's own onActivityCreated hands the content view to the dialog. When no dialog
     * exists, clearing showsDialog first makes super skip that step instead of using a null
     * dialog.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This must run before the super call, because super reads showsDialog to decide whether
        // to touch the dialog.
        if (getDialog() == null)
            setShowsDialog(false);
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * The style must be set here in onCreate, before the dialog is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL. With it, R.style.Dialogtheme decides the look of
        // the dialog window.
        setStyle(0, R.style.Dialogtheme);
    }




    /** Set by the first tap, so a second tap before the dialog closes sends nothing. */
    private boolean selectionPosted;

    /**
     * Handles a tap on any of the 46 entries. The tick plays at once, but the character is sent
     * 100 ms later, so the dialog stays visible briefly after the tap.
     */
    @Override
    public void onClick(View v) {
        // The flag is never reset, so after the first tap every later tap on this instance is
        // ignored, including taps during the 100 ms delay.
        if (selectionPosted)
            return;
        // It is set before the post, so a second tap arriving before the Runnable runs sees true
        // and returns.
        selectionPosted = true;
        SoundFeedback.playKeyTick();

        // The tag comes from the layout and must be non-empty, since a null tag or an empty string
        // would throw here. Only the first character is used, so two entries whose tags start with
        // the same character send the same value.
        final char theChar = v.getTag().toString().charAt(0);
        // new Handler() binds to the looper of the current thread, which is the main thread for a
        // click. sendChar and dismiss therefore run on the UI thread.
        final Handler handler = new Handler();
        // The 100 ms delay happens after the tick has started. Changing it changes how long the
        // dialog stays on screen after a tap, not whether a second tap is blocked.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // theChar is captured as a final local, so the Runnable sends the character read
                // at tap time.
                sendChar(theChar);
            }
        }, 100);

    }

    /**
     * Callback for the caller that opened the dialog, receiving the single character chosen by a
     * tap.
     */
    public interface CharListener {
        /**
         * Called on the UI thread from sendChar, before the dialog is dismissed.
         */
        void onCharEntered(char c);
    }

    /**
     * Package-private and null until setListener is called. sendChar reads it when it runs, not
     * when the tap happens.
     */
    CharListener listener;

    /**
     * The listener can be replaced or cleared with null at any time. A tap already posted will use
     * whatever listener is set when the 100 ms delay ends.
     */
    public void setListener(CharListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is optional. With none set, the character is dropped, but dismiss() still runs. The
     * listener is always notified before dismiss() is called.
     */
    public void sendChar(char c){
        if (listener != null)
            listener.onCharEntered(c);
        // dismiss() runs whether or not a listener was set. The listener therefore sees the dialog
        // still attached while it handles the character.
        dismiss();
    }


    /**
     * Does much more than set the typeface. For the 46 entries cv1 to cv46 and the eight headings,
     * it sets the font, then the text colours, then the localized text and title, and finally the
     * click handlers, which go on the entries only. It expects a view from the dialog_conversions
     * layout: each findViewById result is cast to TextView, so an id missing from the view would
     * throw.
     */
    public void applyTypeface(View theview, Typeface theFont)
        {
            //Get theme colours
            final ThemeColors themeColors = ThemeColors.getInstance();
        ((TextView)theview.findViewById(R.id.cv1)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv2)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv3)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv4)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv5)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv6)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv7)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv8)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv9)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv10)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv11)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv12)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv13)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv14)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv15)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv16)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv17)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv18)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv19)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv20)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv21)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv22)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv23)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv24)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv25)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv26)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv27)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv28)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv29)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv30)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv31)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv32)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv33)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv34)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv35)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv36)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv37)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv38)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv39)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv40)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv41)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv42)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv43)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv44)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv45)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cv46)).setTypeface(theFont);

        ((TextView)theview.findViewById(R.id.cvlength)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cvarea)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cvvolume)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cvmass)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cvpressure)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cvenergypower)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cvtemperature)).setTypeface(theFont);
        ((TextView)theview.findViewById(R.id.cvspeed)).setTypeface(theFont);

        ((TextView)theview.findViewById(R.id.cv1)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv2)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv3)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv4)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv5)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv6)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv7)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv8)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv9)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv10)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv11)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv12)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv13)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv14)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv15)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv16)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv17)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv18)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv19)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv20)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv21)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv22)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv23)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv24)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv25)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv26)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv27)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv28)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv29)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv30)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv31)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv32)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv33)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv34)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv35)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv36)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv37)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv38)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv39)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv40)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv41)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv42)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv43)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv44)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv45)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cv46)).setTextColor(themeColors.elementTextColor);
        ((TextView)theview.findViewById(R.id.cvlength)).setTextColor(themeColors.dialogCheckTextColor);
        ((TextView)theview.findViewById(R.id.cvarea)).setTextColor(themeColors.dialogCheckTextColor);
        ((TextView)theview.findViewById(R.id.cvvolume)).setTextColor(themeColors.dialogCheckTextColor);
        ((TextView)theview.findViewById(R.id.cvmass)).setTextColor(themeColors.dialogCheckTextColor);
        ((TextView)theview.findViewById(R.id.cvpressure)).setTextColor(themeColors.dialogCheckTextColor);
        ((TextView)theview.findViewById(R.id.cvenergypower)).setTextColor(themeColors.dialogCheckTextColor);
        ((TextView)theview.findViewById(R.id.cvtemperature)).setTextColor(themeColors.dialogCheckTextColor);
        ((TextView)theview.findViewById(R.id.cvspeed)).setTextColor(themeColors.dialogCheckTextColor);

            // Each entry's label has the form from-unit + " " + the localized R.string.to word + "
            // " + to-unit, and entries come in pairs, each followed by its reverse. For example,
            // cv3 reads R.string.feet, then to, then R.string.metres, and cv4 swaps the two unit
            // strings.
            LocalizedStrings ls = LocalizedStrings.getInstance();
            // Putting the spaces around the joining word here means the unit strings themselves
            // need no leading or trailing spaces.
            String to = " " + ls.getString(R.string.to) + " ";

            ((TextView) theview.findViewById(R.id.titleBar)).setText(ls.getString(R.string.conversions));
            ((TextView) theview.findViewById(R.id.cv1)).setText(ls.getString(R.string.inches) + to + ls.getString(R.string.metres));
            ((TextView) theview.findViewById(R.id.cv2)).setText(ls.getString(R.string.metres) + to + ls.getString(R.string.inches));
            ((TextView) theview.findViewById(R.id.cv3)).setText(ls.getString(R.string.feet) + to + ls.getString(R.string.metres));
            ((TextView) theview.findViewById(R.id.cv4)).setText(ls.getString(R.string.metres) + to + ls.getString(R.string.feet));
            ((TextView) theview.findViewById(R.id.cv5)).setText(ls.getString(R.string.yards) + to + ls.getString(R.string.metres));
            ((TextView) theview.findViewById(R.id.cv6)).setText(ls.getString(R.string.metres) + to + ls.getString(R.string.yards));
            ((TextView) theview.findViewById(R.id.cv7)).setText(ls.getString(R.string.miles) + to + ls.getString(R.string.metres));
            ((TextView) theview.findViewById(R.id.cv8)).setText(ls.getString(R.string.metres) + to + ls.getString(R.string.miles));
            ((TextView) theview.findViewById(R.id.cv9)).setText(ls.getString(R.string.nautical_miles) + to + ls.getString(R.string.metres));
            ((TextView) theview.findViewById(R.id.cv10)).setText(ls.getString(R.string.metres) + to + ls.getString(R.string.nautical_miles));
            ((TextView) theview.findViewById(R.id.cv11)).setText(ls.getString(R.string.astronomical_units) + to + ls.getString(R.string.metres));
            ((TextView) theview.findViewById(R.id.cv12)).setText(ls.getString(R.string.metres) + to + ls.getString(R.string.astronomical_units));
            ((TextView) theview.findViewById(R.id.cv13)).setText(ls.getString(R.string.parsecs) + to + ls.getString(R.string.metres));
            ((TextView) theview.findViewById(R.id.cv14)).setText(ls.getString(R.string.metres) + to + ls.getString(R.string.parsecs));
            ((TextView) theview.findViewById(R.id.cv15)).setText(ls.getString(R.string.acres) + to + ls.getString(R.string.metres_squared));
            ((TextView) theview.findViewById(R.id.cv16)).setText(ls.getString(R.string.metres_squared) + to + ls.getString(R.string.acres));
            ((TextView) theview.findViewById(R.id.cv17)).setText(ls.getString(R.string.gallons) + to + ls.getString(R.string.litres));
            ((TextView) theview.findViewById(R.id.cv18)).setText(ls.getString(R.string.litres) + to + ls.getString(R.string.gallons));
            ((TextView) theview.findViewById(R.id.cv19)).setText(ls.getString(R.string.gallons_US) + to + ls.getString(R.string.litres));
            ((TextView) theview.findViewById(R.id.cv20)).setText(ls.getString(R.string.litres) + to + ls.getString(R.string.gallons_US));
            ((TextView) theview.findViewById(R.id.cv21)).setText(ls.getString(R.string.metres_cubed) + to + ls.getString(R.string.litres));
            ((TextView) theview.findViewById(R.id.cv22)).setText(ls.getString(R.string.litres) + to + ls.getString(R.string.metres_cubed));
            ((TextView) theview.findViewById(R.id.cv23)).setText(ls.getString(R.string.miles_per_hour) + to + ls.getString(R.string.metres_per_second));
            ((TextView) theview.findViewById(R.id.cv24)).setText(ls.getString(R.string.metres_per_second) + to + ls.getString(R.string.miles_per_hour));
            ((TextView) theview.findViewById(R.id.cv25)).setText(ls.getString(R.string.kilometres_per_hour) + to + ls.getString(R.string.metres_per_second));
            ((TextView) theview.findViewById(R.id.cv26)).setText(ls.getString(R.string.metres_per_second) + to + ls.getString(R.string.kilometres_per_hour));
            ((TextView) theview.findViewById(R.id.cv27)).setText(ls.getString(R.string.ounces) + to + ls.getString(R.string.kilograms));
            ((TextView) theview.findViewById(R.id.cv28)).setText(ls.getString(R.string.kilograms) + to + ls.getString(R.string.ounces));
            ((TextView) theview.findViewById(R.id.cv29)).setText(ls.getString(R.string.pounds) + to + ls.getString(R.string.kilograms));
            ((TextView) theview.findViewById(R.id.cv30)).setText(ls.getString(R.string.kilograms) + to + ls.getString(R.string.pounds));
            ((TextView) theview.findViewById(R.id.cv31)).setText(ls.getString(R.string.mmHg) + to + ls.getString(R.string.pascals));
            ((TextView) theview.findViewById(R.id.cv32)).setText(ls.getString(R.string.pascals) + to + ls.getString(R.string.mmHg));
            ((TextView) theview.findViewById(R.id.cv33)).setText(ls.getString(R.string.psi) + to + ls.getString(R.string.pascals));
            ((TextView) theview.findViewById(R.id.cv34)).setText(ls.getString(R.string.pascals) + to + ls.getString(R.string.psi));
            ((TextView) theview.findViewById(R.id.cv35)).setText(ls.getString(R.string.atmospheres) + to + ls.getString(R.string.pascals));
            ((TextView) theview.findViewById(R.id.cv36)).setText(ls.getString(R.string.pascals) + to + ls.getString(R.string.atmospheres));
            ((TextView) theview.findViewById(R.id.cv37)).setText(ls.getString(R.string.electron_volts) + to + ls.getString(R.string.joules));
            ((TextView) theview.findViewById(R.id.cv38)).setText(ls.getString(R.string.joules) + to + ls.getString(R.string.electron_volts));
            ((TextView) theview.findViewById(R.id.cv39)).setText(ls.getString(R.string.calories) + to + ls.getString(R.string.joules));
            ((TextView) theview.findViewById(R.id.cv40)).setText(ls.getString(R.string.joules) + to + ls.getString(R.string.calories));
            ((TextView) theview.findViewById(R.id.cv41)).setText(ls.getString(R.string.horse_power) + to + ls.getString(R.string.watts));
            ((TextView) theview.findViewById(R.id.cv42)).setText(ls.getString(R.string.watts) + to + ls.getString(R.string.horse_power));
            ((TextView) theview.findViewById(R.id.cv43)).setText(ls.getString(R.string.fahrenheit) + to + ls.getString(R.string.celsius));
            ((TextView) theview.findViewById(R.id.cv44)).setText(ls.getString(R.string.celsius) + to + ls.getString(R.string.fahrenheit));
            ((TextView) theview.findViewById(R.id.cv45)).setText(ls.getString(R.string.kelvin) + to + ls.getString(R.string.celsius));
            ((TextView) theview.findViewById(R.id.cv46)).setText(ls.getString(R.string.celsius) + to + ls.getString(R.string.kelvin));
            ((TextView) theview.findViewById(R.id.cvlength)).setText(ls.getString(R.string.convlength));
            ((TextView) theview.findViewById(R.id.cvarea)).setText(ls.getString(R.string.convarea));
            ((TextView) theview.findViewById(R.id.cvvolume)).setText(ls.getString(R.string.convvolume));
            ((TextView) theview.findViewById(R.id.cvmass)).setText(ls.getString(R.string.convmass));
            ((TextView) theview.findViewById(R.id.cvpressure)).setText(ls.getString(R.string.convpressure));
            ((TextView) theview.findViewById(R.id.cvenergypower)).setText(ls.getString(R.string.convenergypower));
            ((TextView) theview.findViewById(R.id.cvtemperature)).setText(ls.getString(R.string.convtemperature));
            ((TextView) theview.findViewById(R.id.cvspeed)).setText(ls.getString(R.string.convspeed));

            // Only cv1 to cv46 get this handler. The eight headings, cvlength to cvspeed, have no
            // click listener set here, so tapping one sends nothing and the dialog stays open.
            theview.findViewById(R.id.cv1).setOnClickListener(this);
        theview.findViewById(R.id.cv2).setOnClickListener(this);
        theview.findViewById(R.id.cv3).setOnClickListener(this);
        theview.findViewById(R.id.cv4).setOnClickListener(this);
        theview.findViewById(R.id.cv5).setOnClickListener(this);
        theview.findViewById(R.id.cv6).setOnClickListener(this);
        theview.findViewById(R.id.cv7).setOnClickListener(this);
        theview.findViewById(R.id.cv8).setOnClickListener(this);
        theview.findViewById(R.id.cv9).setOnClickListener(this);
        theview.findViewById(R.id.cv10).setOnClickListener(this);
        theview.findViewById(R.id.cv11).setOnClickListener(this);
        theview.findViewById(R.id.cv12).setOnClickListener(this);
        theview.findViewById(R.id.cv13).setOnClickListener(this);
        theview.findViewById(R.id.cv14).setOnClickListener(this);
        theview.findViewById(R.id.cv15).setOnClickListener(this);
        theview.findViewById(R.id.cv16).setOnClickListener(this);
        theview.findViewById(R.id.cv17).setOnClickListener(this);
        theview.findViewById(R.id.cv18).setOnClickListener(this);
        theview.findViewById(R.id.cv19).setOnClickListener(this);
        theview.findViewById(R.id.cv20).setOnClickListener(this);
        theview.findViewById(R.id.cv21).setOnClickListener(this);
        theview.findViewById(R.id.cv22).setOnClickListener(this);
        theview.findViewById(R.id.cv23).setOnClickListener(this);
        theview.findViewById(R.id.cv24).setOnClickListener(this);
        theview.findViewById(R.id.cv25).setOnClickListener(this);
        theview.findViewById(R.id.cv26).setOnClickListener(this);
        theview.findViewById(R.id.cv27).setOnClickListener(this);
        theview.findViewById(R.id.cv28).setOnClickListener(this);
        theview.findViewById(R.id.cv29).setOnClickListener(this);
        theview.findViewById(R.id.cv30).setOnClickListener(this);
        theview.findViewById(R.id.cv31).setOnClickListener(this);
        theview.findViewById(R.id.cv32).setOnClickListener(this);
        theview.findViewById(R.id.cv33).setOnClickListener(this);
        theview.findViewById(R.id.cv34).setOnClickListener(this);
        theview.findViewById(R.id.cv35).setOnClickListener(this);
        theview.findViewById(R.id.cv36).setOnClickListener(this);
        theview.findViewById(R.id.cv37).setOnClickListener(this);
        theview.findViewById(R.id.cv38).setOnClickListener(this);
        theview.findViewById(R.id.cv39).setOnClickListener(this);
        theview.findViewById(R.id.cv40).setOnClickListener(this);
        theview.findViewById(R.id.cv41).setOnClickListener(this);
        theview.findViewById(R.id.cv42).setOnClickListener(this);
        theview.findViewById(R.id.cv43).setOnClickListener(this);
        theview.findViewById(R.id.cv44).setOnClickListener(this);
        theview.findViewById(R.id.cv45).setOnClickListener(this);
        theview.findViewById(R.id.cv46).setOnClickListener(this);

    }//applyTypeface

}//End of ConversionsDialog
