/*
 * Runs once at app start, before any activity is created: initializes the Mobile Ads SDK, copies
 * display densities and two resource colors into static fields, then runs the setup calls for
 * strings, theme, settings and the factorial and Bernoulli tables.
 */
package zaltara.basicscientificcalculator;

import ZendaTix.CalculatorSettings;
import ZendaTix.LocalizedStrings;
import ZendaTix.ThemeColors;

import android.app.Application;
import android.util.DisplayMetrics;

import app.support.BernoulliTable;
import app.support.DensityUtil;
import app.support.FactorialTable;

import com.google.android.gms.ads.MobileAds;

public class BasicScientificCalculatorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        CalculatorActivity.scaledDensity = metrics.scaledDensity;
        CalculatorActivity.density = metrics.density;
        // DensityUtil receives the same two values as CalculatorActivity, so both classes hold
        // identical density figures.
        DensityUtil.scaledDensity = CalculatorActivity.scaledDensity;
        DensityUtil.density = CalculatorActivity.density;
        CalculatorActivity.originalTextColor = getResources().getColor(R.color.originalTextColor);
        CalculatorActivity.transparentSelectColor = getResources().getColor(R.color.transparentselect);

        // General package initializations
        LocalizedStrings.create(this);
        ThemeColors.init();
        // MainActivity reads CalculatorSettings.getInstance() at launch; this call comes earlier
        // because Application.onCreate precedes activity creation.
        CalculatorSettings.initialize(this);

        FactorialTable.initFactorials();
        BernoulliTable.initBernoulliTable();
    }
}
