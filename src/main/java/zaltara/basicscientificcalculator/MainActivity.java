/*
 * Shows no screen of its own: starts the calculator (0) or graph (1) activity based on the
 * currentActivity setting.
 */
package zaltara.basicscientificcalculator;

import ZendaTix.CalculatorSettings;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);

        CalculatorSettings settings = CalculatorSettings.getInstance();
        switch (settings.currentActivity) {
            case 0:
                startActivity(new Intent(this, CalculatorActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, GraphActivity.class));
                break;
        }
        // Runs in every case, so any other value starts nothing and just closes.
        finish();
    }
}
