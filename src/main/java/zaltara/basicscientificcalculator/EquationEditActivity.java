/*
 * An activity that edits a single grapher equation. onCreate reads the equation text and its index
 * from the launching intent, defaulting the text to "=". Back press first closes the settings
 * drawer if it is open; otherwise it, like submitEquation, goes through finishWithResult.
 * finishWithResult can balance parentheses on each side of the first relation sign, then returns
 * the text and index to the caller with RESULT_OK.
 */
package zaltara.basicscientificcalculator;

import ZendaTix.CalculatorSettings;
import ZendaTix.ExpressionChars;
import ZendaTix.FormulaParser;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.support.SoundFeedback;

/**
 * Edits one equation of the grapher and hands it back as the activity result.
 */
public class EquationEditActivity extends FormulaEditActivity {
    /**
     * Read from the "eqNum" extra (0 when absent) and sent back unchanged, so the caller can tell
     * which equation the result belongs to.
     */
    int equationNumber;

    @Override //Used to close navigation drawer without finishing activity
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(settingsDrawer)) {
            drawerLayout.closeDrawer(settingsDrawer);
            return;
        }
        finishWithResult();
    }

    @Override
    protected int getLayoutResId() { return R.layout.activity_equation_edit; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appTheme.loadEquationEditColors(this);
        appTheme.restoreEquationEditColors(settings.getPrefs(this), this);
        screen.smallPanelHeight = 0.0f;
        screen.splitPosition = 0.0f;

        //Misc. vars
        equationNumber = getIntent().getIntExtra("eqNum", 0);
        equation = getIntent().getStringExtra("calculation");
        if (equation == null) equation = "=";
        // A one-character equation such as the default "=" puts the cursor at 0, so typing lands
        // before the sign; longer text puts the cursor at the end.
        if (equation.length() == 1) {
            cursorPosition = 0;
        } else {
            cursorPosition = equation.length();
        }
        settings.currentActivity = 1;
        settingsMenu.setup(this);
        applyTexts();
        appTheme.applyEquationEditTheme(this);

        keyboard.refreshKeys();

        topLevel.getViewTreeObserver().addOnGlobalLayoutListener(new EquationEditLayoutListener(this));
    }

    public void finishWithResult() {//Finish current Activity
        // If no relation sign is found, equalPos stays 0, so the first character is treated as the
        // separator and kept in place.
        int equalPos = 0;
        if (CalculatorSettings.autoBracket) {  //Balance parentheses if using auto
            for (int iter = 0; iter < equation.length(); iter++) {
                if (ExpressionChars.isRelationSign(equation.charAt(iter))) {
                    equalPos = iter;
                    break;
                }
            }
            String lhs = equation.substring(0, equalPos);
            String rhs = equation.substring(equalPos + 1);
            // A side whose balancing throws is kept as typed; each side is tried on its own, so
            // one failure doesn't undo the other.
            try {
                lhs = FormulaParser.balanceParentheses(lhs);
            } catch (Exception ignored) {}
            try {
                rhs = FormulaParser.balanceParentheses(rhs);
            } catch (Exception ignored) {}
            // For "y=(x+1" the left side "y" is unchanged, the right side "(x+1" is balanced, and
            // the original sign is put back between them.
            equation = lhs + equation.charAt(equalPos) + rhs;
        }
        Intent startMainScreen = new Intent(); //Initiate result object
        startMainScreen.putExtra("calculation", equation);
        startMainScreen.putExtra("eqNum", equationNumber);
        setResult(Activity.RESULT_OK, startMainScreen);
        finish();
    }

    @Override
    public void onIndexSelected(int partId, int offset) {
        // The drawer's only buttons are the links.
        onLinkClicked(offset);
    }

    @Override
    public void updateAdLayout() {

    }

    @Override
    public String getAdUnitId() {
        return getBannerAdUnitId(2);
    }
    @Override
    public void onSlide(int partId, int offset, float value) {

    }
    @Override
    public void onColorChanged(int partId, int offset, int value) {

    }

    public void submitEquation()
    {
        // Plays the key tick before finishing, so submitting sounds like any other key press.
        SoundFeedback.playKeyTick();
        finishWithResult();
    }

    @Override
    void saveScreenState(SharedPreferences.Editor prfEdt) {
        appTheme.saveEquationEditColors(prfEdt);
    }

    @Override
    void applyTexts() {
        localeManager.applyEquationEditTexts(this);
        localeManager.populateEquationEditOptions(this);
    }
}
