// Stand-in for Google's Consent SDK (com.google.android.ads.consent:consent-library), which is not
// available here. It asks no server: the user is taken to be outside the EEA, and an update
// answers with the status last stored on this device.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString("consentStatus", status.name()).apply();
    }

    /** The answer comes later on the main thread, as a real update's would. */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        final ConsentStatus stored = ConsentStatus.valueOf(prefs.getString("consentStatus", ConsentStatus.UNKNOWN.name()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(stored);
            }
        });
    }

    /** Is the request location in the EEA or unknown: never, here. */
    public boolean d() {
        return false;
    }
}
