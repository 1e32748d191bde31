/*
 * Offers five save slots and a delete button, and turns a tap into a single index for
 * SaveListener. onCreateView inflates the layout through SimpleDialog.inflateDialog, gives all six
 * buttons this click handler through setUpButtons, then applies the localized texts. onClick maps
 * the tapped view's ID to an index, tells the listener if one is set, and dismisses.
 */
package dialogs;

import ZendaTix.LocalizedStrings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.support.SoundFeedback;

/**
 * Dialog of the five save slots and a delete button. A slot reports its index among the answers
 * (10 to 14, after the ten recent ones); delete reports 15.
 */
public class SaveDialog extends SimpleDialog implements View.OnClickListener {

    /**
     * Optional; without it a tap only closes the dialog.
     */
    SaveListener listener;


    public SaveDialog(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateDialog(inflater, container, savedInstanceState,
                zaltara.basicscientificcalculator.R.layout.dialog_save, zaltara.basicscientificcalculator.R.id.dialogsavetop);

        // The order of these IDs does not decide the indices; the switch in onClick does.
        setUpButtons(rootView, this,
                zaltara.basicscientificcalculator.R.id.dialogsave1,
                zaltara.basicscientificcalculator.R.id.dialogsave2,
                zaltara.basicscientificcalculator.R.id.dialogsave3,
                zaltara.basicscientificcalculator.R.id.dialogsave4,
                zaltara.basicscientificcalculator.R.id.dialogsave5,
                zaltara.basicscientificcalculator.R.id.deleteCalc);

        LocalizedStrings.getInstance().applySaveDialogTexts(rootView);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        SoundFeedback.playKeyTick();
        int index;
        switch(v.getId()){
            case zaltara.basicscientificcalculator.R.id.dialogsave1:
                // Slot n reports 9 + n, so the third slot gives 12.
                index = 10;
                break;
            case zaltara.basicscientificcalculator.R.id.dialogsave2:
                index = 11;
                break;
            case zaltara.basicscientificcalculator.R.id.dialogsave3:
                index = 12;
                break;
            case zaltara.basicscientificcalculator.R.id.dialogsave4:
                index = 13;
                break;
            case zaltara.basicscientificcalculator.R.id.dialogsave5:
                index = 14;
                break;
            // Any ID not matched above, not only deleteCalc, lands here and reports 15.
            default: // deleteCalc
                index = 15;
        }
        if(listener != null)
            listener.onSlotSelected(index);
        dismiss();
    }

    public void setListener(SaveListener listener){
        this.listener = listener;
    }

    public interface SaveListener{
        void onSlotSelected(int index);
    }
}
