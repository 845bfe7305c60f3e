package com.google.firebase.inappmessaging.n0.d3;

/**
 * provides time abstraction that is based on system clock milliseconds
 */
public class b implements a {

  /**
   * Wall-clock milliseconds since the epoch; these can jump if the device clock is changed.
   */
  @Override
  public long a() {
    return System.currentTimeMillis();
  }
}
