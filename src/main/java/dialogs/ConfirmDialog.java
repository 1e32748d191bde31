/*
 * Asks a yes/no question and reports the answer together with a caller-chosen code. onCreate reads
 * the question resource and the code from the arguments, then onCreateView builds the view through
 * SimpleDialog's inflateDialog and setUpButtons and fills in the localized question. A tap on
 * either button plays a tick, passes the answer to the listener and closes the dialog. The
 * listener is kept only in a field that either setter fills.
 */
package dialogs;

import ZendaTix.LocalizedStrings;
import ZendaTix.ThemeColors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.support.SoundFeedback;

/**
 * Yes/no question. The question is the string resource "textInt"; the answer is reported with the
 * "yesNoCode" argument, so the caller can tell its questions apart.
 */
public class ConfirmDialog extends SimpleDialog implements View.OnClickListener {

    /**
     * Stays 0 when the dialog has no arguments or the key is absent, since Bundle.getInt defaults
     * to 0.
     */
    int textInt;
    int yesNoCode;

    /**
     * May be null; a tap then just closes the dialog.
     */
    ConfirmListener listener;


    public ConfirmDialog(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateDialog(inflater, container, savedInstanceState,
                zaltara.basicscientificcalculator.R.layout.dialog_confirm, zaltara.basicscientificcalculator.R.id.dialogconfirmtop);

        setUpButtons(rootView, this, zaltara.basicscientificcalculator.R.id.yes, zaltara.basicscientificcalculator.R.id.no);

        TextView question = rootView.findViewById(zaltara.basicscientificcalculator.R.id.yesNoText);
        question.setTypeface(tface);
        question.setTextColor(ThemeColors.getInstance().dialogTextColor);
        rootView.findViewById(zaltara.basicscientificcalculator.R.id.dialogDiv1).setBackgroundColor(ThemeColors.getInstance().dialogDividerColor);

        // textInt is read in onCreate, before the view is built.
        LocalizedStrings.getInstance().applyYesNoDialogTexts(rootView, textInt);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null){
            textInt = getArguments().getInt("textInt");
            yesNoCode = getArguments().getInt("yesNoCode");
        }
    }

    @Override
    public void onClick(View v) {
        SoundFeedback.playKeyTick();
        // Only the yes button counts as yes; the no button, the other wired view, gives false.
        boolean yes = v.getId() == zaltara.basicscientificcalculator.R.id.yes;
        // The answer goes to both methods; each caller implements the one it needs.
        if(listener != null) {
            listener.onConfirmResult(yes, yesNoCode);
            listener.onRewardDialogResult(yes, yesNoCode);
        }
        dismiss();
    }

    public void setListener(ConfirmListener listener){
        this.listener = listener;
    }

    /**
     * Writes the same field as setListener, so whichever setter runs last wins.
     */
    public void setConfirmListener(ConfirmListener listener){
        this.listener = listener;
    }

    public interface ConfirmListener{
        default void onConfirmResult(boolean yes, int yesNoCode){
        }

        default void onRewardDialogResult(boolean yes, int yesNoCode){
        }
    }
}
