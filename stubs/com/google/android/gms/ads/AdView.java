// Stand-in for Google's ad SDK, which no reachable registry serves: it loads and shows no ads,
// and only keeps the banner's place at the top of the screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
  private AdSize adSize;
  
  public AdView(Context context)
  {
    super(context);
  }
  
  /**
   * The id is dropped here, while the real view stores it and refuses `loadAd` until it is set.
   */
  public void setAdUnitId(String adUnitId)
  {
  }
  
  public void setAdSize(AdSize size)
  {
    adSize = size;
  }
  
  /**
   * Any request is accepted without a size or unit id check, unlike the real view.
   */
  public void loadAd(AdRequest request)
  {
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // The banner's own height, not all the height that a bare View takes when offered.
    float density = getResources().getDisplayMetrics().density;
    // Until `setAdSize` is called, the stub measures 0 high.
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), adSize == null ? 0 : (int) (adSize.height * density));
  }
}
