package RalsaTro.keys;

import mathexpr2.Expression;

import android.content.Context;
import android.graphics.Canvas;

public class AngleModeKey extends KeyFace {

    public AngleModeKey(int pId, String pPrimaryLabel, String pSecondaryLabel, String pTertiaryLabel, Context pContext) {
        super(pId, pPrimaryLabel, pSecondaryLabel, pTertiaryLabel, pContext);

    }

    public float dWidth, rWidth;

    @Override
    public void setPrimaryTextSize(float textSize) {
        super.setPrimaryTextSize(textSize);
        // These widths are cached on every text-size change so drawFace can place "R" after "D", and
        // "G" after both.
        dWidth = primaryPaint.measureText("D");
        rWidth = primaryPaint.measureText("R");
        primaryPaint.measureText("G");
    }

    @Override
    public void drawFace(Canvas canvas) {
        canvas.save();      //Save the normal translate and scale interpolation
        canvas.translate(offsetX, offsetY);


        canvas.drawRect(pressedBounds, highlightPaint);

        // Only the letter matching Expression.angleMode (0 for D, 1 for R, 2 for G) uses
        // primaryPaint. The others use pressedPrimaryPaint, and any other count draws all three
        // that way.
        if (Expression.angleMode == 0)
            canvas.drawText("D", (keyWidth*.5f) - primaryTextBounds.centerX(), spacing+faceHeight*.5f-primaryTextOffset, primaryPaint);
        else
            canvas.drawText("D", (keyWidth*.5f) - primaryTextBounds.centerX(), spacing+faceHeight*.5f-primaryTextOffset, pressedPrimaryPaint);

        if (Expression.angleMode == 1)
            canvas.drawText("R", (keyWidth*.5f) - primaryTextBounds.centerX()+dWidth, spacing+faceHeight*.5f-primaryTextOffset, primaryPaint);
        else
            canvas.drawText("R", (keyWidth*.5f) - primaryTextBounds.centerX()+dWidth, spacing+faceHeight*.5f-primaryTextOffset, pressedPrimaryPaint);

        if (Expression.angleMode == 2)
            canvas.drawText("G", (keyWidth*.5f) - primaryTextBounds.centerX()+dWidth+rWidth, spacing+faceHeight*.5f-primaryTextOffset, primaryPaint);
        else
            canvas.drawText("G", (keyWidth*.5f) - primaryTextBounds.centerX()+dWidth+rWidth, spacing+faceHeight*.5f-primaryTextOffset, pressedPrimaryPaint);

        if (longPressPending)
            canvas.drawRect(pressedBounds, fillPaint);

        canvas.restore();
    }
}
