package app.util;

import l.t.c.a;

/**
 * Factory that the lazy holder calls once to build the AccountUtils instance.
 */
final class AccountUtils$Companion$instanceLazy$1 extends l.t.d.h_2<AccountUtils> implements a<AccountUtils> {
    public static final AccountUtils$Companion$instanceLazy$1 INSTANCE = new AccountUtils$Companion$instanceLazy$1();

    AccountUtils$Companion$instanceLazy$1() {
        super(0);
    }

    // Creates the lazily initialized instance
    @Override
    public final AccountUtils b() {
        // Called only on first access, so the constructor runs once per lazy holder.
        return new AccountUtils();
    }
}
