/*
 * Drives the overflow menu: `choose` opens it with the MENU button and clicks through the dialog
 * shown at each level, and `checked` reads an item's check state the same way. Each test then
 * verifies both the stored preference and what the screen shows: the angle label, the units Solve
 * uses, the screen orientation, the drawn altitude, a started intent or the help dialog.
 * Positions: 0 is the angle-unit submenu, 1 landscape, 2 draw height, 3 rate, 4 help.
 */
package com.lannevik.android.trianglesolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.Adapter;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The overflow menu, opened from its button as a context menu. */
public class MenuTest extends ScreenTest
{
  /** Opens the menu, then taps the item at each position in turn, into submenus. */
  private void choose(int... positions)
  {
    tap(MENU);
    for (int position : positions)
    {
      // The looper is idled after each click, so a submenu that the click opens becomes the latest
      // dialog before the next position is clicked.
      shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
  
  /** Opens the menu, or a submenu, and tells whether the item at the position is checked. */
  private boolean checked(int... positions)
  {
    // Every position but the last is opened; the last is only read. For example, `checked(0, 1)`
    // opens the angle-unit submenu and reads its item 1.
    choose(Arrays.copyOf(positions, positions.length - 1));
    Adapter items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter();
    boolean checked = ((MenuItem) items.getItem(positions[positions.length - 1])).isChecked();
    // The dialog is dismissed so that reading a check state leaves no menu open on screen.
    ShadowAlertDialog.getLatestAlertDialog().dismiss();
    return checked;
  }
  
  private SharedPreferences prefs()
  {
    return PreferenceManager.getDefaultSharedPreferences(activity);
  }
  
  private String angleLabel()
  {
    return ((TextView) activity.findViewById(R.id.angleLabel)).getText().toString();
  }
  
  @Test
  public void angleUnitSetsTheLabelAndTheUnitOfSolve()
  {
    assertTrue(checked(0, 0));
    
    choose(0, 1);
    // The unit is stored as an int under "angleUnit": 0 for degrees, 1 for radians, 2 for grads,
    // matching the labels asserted.
    assertEquals(1, prefs().getInt("angleUnit", 0));
    assertEquals(activity.getString(R.string.angle_txt_rad), angleLabel());
    assertTrue(checked(0, 1));
    given(null, null, "10", "1", "1", null);
    tap(SOLVE);
    // In radians, A = B = 1, so C = π − 2 ≈ 1.1415927 and a = b = 10·sin 1 / sin 2 ≈ 9.2540786.
    assertShown("9.2540786", "9.2540786", "10", "1", "1", "1.1415927");
    assertTrue(drawn().contains("C=1.1416"));
    
    choose(0, 2);
    assertEquals(2, prefs().getInt("angleUnit", 0));
    assertEquals(activity.getString(R.string.angle_txt_gra), angleLabel());
    given(null, null, "10", "50", "50", null);
    tap(SOLVE);
    // In grads, 50 + 50 leaves C = 100 grads, which is 90°, so a = b = 10·sin 45° ≈ 7.0710678.
    assertShown("7.0710678", "7.0710678", "10", "50", "50", "100.00000");
    assertTrue(drawn().contains("C=100.00"));
    
    choose(0, 0);
    assertEquals(0, prefs().getInt("angleUnit", 0));
    assertEquals(activity.getString(R.string.angle_txt_deg), angleLabel());
  }
  
  @Test
  public void landscapeSetsTheRequestedOrientation()
  {
    choose(1);
    assertTrue(prefs().getBoolean("landScape", false));
    // Each menu pick toggles "landScape", and the requested orientation follows it.
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    assertTrue(checked(1));
    
    choose(1);
    assertFalse(prefs().getBoolean("landScape", true));
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
  }
  
  @Test
  public void drawHeightShowsOrHidesTheAltitude()
  {
    // The starting triangle is 10, 10, 10, whose altitude is 10·sin 60° ≈ 8.6603.
    assertTrue(drawn().contains("h=8.6603"));
    
    choose(2);
    assertFalse(prefs().getBoolean("drwHeight", true));
    assertFalse(checked(2));
    assertFalse(drawn().contains("h=8.6603"));
    
    choose(2);
    assertTrue(drawn().contains("h=8.6603"));
  }
  
  @Test
  public void rateOpensTheMarketPage()
  {
    choose(3);
    Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("market://details?id=com.lannevik.android.trianglesolver", intent.getDataString());
    
    // With no app store to open the page, the app stays open.
    shadowOf(activity.getApplication()).checkActivities(true);
    // With `checkActivities(true)`, Robolectric throws `ActivityNotFoundException` when no
    // activity matches the intent, so this exercises the app's handling of that failure.
    choose(3);
    assertFalse(activity.isFinishing());
  }
  
  @Test
  public void helpShowsTheHelpDialog()
  {
    choose(4);
    assertDialog(R.string.help_title, R.string.help_txt);
  }
}
