/*
 * Solves a triangle, then compares the texts or lines the view draws across its three modes,
 * clicking the view to move to the next mode. The 3-4-5 test shows the base cycling from longest
 * to middle to shortest and back. The obtuse test checks that every drawn side keeps its x ends
 * inside the view.
 */
package com.lannevik.android.trianglesolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas.LinePaintHistoryEvent;

/** The drawing: a tap puts the next side at the bottom, and labels stay with their sides. */
public class TriangleViewTest extends ScreenTest
{
  @Test
  public void tapCyclesTheBaseThroughLongestMiddleAndShortest()
  {
    // The first mode puts the longest side, c = 5, at the base, so h = 2·6 / 5 = 2.4.
    given("3", "4", "5", null, null, null);
    tap(SOLVE);
    // Drawn in order: height, angles at base left, base right and apex, then the right side,
    // the left side, the base and the area.
    assertEquals(Arrays.asList("h=2.4000", "A=36.870", "B=53.130", "C=90.000", "a=3.0000", "b=4.0000", "c=5.0000", "Area : 6.0000"), drawn());
    
    activity.findViewById(R.id.Triangle).performClick();
    // With b = 4 at the base, h = 2·6 / 4 = 3.
    assertEquals(Arrays.asList("h=3.0000", "C=90.000", "A=36.870", "B=53.130", "c=5.0000", "a=3.0000", "b=4.0000", "Area : 6.0000"), drawn());
    
    activity.findViewById(R.id.Triangle).performClick();
    // With a = 3 at the base, h = 2·6 / 3 = 4.
    assertEquals(Arrays.asList("h=4.0000", "B=53.130", "C=90.000", "A=36.870", "b=4.0000", "c=5.0000", "a=3.0000", "Area : 6.0000"), drawn());
    
    activity.findViewById(R.id.Triangle).performClick();
    // The third click returns to the first mode, with c drawn as the base label at index 6.
    assertEquals("c=5.0000", drawn().get(6));
  }
  
  @Test
  public void anObtuseTriangleStaysInTheViewInEveryMode()
  {
    // 4.9² = 24.01 > 2² + 3² = 13, so the angle at C is obtuse.
    given("2", "3", "4.9", null, null, null);
    tap(SOLVE);
    View view = activity.findViewById(R.id.Triangle);
    for (int mode = 0; mode < 3; mode++)
    {
      // A canvas with no bitmap is enough here, since only the recorded line coordinates are read.
      Canvas canvas = new Canvas();
      view.draw(canvas);
      for (int i = 0; i < 3; i++)
      {
        LinePaintHistoryEvent side = shadowOf(canvas).getDrawnLine(i);
        for (float x : new float[] {side.startX, side.stopX})
        {
          assertTrue("mode " + mode + ": x=" + x, x >= 0 && x <= view.getWidth());
        }
      }
      view.performClick();
    }
  }
}
