package com.lannevik.android.trianglesolver;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The drawing: a tap puts the next side at the bottom, and labels stay with their sides. */
public class TriangleViewTest extends ScreenTest
{
  @Test
  public void tapCyclesTheBaseThroughLongestMiddleAndShortest()
  {
    given("3", "4", "5", null, null, null);
    tap(SOLVE);
    // Drawn in order: height, angles at base left, base right and apex, then the right side,
    // the left side, the base and the area.
    assertEquals(Arrays.asList("h=2.4000", "A=36.870", "B=53.130", "C=90.000", "a=3.0000", "b=4.0000", "c=5.0000", "Area : 6.0000"), drawn());
    
    activity.findViewById(R.id.Triangle).performClick();
    assertEquals(Arrays.asList("h=3.0000", "C=90.000", "A=36.870", "B=53.130", "c=5.0000", "a=3.0000", "b=4.0000", "Area : 6.0000"), drawn());
    
    activity.findViewById(R.id.Triangle).performClick();
    assertEquals(Arrays.asList("h=4.0000", "B=53.130", "C=90.000", "A=36.870", "b=4.0000", "c=5.0000", "a=3.0000", "Area : 6.0000"), drawn());
    
    activity.findViewById(R.id.Triangle).performClick();
    assertEquals("c=5.0000", drawn().get(6));
  }
}
