/*
 * Its a(boolean) ignores the argument and always calls b(false) on the stored constructor
 * argument.
 */
package com.google.android.gms.internal.ads;

final class l11 implements di1 {
    private final to a;

    @Override
    public final void a(boolean isLoading) {
        this.a.b(false);
    }

    l11(to preloadManagerHolder) {
        this.a = preloadManagerHolder;
    }
}
