/*
 * On each get(), reads a String from the stored provider and passes it to the static a(x, String),
 * which calls the module's a(String), hands the result with a null-return message to h.b.f_2.a,
 * then returns it.
 */
package com.google.firebase.inappmessaging.n0.c3.b;

public final class y implements h.b.c_2<j.b.e_2> {
  private final x a;

  private final k.a.a<String> b;

  public y(x module, k.a.a<String> stringProvider) {
    this.a = module;
    this.b = stringProvider;
  }

  public static y a(x module, k.a.a<String> stringProvider) {
    return new y(module, stringProvider);
  }

  public static j.b.e_2 a(x module, String s) {
    j.b.e_2 entry = module.a(s);
    h.b.f_2.a(entry, "Cannot return null from a non-@Nullable @Provides method");
    return entry;
  }

  @Override
  public j.b.e_2 get() {
    return a(a, b.get());
  }
}
