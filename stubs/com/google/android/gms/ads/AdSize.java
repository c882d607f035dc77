// Stand-in for Google's ad SDK, which no reachable registry serves: the banner's size in dp.
package com.google.android.gms.ads;

public final class AdSize
{
  /**
   * Only the 50 dp height is kept; the real `BANNER` is 320 by 50 dp and also has a width.
   */
  public static final AdSize BANNER = new AdSize(50);
  
  final int height;
  
  private AdSize(int height)
  {
    this.height = height;
  }
}
