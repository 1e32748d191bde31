package zaltara.basicscientificcalculator;

import android.app.Application;

import ZendaTix.CalculatorSettings;
import ZendaTix.LocalizedStrings;
import ZendaTix.ThemeColors;
import app.support.DensityUtil;

/**
 * What BasicScientificCalculatorApplication.onCreate sets up and the screens read, for tests that
 * run under a plain Application while that class is out of the build.
 */
public class ApplicationSetUp {

    public static void run(Application app) {
        float density = app.getResources().getDisplayMetrics().density;
        CalculatorActivity.maxHeightFactor = DensityUtil.baseDensity = density;
        CalculatorActivity.maxWidthFactor = DensityUtil.density = density;
        LocalizedStrings.create(app);
        ThemeColors.init();
        CalculatorSettings.initialize(app);
    }
}
