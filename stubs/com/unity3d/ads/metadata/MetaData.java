// Stand-in for the Unity Ads SDK (com.unity3d.ads), which is not available here. With no Unity ads
// to serve, the values set here go nowhere.
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
    }

    public void commit() {
    }
}
