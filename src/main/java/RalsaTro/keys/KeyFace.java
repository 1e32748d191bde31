package RalsaTro.keys;

import RalsaTro.KeyboardButton;

import app.support.TextSizeFitter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * This is the basic key type of the keyboard.
 */
public class KeyFace extends KeyboardButton {

    /**
     * Constructor.
     * @param pPrimaryLabel Primary text label
     * @param pSecondaryLabel Secondary text label
     * @param pTertiaryLabel Tertiary text label
     */

    public KeyFace(int pId, String pPrimaryLabel, String pSecondaryLabel, String pTertiaryLabel, Context pContext) {
        super(pId, pPrimaryLabel, pSecondaryLabel, pTertiaryLabel, pContext);
    }

    /**
     * Resizes and repositions the key for a new layout.
     * The width and height are the full width and height of this key. The spacing is the blank area 
     * above the key's face, where the secondary labels are drawn.
     * @param width full key width
     * @param height full key height
     * @param spacing blank area above the key face
     */

    public void layout(int width, int height, float spacing) {
        keyWidth = width;
        keyHeight = height;

        this.spacing = spacing;
        // faceHeight is the height of the face below the spacing band; drawFace centres the primary
        // label halfway down it.
        faceHeight = keyHeight - spacing;

        pressedBounds = new RectF(boxStroke, this.spacing, keyWidth -boxStroke, keyHeight);
        // The draw rectangle overhangs the pressed face by a quarter of the face height on each
        // side, and by 70% of that above and below. A 40 px face gives 10 px sideways and 7 px
        // vertically.
        float drawMargin = pressedBounds.height() *.25f;
        float drawMarginV = drawMargin*.7f;
        drawRect = new RectF(pressedBounds.left-drawMargin, pressedBounds.top-drawMarginV, pressedBounds.right+drawMargin, pressedBounds.bottom+drawMarginV);
        // Hit bounds are in parent coordinates and leave out the spacing band. pressedBounds and
        // labelBounds are local, because drawFace translates by the offset first.
        hitBounds = new RectF(offsetX, offsetY+this.spacing, offsetX+keyWidth, offsetY+keyHeight);
        float altBound = offsetY + (this.spacing+keyHeight)/2;
        // The alternate hit box is a full key height tall and centred on the middle of the face,
        // so it reaches into the spacing band and below the key.
        altHitBounds = new RectF(offsetX, altBound-keyHeight*.5f, offsetX+keyWidth, altBound+keyHeight*.5f);
        labelBounds = new RectF(boxStroke*2, this.spacing+boxStroke, keyWidth -boxStroke*2, height-boxStroke);


            // Text sizes are fitted to the sample "ANS", not to this key's own labels, so keys of
            // equal size get equal text sizes.
            float textSize = TextSizeFitter.fitTextSize("ANS", primaryPaint, keyWidth *.9f, faceHeight *.55f);
        setPrimaryTextSize(textSize);
        textSize = TextSizeFitter.fitTextSize("ANS", secondaryPaint, keyWidth *.45f, this.spacing *.55f);
        setSecondaryTextSize(textSize);
    }

    public void drawFace(Canvas canvas) {
        canvas.save();      //Save the normal translate and scale interpolation
        canvas.translate(offsetX, offsetY);

        if (longPressPending)
            canvas.drawRect(labelBounds, highlightPaint);
        else
            canvas.drawRect(pressedBounds, highlightPaint);

        canvas.drawText(label, (keyWidth*.5f) - primaryTextBounds.centerX(), spacing+faceHeight*.5f-primaryTextOffset, primaryPaint);
        if (hasSecondaryLabel) {
            if (hasTertiaryLabel) {
                // Two side labels sit at one quarter and three quarters of the width and share
                // secondaryTextOffset.
                canvas.drawText(secondaryLabel, (keyWidth * .25f) - secondaryTextBounds.centerX(), spacing*.5f - secondaryTextOffset, secondaryPaint);
                canvas.drawText(tertiaryLabel, (keyWidth * .75f) - tertiaryTextBounds.centerX(), spacing*.5f - secondaryTextOffset, secondaryPaint);
            }
            else
                canvas.drawText(secondaryLabel, (keyWidth * .5f) - secondaryTextBounds.centerX(), spacing*.5f - secondaryTextOffset, secondaryPaint);
        }

        // This is drawn after the labels so the fill lies over them while a long press is pending.
        if (longPressPending)
            canvas.drawRect(labelBounds, fillPaint);

        canvas.restore();
    }
}
