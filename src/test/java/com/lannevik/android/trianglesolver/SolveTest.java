/*
 * Each test types one family of inputs (SSS, SAS, ASA, AAS or SSA), taps Solve, and checks all six
 * fields. Typed values stay exactly as typed, while computed ones appear with eight significant
 * digits, as in "5.0000000" or "123.55731". The SSA tests also cover the two-solutions notice, the
 * Second-solution button, the no-solution dialog and Clear.
 */
package com.lannevik.android.trianglesolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;

import org.junit.Test;

/** Solve for each family of inputs, the second SSA solution and Clear. */
public class SolveTest extends ScreenTest
{
  @Test
  public void sssSolvesTheAnglesAndRedraws()
  {
    given("3", "4", "5", null, null, null);
    tap(SOLVE);
    assertShown("3", "4", "5", "36.869898", "53.130102", "90.000000");
    // Drawn labels use five significant digits, while the fields use eight.
    assertTrue(drawn().contains("C=90.000"));
  }
  
  @Test
  public void sas()
  {
    given(null, "3", "4", "90", null, null);
    tap(SOLVE);
    // a² = 3² + 4² − 0, so a = 5.
    assertShown("5.0000000", "3", "4", "90", "36.869898", "53.130102");
  }
  
  @Test
  public void asa()
  {
    given(null, null, "10", "30", "60", null);
    tap(SOLVE);
    // C = 180 − 30 − 60 = 90, a = 10·sin 30° = 5 and b = 10·sin 60° ≈ 8.6602540.
    assertShown("5.0000000", "8.6602540", "10", "30", "60", "90.000000");
  }
  
  @Test
  public void aas()
  {
    given("5", null, null, "30", "60", null);
    tap(SOLVE);
    // c = a / sin A · sin C = 5 / 0.5 · 1 = 10.
    assertShown("5", "8.6602540", "10.000000", "30", "60", "90.000000");
  }
  
  @Test
  public void ssaWithOneSolution()
  {
    given("5", "3", null, "90", null, null);
    tap(SOLVE);
    assertShown("5", "3", "4.0000000", "90", "36.869898", "53.130102");
    // A right angle at A allows only one SSA triangle, so the second button stays `GONE`.
    assertEquals(View.GONE, activity.findViewById(R.id.SndSolBtn).getVisibility());
  }
  
  @Test
  public void ssaWithTwoSolutionsShowsTheNoticeAndTheSecondButton()
  {
    given("6", "10", null, "30", null, null);
    tap(SOLVE);
    // sin B = 10·sin 30° / 6 ≈ 0.8333, so B is 56.442690 or 123.55731; the acute one is shown
    // first, giving C = 93.557310.
    assertShown("6", "10", "11.976879", "30", "56.442690", "93.557310");
    assertDialog(R.string.two_solutions_title, R.string.two_solutions);
    View second = activity.findViewById(R.id.SndSolBtn);
    assertTrue(second.isEnabled());
    assertEquals(View.VISIBLE, second.getVisibility());
  }
  
  @Test
  public void secondSolutionShowsTheOtherSsaTriangle()
  {
    given("6", "10", null, "30", null, null);
    tap(SOLVE);
    tap(SECOND);
    // Second triangle: B = 180 − 56.44269, C = 26.44269. Area = ½·6·10·sin C ≈ 13.359.
    assertShown("6", "10", "5.3436292", "30", "123.55731", "26.442690");
    assertTrue(drawn().containsAll(Arrays.asList("B=123.56", "c=5.3436", "Area : 13.359")));
  }
  
  @Test
  public void ssaWithTheOppositeSideEqualToTheHeightHasARightAngle()
  {
    // 4.999999999999999 is 10·sin 30° as the solver computes it.
    given("4.999999999999999", "10", null, "30", null, null);
    tap(SOLVE);
    // When a equals b·sin A, the two SSA angles meet at B = 90, so C = 60 and c = 10·cos 30° ≈
    // 8.6602540.
    assertShown("4.999999999999999", "10", "8.6602540", "30", "90.000000", "60.000000");
  }
  
  @Test
  public void ssaWithNoSolutionShowsTheDialog()
  {
    given("4", "10", null, "30", null, null);
    tap(SOLVE);
    assertDialog(R.string.no_solution_title, R.string.no_solution);
    // a = 4 is below b·sin A = 5; the computed fields c, B and C are left empty.
    assertShown("4", "10", "", "30", "", "");
    assertEquals(View.GONE, activity.findViewById(R.id.SndSolBtn).getVisibility());
    
    // An obtuse angle opposite the shorter side leaves no triangle either.
    given("9", "10", null, "120", null, null);
    tap(SOLVE);
    assertDialog(R.string.no_solution_title, R.string.no_solution);
    assertShown("9", "10", "", "120", "", "");
    given("4.999999999999999", "10", null, "150", null, null);
    tap(SOLVE);
    assertShown("4.999999999999999", "10", "", "150", "", "");
  }
  
  @Test
  public void clearGoesBackToTenTenTen()
  {
    given("6", "10", null, "30", null, null);
    tap(SOLVE);
    tap(CLEAR);
    assertCleared();
    // After Clear, the second button is no longer shown.
    assertFalse(activity.findViewById(R.id.SndSolBtn).isShown());
  }
}
