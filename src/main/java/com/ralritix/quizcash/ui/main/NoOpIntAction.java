/*
 * Shared one-argument callback that unboxes its argument to an int and does nothing with it; in
 * invoke, an argument that is not a Number throws ClassCastException.
 */
package com.ralritix.quizcash.ui.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpIntAction extends Lambda implements Function1 {
   public static final NoOpIntAction INSTANCE = new NoOpIntAction();

   NoOpIntAction() {
      super(1);
   }

   @Override
   public Object invoke(Object value) {
      this.performAction(((Number)value).intValue());
      return Unit.INSTANCE;
   }

   public final void performAction(int value) {
   }
}
