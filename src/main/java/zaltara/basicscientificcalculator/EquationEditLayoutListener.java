package zaltara.basicscientificcalculator;

import ZendaTix.CalculatorSettings;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.support.TextSizeFitter;

/*
   This is similar to CalculatorLayoutListener.  It creates and tweaks away imperfect sizes in the
   UI that is rendered slightly differently on different devices.
*/
public class EquationEditLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
   /**
    * Static, so every instance shares it, and each step below overwrites it. After onGlobalLayout
    * it holds the settings button's size.
    */
   static float      textSize;
   EquationEditActivity activity;  // The activity whose layout is adjusted.
   Typeface          typeface;     // Typeface used for button text.
   TextView          button;

   public EquationEditLayoutListener( EquationEditActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void onGlobalLayout() {
      View topLevel = activity.findViewById( R.id.top_level );
      ViewTreeObserver obs = topLevel.getViewTreeObserver();

      // Only the first layout pass is needed.
      obs.removeOnGlobalLayoutListener( this );

      typeface = Typeface.createFromAsset( activity.getAssets(), "Roboto-Regular.ttf" );
      activity.screen.setFont( typeface );

      TextView text = activity.findViewById( R.id.privacyPolicyShow );
      text.setTypeface( typeface );
      // Widths are only known once layout has run, so this is done here. A 600 px wide view gives
      // 33 before the division by CalculatorActivity.scaledDensity, and both links get that
      // size.
      textSize = text.getWidth() * 0.055f / CalculatorActivity.scaledDensity;
      text.setTextSize( textSize );
      text = activity.findViewById( R.id.consentChange );
      text.setTypeface( typeface );
      text.setTextSize( textSize );

      // Fit the button text to a fraction of the button height.
      Paint paint = new Paint();
      button = activity.findViewById( R.id.settings_button );
      button.setTypeface( typeface );
      // Copied after setTypeface so the text is measured in the new font. The fitter gets this
      // copy, not the button's own paint.
      paint.set( button.getPaint() );
      textSize = TextSizeFitter.fitTextHeight( button.getText().toString(),
                                               paint,
                                               button.getHeight() * 0.7f ) / CalculatorActivity.scaledDensity;
      button.setTextSize( textSize );

      // Label the decimal key according to the decimal marker setting.
      if (CalculatorSettings.getInstance().decimalMarker == 0) {
         activity.keyboard.findKey( 13 ).setLabel( String.valueOf( (char) 183 ) );
      } else {
         activity.keyboard.findKey( 13 ).setLabel( String.valueOf( (char) 6152 ) );
      }

      activity.refreshDisplay();
   }
}
