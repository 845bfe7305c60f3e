/*
 * Shared zero-argument callback that does nothing and returns Unit; the hint page passes it as the
 * click action for its hint image.
 */
package com.ralritix.quizcash.ui.hintscreens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmptyAction extends Lambda implements Function0 {
   public static final EmptyAction INSTANCE = new EmptyAction();

   EmptyAction() {
      super(0);
   }

   @Override
   public Object invoke() {
      this.performAction();
      return Unit.INSTANCE;
   }

   public final void performAction() {
   }
}
