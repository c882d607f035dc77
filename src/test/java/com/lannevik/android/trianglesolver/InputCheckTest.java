/*
 * Solve refuses bad input: each test fills the six fields with `given`, taps Solve, then checks
 * through `assertRefused` the dialog's title, message and optional picture, and which fields
 * turned red. `defaultColor` is captured before any tap so that every field not at fault can be
 * compared against it. The last test also shows that a later good solve puts every field back to
 * that color.
 */
package com.lannevik.android.trianglesolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** Solve's input checks: each refuses with its dialog and marks the fields at fault in red. */
public class InputCheckTest extends ScreenTest
{
  /**
   * The text color of a field that Solve has not marked; it is compared against every field that
   * should not be red.
   */
  private int defaultColor;
  
  @Before
  public void keepDefaultColor()
  {
    // Read in a `@Before` that runs after `ScreenTest.start`, so the activity exists and no Solve
    // has marked any field yet.
    defaultColor = edit(0).getCurrentTextColor();
  }
  
  /** Taps Solve, then checks the dialog, its picture (0 for none) and the red fields. */
  private void assertRefused(int title, int message, int picture, Integer... red)
  {
    tap(SOLVE);
    // A dialog without a picture has no custom view, so the shadow gives null here.
    ImageView view = (ImageView) shadowOf(assertDialog(title, message)).getView();
    if (picture == 0)
    {
      assertNull(view);
    }
    else
    {
      Drawable drawable = view.getDrawable();
      // The drawable must come from exactly the given resource; its intrinsic width of 96 is
      // checked too.
      assertEquals(picture, shadowOf(drawable).getCreatedFromResId());
      assertEquals(96, drawable.getIntrinsicWidth());
    }
    for (int i = 0; i < 6; i++)
    {
      // `red` is an `Integer[]` and `i` is boxed, so `contains` matches by value; for example, red
      // {3, 4} expects fields A and B in red and the other four in the default color.
      assertEquals(Arrays.asList(red).contains(i) ? Color.RED : defaultColor, edit(i).getCurrentTextColor());
    }
  }
  
  @Test
  public void emptyCheckedFields()
  {
    given("", "4", "5", null, null, null);
    // Field a is checked but empty, so only index 0 turns red; an empty unchecked field is not
    // refused.
    assertRefused(R.string.empty_side_title, R.string.no_empty_sides, 0, 0);
    given("3", "4", null, "", null, null);
    assertRefused(R.string.empty_angle_title, R.string.no_empty_angles, 0, 3);
  }
  
  @Test
  public void zeroSide()
  {
    given("3", "0", "5", null, null, null);
    assertRefused(R.string.incorrect_side_title, R.string.no_null_sides, 0, 1);
  }
  
  @Test
  public void zeroAngle()
  {
    given("3", "4", null, null, null, "0");
    assertRefused(R.string.incorrect_angle_title, R.string.no_null_angles, 0, 5);
  }
  
  @Test
  public void angleOf180OrMore()
  {
    given("3", "4", null, null, null, "180");
    assertRefused(R.string.incorrect_angle_title, R.string.no_too_big_angles, R.drawable.no_too_big_angles, 5);
  }
  
  @Test
  public void fewerOrMoreThanThreeInputs()
  {
    given("3", "4", null, null, null, null);
    assertRefused(R.string.not_enough_inputs_title, R.string.three_inputs, 0);
    given("3", "4", "5", "90", null, null);
    assertRefused(R.string.too_many_inputs_title, R.string.three_inputs, 0);
  }
  
  @Test
  public void threeAngles()
  {
    given(null, null, null, "60", "60", "60");
    assertRefused(R.string.only_angles_title, R.string.only_angles, 0);
  }
  
  @Test
  public void twoAnglesSummingTo180OrMore()
  {
    given("5", null, null, "100", "80", null);
    assertRefused(R.string.incorrect_angles_title, R.string.bad_sum_angles, R.drawable.bad_sum_angles, 3, 4);
  }
  
  @Test
  public void sidesBreakingTheTriangleInequalityThenAGoodSolve()
  {
    given("1", "2", "3", null, null, null);
    assertRefused(R.string.incorrect_sides_title, R.string.bad_sum_sides, R.drawable.bad_sum_sides, 0, 1, 2);
    given("3", "4", "5", null, null, null);
    tap(SOLVE);
    // After the earlier refusal, a valid solve must take the red off fields 0 to 2.
    assertShown("3", "4", "5", "36.869898", "53.130102", "90.000000");
    for (int i = 0; i < 6; i++)
    {
      assertEquals(defaultColor, edit(i).getCurrentTextColor());
    }
  }
}
