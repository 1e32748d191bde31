// Stand-in for Google's Consent SDK (com.google.android.ads.consent:consent-library), which is not
// available here.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
