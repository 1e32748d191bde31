package zaltara.basicscientificcalculator;

import ElleBex.AnswersTitle;

import ZendaTix.CalculatorSettings;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.support.TextSizeFitter;

/*
   Upon CalculatorActivity creating the UI, Android doesn't know to what text sizes to make it,
   because it is all formatted to look right in certain areas of the layout, but happens to be
   spread out on different devices in a variety of different ways.  So, we need to force certain
   components of the UI to go to our desired sizes later, which we can only know once the UI
   components are rendered.
*/
public class CalculatorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
   static float      textSize;
   CalculatorActivity activity;  // The main activity.
   Typeface          typeface;   // Typeface used for button text.
   TextView          button;

   public CalculatorLayoutListener( CalculatorActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void onGlobalLayout() {
      // Remove the observer.
      activity.topLevel.getViewTreeObserver().removeOnGlobalLayoutListener( this );

      typeface = Typeface.createFromAsset( activity.getAssets(), "Roboto-Regular.ttf" );

      // Each answer tab gets a fifth of the answers view's width. For example, a 500 px wide view
      // gives 100 px per tab.
      int dialogAnswerWidth = (int) (activity.answersView.getWidth() * 0.2f);
      activity.findViewById( R.id.answerTab ).getLayoutParams().width = dialogAnswerWidth;
      activity.findViewById( R.id.answerTab2 ).getLayoutParams().width = dialogAnswerWidth;

      TextView text = activity.findViewById( R.id.privacyPolicyShow );
      text.setTypeface( typeface );
      // Same rule as the other layout listeners: a 600 px wide view gives 33 before dividing by
      // CalculatorActivity.scaledDensity.
      textSize = text.getWidth() * 0.055f / CalculatorActivity.scaledDensity;
      text.setTextSize( textSize );
      text = activity.findViewById( R.id.consentChange );
      text.setTypeface( typeface );
      text.setTextSize( textSize );

      activity.screen.setFont( typeface );

      // Find the width of the dialog box from the screen holder's size.
      int screenHeight = activity.findViewById( R.id.screenHolder ).getHeight();
      int topLevelWidth = activity.topLevel.getWidth();

      // Screen height less 1.9 box strokes, scaled up by 1/0.58125. For example, a 500 px holder
      // and a 4 px stroke give (500 - 7.6) / 0.58125, about 847 px.
      int thingsHeight = (int) (
            (screenHeight - 1.9f*activity.getResources().getDimensionPixelSize( R.dimen.box_stroke )) /
                  0.58125);
      // Capped so the dialog is never wider than the top-level view. For example, on a 720 px wide
      // screen the 847 px result becomes 720.
      int graphWidth = Math.min( topLevelWidth, thingsHeight );

      // Set position and width of dialog box.
      activity.colorDialog.setX( (int) ((activity.topLevel.getWidth() - graphWidth)*0.5) );
      activity.colorDialog.setY( activity.findViewById(R.id.screenHolder).getY() );
      activity.colorDialog.getLayoutParams().width = graphWidth;
      activity.colorDialog.requestLayout();

      // Make the screen block cover the screen holder.
      activity.screenBlock.setX( 0 );
      activity.screenBlock.setY( activity.findViewById(R.id.screenHolder).getY() );
      activity.screenBlock.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
      activity.screenBlock.getLayoutParams().height = screenHeight;
      activity.screenBlock.requestLayout();

      // Give both answer titles the smaller of their text sizes.
      textSize = Math.min( ((AnswersTitle) activity.findViewById( R.id.answersTitle )).getTextSize(),
                           ((AnswersTitle) activity.findViewById( R.id.savedAnswersTitle )).getTextSize() );
      ((AnswersTitle) activity.findViewById( R.id.answersTitle )).setTextSize( textSize );
      ((AnswersTitle) activity.findViewById( R.id.savedAnswersTitle )).setTextSize( textSize );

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
      paint.set( button.getPaint() );
      textSize = TextSizeFitter.fitTextHeight( button.getText().toString(),
                                               paint,
                                               button.getHeight() * 0.5f ) / CalculatorActivity.scaledDensity;
      button.setTextSize( textSize );

      // Label the decimal key according to the decimal marker setting.
      if (CalculatorSettings.getInstance().decimalMarker == 0) {
         activity.keyboard.findKey( 13 ).setLabel( String.valueOf( (char) 183 ) );
      } else {
         activity.keyboard.findKey( 13 ).setLabel( String.valueOf( (char) 6152 ) );
      }

      // Runs only after every size, label and font above is set, so the first refresh and
      // evaluation use them.
      activity.refreshScreen();

      activity.evaluate();
   }
}
