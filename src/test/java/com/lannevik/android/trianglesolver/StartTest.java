/*
 * Starts the activity with a 360×640 dp screen and native graphics. It checks the default cleared
 * form, the degrees label, the ad banner at the top and a laid-out triangle view, then renders the
 * whole window to a PNG file.
 */
package com.lannevik.android.trianglesolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, and saves what the screen shows to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest extends ScreenTest
{
  @Test
  public void startShowsTheDefaultEquilateralForm() throws Exception
  {
    assertCleared();
    assertEquals(activity.getString(R.string.angle_txt_deg), ((TextView) activity.findViewById(R.id.angleLabel)).getText().toString());
    // The banner must be the first child of `mainLayout`.
    assertTrue(((LinearLayout) activity.findViewById(R.id.mainLayout)).getChildAt(0) instanceof AdView);
    
    View triangle = activity.findViewById(R.id.Triangle);
    // A size above zero shows that layout ran at the configured screen size.
    assertTrue(triangle.getWidth() > 0 && triangle.getHeight() > 0);
    
    View screen = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    // Native graphics mode makes this draw real pixels instead of only recording calls.
    screen.draw(new Canvas(bitmap));
    // The `target` directory must already exist; otherwise `FileOutputStream` throws
    // `FileNotFoundException`.
    try (FileOutputStream out = new FileOutputStream("target/screen.png"))
    {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
