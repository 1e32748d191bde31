/*
 * Passes the consent choice to the Unity Ads metadata under gdpr.consent, but only when display is
 * true; otherwise nothing is written.
 */
package app.support;

import android.content.Context;

import com.unity3d.ads.metadata.MetaData;

public class GdprConsentHelper {

    public static void applyGdprConsent(boolean display, boolean consent, Context aContext) {
        if (display) {
            MetaData md = new MetaData(aContext);
            md.set("gdpr.consent", consent);
            md.commit();
        }
    }
}
