package dialogs;

import ZendaTix.ThemeColors;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.support.SoundFeedback;

/**
 * Dialog of the physical constants, one button each, labelled with the constant's symbol char
 * in the app's font. The tapped symbol char is handed to ConstantListener.
 */
public class ConstantsDialog extends SimpleDialog implements View.OnClickListener {

    /** The physical constants' symbol chars run from here to LAST_CONSTANT (see Constants.getConstant). */
    static final char FIRST_CONSTANT = '\ue8c5';
    static final char LAST_CONSTANT = '\ue8de';
    /** The label of the constants key, which opens this dialog. */
    static final char CONSTANTS_KEY_SYMBOL = '\ue936';

    ConstantListener listener;
    private boolean selectionPosted;


    public ConstantsDialog(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateDialog(inflater, container, savedInstanceState,
                zaltara.basicscientificcalculator.R.layout.dialog_constants, zaltara.basicscientificcalculator.R.id.dialogconstantstop);

        ((TextView) rootView.findViewById(zaltara.basicscientificcalculator.R.id.titleBar)).setText(String.valueOf(CONSTANTS_KEY_SYMBOL));

        ViewGroup grid = rootView.findViewById(zaltara.basicscientificcalculator.R.id.constantsGrid);
        for (char symbol = FIRST_CONSTANT; symbol <= LAST_CONSTANT; symbol++) {
            TextView button = (TextView) inflater.inflate(zaltara.basicscientificcalculator.R.layout.dialog_constants_item, grid, false);
            button.setText(String.valueOf(symbol));
            button.setTypeface(tface);
            button.setTextColor(ThemeColors.getInstance().dialogTextColor);
            button.setOnClickListener(this);
            grid.addView(button);
        }

        selectionPosted = false;
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (selectionPosted)
            return;
        selectionPosted = true;
        SoundFeedback.playKeyTick();
        // Each button's label is its constant's symbol char.
        final char symbol = ((TextView) v).getText().charAt(0);

        // As in the other symbol dialogs, the choice is reported 100 ms after the tap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifySymbolSelected(symbol);
            }
        }, 100);
    }

    public void notifySymbolSelected(char symbol){
        if(listener != null)
            listener.onSymbolSelected(symbol);
        dismiss();
    }

    public void setListener(ConstantListener listener){
        this.listener = listener;
    }

    public interface ConstantListener{
        void onSymbolSelected(char symbol);
    }
}
