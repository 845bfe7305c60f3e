/*
 * get() delegates to the static b(x), which calls the module's no-argument a(), hands the String
 * with a null-return message to h.b.f_2.a, then returns it.
 */
package com.google.firebase.inappmessaging.n0.c3.b;

public final class z implements h.b.c_2<String> {
  private final x a;

  public z(x module) {
    this.a = module;
  }

  public static z a(x module) {
    return new z(module);
  }

  public static String b(x module) {
    String s = module.a();
    h.b.f_2.a(s, "Cannot return null from a non-@Nullable @Provides method");
    return s;
  }

  @Override
  public String get() {
    return b(a);
  }
}
