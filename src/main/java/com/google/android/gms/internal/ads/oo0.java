/*
 * Stateless singleton whose a casts its argument to ExecutionException and hands the cause to
 * hl1.a.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.ExecutionException;

final class oo0 implements uk1 {
  static final uk1 a = new oo0();

  @Override
  public final ul1 a(Object failure) {
    return hl1.a(((ExecutionException) failure).getCause());
  }

  private oo0() {}
}
