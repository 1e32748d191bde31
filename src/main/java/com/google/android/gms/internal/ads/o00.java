/*
 * Abstract class declaring four no-argument methods that concrete subclasses must implement.
 */
package com.google.android.gms.internal.ads;

public abstract class o00 extends o20 {
    public abstract jk0 h();

    public abstract rx0 k();

    public abstract l00 i();

    public abstract pa0 j();
}
