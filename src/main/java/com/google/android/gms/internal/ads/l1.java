/*
 * Holds eight immutable values and writes them to a Parcel in safe-parcel form, each under a fixed
 * field id from 1 to 8. One constructor stores its eight arguments directly; the other derives
 * them from getters on its argument. writeToParcel brackets the fields with the header calls so
 * that the object's length is recorded.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.ads.t.d_2;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class l1 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<l1> CREATOR = new k1();
    public final int b;
    public final boolean c;
    public final int d;
    public final bo2 g;
    public final boolean e;
    public final boolean h;
    public final int f;
    public final int i;

    public l1(d_2 videoOptions) {
        // The first value is always 4, and a null from d() stays null rather than being wrapped in
        // a bo2.
        this(4, videoOptions.f(), videoOptions.b(), videoOptions.e(), videoOptions.a(),
            videoOptions.d() != null ? new bo2(videoOptions.d()) : null, videoOptions.g(),
            videoOptions.c());
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The returned header position must reach finishObjectHeader, which fills in the written
        // length.
        int nint32 = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, this.b);
        SafeParcelWriter.writeBoolean(dest, 2, this.c);
        SafeParcelWriter.writeInt(dest, 3, this.d);
        SafeParcelWriter.writeBoolean(dest, 4, this.e);
        SafeParcelWriter.writeInt(dest, 5, this.f);
        // g is field 6 although it is declared before e; the ids, not the field order, set the
        // layout.
        SafeParcelWriter.writeParcelable(dest, 6, this.g, flags, false);
        SafeParcelWriter.writeBoolean(dest, 7, this.h);
        SafeParcelWriter.writeInt(dest, 8, this.i);
        SafeParcelWriter.finishObjectHeader(dest, nint32);
    }

    public l1(int version, boolean startMuted, int mediaAspectRatio,
                              boolean customControlsRequested, int videoControlsMode,
                              bo2 requestParameters,
                              boolean clickToExpand, int requestedMode) {
        this.b = version;
        this.c = startMuted;
        this.d = mediaAspectRatio;
        this.e = customControlsRequested;
        this.f = videoControlsMode;
        this.g = requestParameters;
        this.h = clickToExpand;
        this.i = requestedMode;
    }
}
