/*
 * Base class for the screen tests. For each test it starts a fresh `TriangleSolver`, then gives
 * helpers that set the six check-and-field pairs, click a button by its place in the button row
 * and run the main looper. Further helpers read back the fields, the latest dialog and the texts
 * drawn by the triangle view. Index i always means the same field in `BOXES`, `EDITS` and every
 * helper's arguments.
 */
package com.lannevik.android.trianglesolver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

/**
 * Runs TriangleSolver as a user does: types into the fields, ticks the boxes and taps the buttons
 * bound in the layout.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest
{
  /** Positions of the buttons in their row of the layout. */
  static final int SOLVE = 0;
  static final int CLEAR = 1;
  static final int SECOND = 2;
  static final int MENU = 3;
  /**
   * Kept in the same order as `EDITS`, so `BOXES[i]` is the check box for field `EDITS[i]`.
   */
  static final int[] BOXES = {R.id.Boxa, R.id.Boxb, R.id.Boxc, R.id.BoxA, R.id.BoxB, R.id.BoxC};
  static final int[] EDITS = {R.id.Edita, R.id.Editb, R.id.Editc, R.id.EditA, R.id.EditB, R.id.EditC};
  
  TriangleSolver activity;
  
  @Before
  public void start()
  {
    // `setup()` runs create, start, resume and visible, so views exist and have been laid out
    // before a test body runs.
    activity = Robolectric.buildActivity(TriangleSolver.class).setup().get();
  }
  
  /** Fields in the order a, b, c, A, B, C; null leaves a field unchecked and empty. */
  void given(String... values)
  {
    // `values` must hold at least six entries; fewer throws `ArrayIndexOutOfBoundsException`.
    for (int i = 0; i < 6; i++)
    {
      ((CheckBox) activity.findViewById(BOXES[i])).setChecked(values[i] != null);
      edit(i).setText(values[i] == null ? "" : values[i]);
    }
  }
  
  EditText edit(int field)
  {
    return activity.findViewById(EDITS[field]);
  }
  
  void tap(int button)
  {
    ((ViewGroup) activity.findViewById(R.id.SndSolBtn).getParent()).getChildAt(button).performClick();
    // Runs whatever the click posted to the main thread, such as dialogs and redraws, before the
    // test asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }
  
  /** The six fields, a, b, c, A, B, C, as they show. */
  void assertShown(String... expected)
  {
    String[] shown = new String[6];
    for (int i = 0; i < 6; i++)
    {
      shown[i] = edit(i).getText().toString();
    }
    // Exact text comparison, so "5" as typed and "5.0000000" as computed are different.
    assertArrayEquals(expected, shown);
  }
  
  /** The form as Clear leaves it: sides 10, 10, 10 checked, angles unchecked and empty. */
  void assertCleared()
  {
    assertShown("10.000000", "10.000000", "10.000000", "", "", "");
    for (int i = 0; i < 6; i++)
    {
      assertEquals(i < 3, ((CheckBox) activity.findViewById(BOXES[i])).isChecked());
    }
  }
  
  /** Returns the latest dialog, after checking its title and message. */
  AlertDialog assertDialog(int title, int message)
  {
    // This is the most recent dialog; if the step showed none, an earlier one is returned.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(title), shadowOf(dialog).getTitle().toString());
    assertEquals(activity.getString(message), shadowOf(dialog).getMessage().toString());
    return dialog;
  }
  
  /** The texts that the triangle view draws, in order. */
  List<String> drawn()
  {
    // A 480×480 bitmap lets the view draw; the shadow canvas records each `drawText` call in
    // order.
    Canvas canvas = new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888));
    activity.findViewById(R.id.Triangle).draw(canvas);
    ShadowCanvas shadow = shadowOf(canvas);
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < shadow.getTextHistoryCount(); i++)
    {
      texts.add(shadow.getDrawnTextEvent(i).text);
    }
    return texts;
  }
}
