/*
 * Stateless zero-argument initializer for the shared AccountUtils Lazy; each invoke returns a new
 * instance, and the Lazy calls it once.
 */
package app.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AccountUtilsFactory extends Lambda<AccountUtils> implements Function0<AccountUtils> {
    public static final AccountUtilsFactory INSTANCE = new AccountUtilsFactory();

    AccountUtilsFactory() {
        super(0);
    }

    // Creates the lazily initialized instance
    @Override
    public final AccountUtils invoke() {
        return new AccountUtils();
    }
}
