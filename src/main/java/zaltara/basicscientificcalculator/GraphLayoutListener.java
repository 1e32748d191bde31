package zaltara.basicscientificcalculator;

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
public class GraphLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
   /**
    * Static, so every instance shares it. The last assignment below leaves it at the answers
    * button's size.
    */
   static float      textSize;
   GraphActivity     activity;  // The graphing activity whose layout is adjusted.
   Typeface          typeface;  // Typeface used for button text.
   TextView          button;

   public GraphLayoutListener( GraphActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void onGlobalLayout() {
      View topLevel = activity.findViewById( R.id.top_level );
      ViewTreeObserver obs = topLevel.getViewTreeObserver();

      // Only the first layout pass is needed.
      obs.removeOnGlobalLayoutListener( this );

      typeface = Typeface.createFromAsset( activity.getAssets(), "Roboto-Regular.ttf" );

      TextView text = activity.findViewById( R.id.privacyPolicyShow );
      text.setTypeface( typeface );
      // Widths are only known once layout has run. A 600 px wide view gives 33 before the division
      // by CalculatorActivity.scaledDensity, and both links share it.
      textSize = text.getWidth() * 0.055f / CalculatorActivity.scaledDensity;
      text.setTextSize( textSize );
      text = activity.findViewById( R.id.consentChange );
      text.setTypeface( typeface );
      text.setTextSize( textSize );

      // Fit the button texts to a fraction of their button heights.
      Paint paint = new Paint();
      button = activity.findViewById( R.id.settings_button );
      button.setTypeface( typeface );
      paint.set( button.getPaint() );
      textSize = TextSizeFitter.fitTextHeight( button.getText().toString(),
                                               paint,
                                               button.getHeight() * 0.7f ) / CalculatorActivity.scaledDensity;
      button.setTextSize( textSize );

      button = activity.findViewById( R.id.answers_button );
      button.setTypeface( typeface );
      // set() replaces every attribute, so nothing from the settings button's paint carries over
      // to this measurement.
      paint.set( button.getPaint() );
      textSize = TextSizeFitter.fitTextHeight( button.getText().toString(),
                                               paint,
                                               button.getHeight() * 0.5f ) / CalculatorActivity.scaledDensity;
      button.setTextSize( textSize );

      activity.restartRender();
   }
}
