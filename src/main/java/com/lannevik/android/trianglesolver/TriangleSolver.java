/*
 * Runs a triangle calculator screen: the user ticks exactly three of the six side and angle
 * fields, and the compute handler reads them, converts angles to degrees, validates them and picks
 * a solver by which three values are known (AAS, ASA, SAS, SSA or SSS). Unknown values are held as
 * -1 in shared fields that the read helpers and solvers fill in, and hasSolution stops a second
 * solve. Results go back into the unticked fields in the chosen angle unit and to the custom
 * triangle view. An ambiguous SSA case also stores a second triangle, which the other-solution
 * handler shows. The angle unit, orientation and height-drawing choices live in shared
 * preferences, which are set from a context menu and applied in onResume.
 */
package com.lannevik.android.trianglesolver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class TriangleSolver extends Activity
{
  private CheckBox checkSideA;
  private CheckBox checkSideB;
  private CheckBox checkSideC;
  private CheckBox checkAngleA;
  private CheckBox checkAngleB;
  private CheckBox checkAngleC;
  private EditText editSideA;
  private EditText editSideB;
  private EditText editSideC;
  private EditText editAngleA;
  private EditText editAngleB;
  private EditText editAngleC;
  private CustomTriangleView triangleView;
  private ImageButton otherSolutionButton;
  private TextView angleLabel;
  private int defaultTextColor;
  /**
   * Number of ticked fields accepted by readAngle and readSide during one compute; exactly three
   * are required to go on.
   */
  private int inputCount = 0;
  /**
   * Set when any ticked field is empty, zero or an out-of-range angle; the compute handler then
   * stops after the read step.
   */
  private boolean inputError = false;
  /**
   * hasSolution is set by whichever solver runs first and blocks every later solver block;
   * hasTwoSolutions is set only by the two-solution SSA branch.
   */
  private boolean hasSolution = false;
  private boolean hasTwoSolutions = false;
  /**
   * Working values for the current triangle, with angles always in degrees; -1 marks a value not
   * known yet.
   */
  private double sideA;
  private double sideB;
  private double sideC;
  private double angleA;
  private double angleB;
  private double angleC;
  /**
   * Second triangle from an ambiguous SSA case, read by OtherSolHdl; the given inputs are copied
   * in alongside the computed alternatives.
   */
  private double altSideA;
  private double altSideB;
  private double altSideC;
  private double altAngleA;
  private double altAngleB;
  private double altAngleC;
  /**
   * Holds angleUnit (0 degrees, 1 radians, 2 grads), landScape and drwHeight.
   */
  private SharedPreferences prefs;
  
  
  /**
   * Returns the ticked angle converted to degrees and counts it, or -1 when the box is unticked or
   * the value is rejected; a rejection turns the field red and sets inputError.
   */
  private double readAngle(EditText edit, CheckBox check)
  {
    double angle = -1;
    
    if (check.isChecked())
    {
      if (edit.getText().length() != 0)
      {
        double value = Double.parseDouble(edit.getText().toString());
        
        // Radians and grads are converted so range checks and solvers always work in degrees:
        // 1.5708 rad gives 90, and 50 grads times 0.9 gives 45.
        if (prefs.getInt("angleUnit", 0) == 1)
        {
          value *= 180.0 / Math.PI;
        }
        else if (prefs.getInt("angleUnit", 0) == 2)
        {
          value *= 0.9;
        }
        
        // The checks run after conversion, so 200 grads becomes 180 and is refused as too big.
        if (value == 0)
        {
          showMessageDialog(R.string.incorrect_angle_title, R.string.no_null_angles, 0, true);
          edit.setTextColor(Color.RED);
          inputError = true;
        }
        else if (value >= 180)
        {
          showMessageDialog(R.string.incorrect_angle_title, R.string.no_too_big_angles, R.drawable.no_too_big_angles, true);
          edit.setTextColor(Color.RED);
          inputError = true;
        }
        else
        {
          inputCount++;
          angle = value;
        }
      }
      else
      {
        showMessageDialog(R.string.empty_angle_title, R.string.no_empty_angles, 0, true);
        edit.setTextColor(Color.RED);
        inputError = true;
      }
    }
    
    return angle;
  }
  
  
  /**
   * Builds a one-button dialog from string resources; an image resource of 0 means no picture, and
   * isError picks the alert icon instead of the info icon.
   */
  private void showMessageDialog(int title, int msg, int image, boolean isError)
  {
    final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    
    dialog.setPositiveButton(android.R.string.ok, null);
    
    dialog.setTitle(title);
    
    dialog.setMessage(msg);
    
    if (isError)
    {
      dialog.setIcon(android.R.drawable.ic_dialog_alert);
    }
    else
    {
      dialog.setIcon(android.R.drawable.ic_dialog_info);
    }
    
    if (image != 0)
    {
      ImageView img = new ImageView(this);
      img.setImageResource(image);
      dialog.setView(img);
    }
    else
    {
      dialog.setView(null);
    }
    
    dialog.show();
  }
  
  
  private void setOtherSolutionVisible(boolean vis)
  {
    // The button's enabled state doubles as a record that the two-solutions notice was already
    // shown, so the dialog appears only when the button goes from disabled to shown, not on every
    // repeat compute.
    if (!otherSolutionButton.isEnabled() && vis)
    {
      showMessageDialog(R.string.two_solutions_title, R.string.two_solutions, 0, false);
    }
    
    if (vis)
    {
      otherSolutionButton.setEnabled(true);
      otherSolutionButton.setVisibility(View.VISIBLE);
    }
    else
    {
      otherSolutionButton.setEnabled(false);
      otherSolutionButton.setVisibility(View.GONE);
    }
  }
  
  
  /**
   * Solves side-side-angle where alpha (degrees) is opposite side a and b is the other known side;
   * returns {beta, altBeta, gamma, altGamma, c, altC}, with beta opposite b and -1 in each slot
   * that has no value.
   */
  private double[] solveSsa(final double alpha, final double a, final double b)
  {
    double[] results = new double[6];
    double beta = -1;
    double altBeta = -1;
    double gamma = -1;
    double altGamma = -1;
    double c = -1;
    double altC = -1;
    
    
    // When a is at least b, beta is no larger than alpha, so its obtuse supplement plus alpha
    // would reach 180; only the acute asin result is kept.
    if (a >= b)
    {
      // 1 solution
      beta = Math.asin(b * Math.sin(Math.PI / 180 * alpha) / a) * 180 / Math.PI;
      // Angles stay in degrees and are turned into radians only for sin and asin.
      gamma = 180 - alpha - beta;
      c = a * Math.sin(gamma * Math.PI / 180) / Math.sin(Math.PI / 180 * alpha);
      
      hasSolution = true;
    }
    else if (alpha < 90 && a == (b * Math.sin(Math.PI / 180 * alpha)))
    {
      // degenerate
      beta = Math.asin(b * Math.sin(Math.PI / 180 * alpha) / a) * 180 / Math.PI;
      // Here a equals the height b times sin(alpha), so asin receives exactly 1 and beta is 90,
      // giving one right triangle.
      gamma = 180 - alpha - beta;
      c = a * Math.sin(gamma * Math.PI / 180) / Math.sin(Math.PI / 180 * alpha);
      
      hasSolution = true;
    }
    else if (alpha < 90 && a > (b * Math.sin(Math.PI / 180 * alpha)))
    {
      // 2 solutions
      beta = Math.asin(b * Math.sin(Math.PI / 180 * alpha) / a) * 180 / Math.PI;
      gamma = 180 - alpha - beta;
      c = a * Math.sin(gamma * Math.PI / 180) / Math.sin(Math.PI / 180 * alpha);
      
      hasSolution = true;
      
      // The second triangle uses the obtuse supplement of beta. Example: alpha 30, a 6, b 10 gives
      // beta 56.44, gamma 93.56, c 11.98, and altBeta 123.56, altGamma 26.44, altC 5.34.
      altBeta = 180 - beta;
      altGamma = 180 - altBeta - alpha;
      altC = a * Math.sin(altGamma * Math.PI / 180) / Math.sin(Math.PI / 180 * alpha);
      
      hasTwoSolutions = true;
    }
    else
    {
      // 0 solution
      showMessageDialog(R.string.no_solution_title, R.string.no_solution, 0, true);
    }
    
    // Slots still at -1 when there is no triangle become unknown markers again in the caller.
    results[0] = beta;
    results[1] = altBeta;
    results[2] = gamma;
    results[3] = altGamma;
    results[4] = c;
    results[5] = altC;
    
    return results;
  }
  
  
  /**
   * Same contract as readAngle but for sides: returns the ticked value and counts it, or -1 when
   * unticked or rejected; only zero and empty text are refused here.
   */
  private double readSide(EditText edit, CheckBox check)
  {
    double side = -1;
    
    if (check.isChecked())
    {
      if (edit.getText().length() != 0)
      {
        double value = Double.parseDouble(edit.getText().toString());
        if (value == 0)
        {
          showMessageDialog(R.string.incorrect_side_title, R.string.no_null_sides, 0, true);
          edit.setTextColor(Color.RED);
          inputError = true;
        }
        else
        {
          inputCount++;
          side = value;
        }
      }
      else
      {
        showMessageDialog(R.string.empty_side_title, R.string.no_empty_sides, 0, true);
        edit.setTextColor(Color.RED);
        inputError = true;
      }
    }
    
    return side;
  }
  
  
  /**
   * Law of sines with alpha opposite the known side a: returns {gamma, side opposite beta, side
   * opposite gamma}. Example: alpha 30, beta 60, a 5 gives 90, 8.66 and 10.
   */
  private double[] solveAngleAngleSide(final double alpha, final double beta, final double a)
  {
    double[] results = new double[3];
    
    double gamma = 180 - alpha - beta;
    
    results[0] = gamma;
    results[1] = a * Math.sin(beta * Math.PI / 180) / Math.sin(alpha * Math.PI / 180);
    results[2] = a * Math.sin(gamma * Math.PI / 180) / Math.sin(alpha * Math.PI / 180);
    
    hasSolution = true;
    
    return results;
  }
  
  
  /**
   * Law of sines when the known side lies between the two angles, so it is opposite the third
   * angle gamma: returns {side opposite alpha, side opposite beta, gamma}. Example: alpha 30, beta
   * 60, side 10 gives 5, 8.66 and 90.
   */
  private double[] solveAngleAngleOppositeSide(final double alpha, final double beta, final double a)
  {
    double[] results = new double[3];
    
    double gamma = 180 - alpha - beta;
    
    results[0] = a * Math.sin(alpha * Math.PI / 180) / Math.sin(gamma * Math.PI / 180);
    results[1] = a * Math.sin(beta * Math.PI / 180) / Math.sin(gamma * Math.PI / 180);
    results[2] = gamma;
    
    hasSolution = true;
    
    return results;
  }
  
  
  /**
   * Law of cosines for sides b and c around the included angle alpha: returns {angle opposite b,
   * angle opposite c, side a}. Example: b 3, c 4, alpha 90 gives a 5, then 36.87 and 53.13
   * degrees.
   */
  private double[] solveSideAngleSide(final double b, final double c, final double alpha)
  {
    double[] results = new double[3];
    
    double a = Math.sqrt(b * b + c * c - 2 * b * c * Math.cos(alpha * Math.PI / 180));
    
    // angle opposite to side b
    double beta = Math.acos((b * b - a * a - c * c) / (-2 * a * c));
    
    results[0] = beta * 180 / Math.PI;
    // The third angle comes from the 180 degree sum rather than a second acos.
    results[1] = 180 - results[0] - alpha;
    results[2] = a;
    
    hasSolution = true;
    
    return results;
  }
  
  
  // Half x b x c x sin(A)
  private double triangleArea(final double b, final double c, final double A)
  {
    // Example: b 3, c 4, A 90 gives 6.
    return b * c * Math.sin(Math.PI / 180 * A) / 2.0;
  }
  
  
  public void ComputeHdl(View view)
  {
    double alpha, beta, gamma;
    
    // Colours are reset first so a field marked red by an earlier failed compute does not stay red
    // once corrected.
    editAngleA.setTextColor(defaultTextColor);
    editAngleB.setTextColor(defaultTextColor);
    editAngleC.setTextColor(defaultTextColor);
    editSideA.setTextColor(defaultTextColor);
    editSideB.setTextColor(defaultTextColor);
    editSideC.setTextColor(defaultTextColor);
    
    // Both are built up by the read helpers below, so they must be cleared before reading.
    inputCount = 0;
    inputError = false;
    
    // An unticked field reads as -1, so after these six calls -1 marks every unknown.
    angleA = readAngle(editAngleA, checkAngleA);
    angleB = readAngle(editAngleB, checkAngleB);
    angleC = readAngle(editAngleC, checkAngleC);
    sideA = readSide(editSideA, checkSideA);
    sideB = readSide(editSideB, checkSideB);
    sideC = readSide(editSideC, checkSideC);
    
    if (!inputError)
    {
      if (inputCount < 3)
      {
        showMessageDialog(R.string.not_enough_inputs_title, R.string.three_inputs, 0, true);
      }
      else if (inputCount > 3)
      {
        showMessageDialog(R.string.too_many_inputs_title, R.string.three_inputs, 0, true);
      }
      else if ((angleA != -1) && (angleB != -1) && (angleC != -1))
      {
        // Three angles fix only the shape, not the size, so they are refused.
        showMessageDialog(R.string.only_angles_title, R.string.only_angles, 0, true);
      }
      else
      {
        // Unknown angles are -1 and are skipped so they do not lower the sum.
        double sumAng = 0;
        if (angleA != -1)
        {
          sumAng += angleA;
        }
        if (angleB != -1)
        {
          sumAng += angleB;
        }
        if (angleC != -1)
        {
          sumAng += angleC;
        }
        
        // Two known angles must leave room for a third: 100 and 80 sum to 180 and are refused; a
        // single angle is already below 180 from readAngle.
        if (sumAng >= 180)
        {
          showMessageDialog(R.string.incorrect_angles_title, R.string.bad_sum_angles, R.drawable.bad_sum_angles, true);
          if (angleA != -1) editAngleA.setTextColor(Color.RED);
          if (angleB != -1) editAngleB.setTextColor(Color.RED);
          if (angleC != -1) editAngleC.setTextColor(Color.RED);
        }
        else if ((sideA != -1) && (sideB != -1) && (sideC != -1) && ((sideA >= sideB + sideC) || (sideB >= sideA + sideC) || (sideC >= sideA + sideB)))
        {
          // Triangle inequality, checked only when all three sides are given: 1, 2, 3 fails
          // because 3 is not less than 1 + 2.
          showMessageDialog(R.string.incorrect_sides_title, R.string.bad_sum_sides, R.drawable.bad_sum_sides, true);
          editSideA.setTextColor(Color.RED);
          editSideB.setTextColor(Color.RED);
          editSideC.setTextColor(Color.RED);
        }
        else
        {
          double[] results;
          
          // Cleared here because each block below solves only while hasSolution is false.
          hasSolution = false;
          hasTwoSolutions = false;
          
          // AAS
          if ((angleA != -1) && (angleB != -1) && (sideA != -1))
          {
            // Once a solver fills in all six values, the conditions of later blocks also hold;
            // this guard stops them from solving again with derived values.
            if (!hasSolution)
            {
              // The first angle passed must be the one opposite the given side, so the results are
              // the third angle, the side opposite the second angle and the third side.
              results = solveAngleAngleSide(angleA, angleB, sideA);
              angleC = results[0];
              sideB = results[1];
              sideC = results[2];
            }
          }
          if ((angleA != -1) && (angleB != -1) && (sideB != -1))
          {
            if (!hasSolution)
            {
              // Roles swap: angle B is opposite side b, so side a comes from the second result
              // slot.
              results = solveAngleAngleSide(angleB, angleA, sideB);
              angleC = results[0];
              sideA = results[1];
              sideC = results[2];
            }
          }
          if ((angleA != -1) && (angleC != -1) && (sideA != -1))
          {
            if (!hasSolution)
            {
              // With angle C second, results[1] is the side opposite C and results[2] the side
              // opposite the computed angle B.
              results = solveAngleAngleSide(angleA, angleC, sideA);
              angleB = results[0];
              sideC = results[1];
              sideB = results[2];
            }
          }
          if ((angleA != -1) && (angleC != -1) && (sideC != -1))
          {
            if (!hasSolution)
            {
              results = solveAngleAngleSide(angleC, angleA, sideC);
              angleB = results[0];
              sideA = results[1];
              sideB = results[2];
            }
          }
          if ((angleB != -1) && (angleC != -1) && (sideC != -1))
          {
            if (!hasSolution)
            {
              results = solveAngleAngleSide(angleC, angleB, sideC);
              angleA = results[0];
              sideB = results[1];
              sideA = results[2];
            }
          }
          if ((angleB != -1) && (angleC != -1) && (sideB != -1))
          {
            if (!hasSolution)
            {
              results = solveAngleAngleSide(angleB, angleC, sideB);
              angleA = results[0];
              sideC = results[1];
              sideA = results[2];
            }
          }
          
          // ASA
          if ((angleA != -1) && (angleB != -1) && (sideC != -1))
          {
            if (!hasSolution)
            {
              // Side c lies between angles A and B, so it is opposite the computed angle C.
              results = solveAngleAngleOppositeSide(angleA, angleB, sideC);
              sideA = results[0];
              sideB = results[1];
              angleC = results[2];
            }
          }
          if ((angleA != -1) && (angleC != -1) && (sideB != -1))
          {
            if (!hasSolution)
            {
              // Side b lies between angles A and C, opposite the computed angle B.
              results = solveAngleAngleOppositeSide(angleA, angleC, sideB);
              sideA = results[0];
              sideC = results[1];
              angleB = results[2];
            }
          }
          if ((angleB != -1) && (angleC != -1) && (sideA != -1))
          {
            if (!hasSolution)
            {
              // Side a lies between angles B and C, opposite the computed angle A.
              results = solveAngleAngleOppositeSide(angleB, angleC, sideA);
              sideB = results[0];
              sideC = results[1];
              angleA = results[2];
            }
          }
          
          // SAS
          if ((angleA != -1) && (sideB != -1) && (sideC != -1))
          {
            if (!hasSolution)
            {
              // Angle A is enclosed by sides b and c.
              results = solveSideAngleSide(sideB, sideC, angleA);
              angleB = results[0];
              angleC = results[1];
              sideA = results[2];
            }
          }
          if ((angleB != -1) && (sideA != -1) && (sideC != -1))
          {
            if (!hasSolution)
            {
              // Passing side a first makes results[0] angle A and results[2] side b, which is
              // opposite the enclosed angle B.
              results = solveSideAngleSide(sideA, sideC, angleB);
              angleA = results[0];
              angleC = results[1];
              sideB = results[2];
            }
          }
          if ((angleC != -1) && (sideA != -1) && (sideB != -1))
          {
            if (!hasSolution)
            {
              results = solveSideAngleSide(sideA, sideB, angleC);
              angleA = results[0];
              angleB = results[1];
              sideC = results[2];
            }
          }
          
          // SSA
          if ((angleA != -1) && (sideA != -1) && (sideB != -1))
          {
            if (!hasSolution)
            {
              // Index map for each SSA call: slot 0 is the angle opposite the second side passed,
              // slot 2 the remaining angle and slot 4 the remaining side, with the odd slots
              // holding their alternatives; the given values are copied into the alt fields
              // unchanged.
              results = solveSsa(angleA, sideA, sideB);
              // If solveSsa finds no triangle, its -1 slots overwrite the unknowns, so no later
              // block's condition holds and hasSolution stays false.
              angleB = results[0];
              angleC = results[2];
              sideC = results[4];
              altSideA = sideA;
              altSideB = sideB;
              altSideC = results[5];
              altAngleA = angleA;
              altAngleB = results[1];
              altAngleC = results[3];
            }
          }
          if ((angleA != -1) && (sideA != -1) && (sideC != -1))
          {
            if (!hasSolution)
            {
              // Side c is passed second, so slot 0 is angle C, slot 2 angle B and slot 4 side b.
              results = solveSsa(angleA, sideA, sideC);
              angleC = results[0];
              angleB = results[2];
              sideB = results[4];
              altSideA = sideA;
              altSideB = results[5];
              altSideC = sideC;
              altAngleA = angleA;
              altAngleB = results[3];
              altAngleC = results[1];
            }
          }
          if ((angleB != -1) && (sideA != -1) && (sideB != -1))
          {
            if (!hasSolution)
            {
              // Angle B is opposite side b and side a is passed second, so slot 0 is angle A, slot
              // 2 angle C and slot 4 side c.
              results = solveSsa(angleB, sideB, sideA);
              angleA = results[0];
              angleC = results[2];
              sideC = results[4];
              altSideA = sideA;
              altSideB = sideB;
              altSideC = results[5];
              altAngleA = results[1];
              altAngleB = angleB;
              altAngleC = results[3];
            }
          }
          if ((angleB != -1) && (sideB != -1) && (sideC != -1))
          {
            if (!hasSolution)
            {
              // Side c is second: slot 0 is angle C, slot 2 angle A, slot 4 side a.
              results = solveSsa(angleB, sideB, sideC);
              angleC = results[0];
              angleA = results[2];
              sideA = results[4];
              altSideA = results[5];
              altSideB = sideB;
              altSideC = sideC;
              altAngleA = results[3];
              altAngleB = angleB;
              altAngleC = results[1];
            }
          }
          if ((angleC != -1) && (sideB != -1) && (sideC != -1))
          {
            if (!hasSolution)
            {
              // Side b is second: slot 0 is angle B, slot 2 angle A, slot 4 side a.
              results = solveSsa(angleC, sideC, sideB);
              angleB = results[0];
              angleA = results[2];
              sideA = results[4];
              altSideA = results[5];
              altSideB = sideB;
              altSideC = sideC;
              altAngleA = results[3];
              altAngleB = results[1];
              altAngleC = angleC;
            }
          }
          if ((angleC != -1) && (sideA != -1) && (sideC != -1))
          {
            if (!hasSolution)
            {
              // Side a is second: slot 0 is angle A, slot 2 angle B, slot 4 side b.
              results = solveSsa(angleC, sideC, sideA);
              angleA = results[0];
              angleB = results[2];
              sideB = results[4];
              altSideA = sideA;
              altSideB = results[5];
              altSideC = sideC;
              altAngleA = results[1];
              altAngleB = results[3];
              altAngleC = angleC;
            }
          }
          
          // SSS
          if ((sideA != -1) && (sideB != -1) && (sideC != -1))
          {
            if (!hasSolution)
            {
              // Law of cosines gives two angles and the 180 degree sum gives the third. Example:
              // sides 3, 4, 5 give C 90, B 53.13 and A 36.87.
              gamma = Math.acos((sideA * sideA + sideB * sideB - sideC * sideC) / (2 * sideA * sideB)) * 180 / Math.PI;
              beta = Math.acos((sideA * sideA + sideC * sideC - sideB * sideB) / (2 * sideA * sideC)) * 180 / Math.PI;
              alpha = 180 - gamma - beta;
              
              angleA = alpha;
              angleB = beta;
              angleC = gamma;
              
              hasSolution = true;
            }
          }
          
          if (hasSolution)
          {
            // Eight significant digits; Locale.US keeps a dot as the decimal separator so
            // Double.parseDouble can read the text again on the next compute.
            String resultFormat = "%.8g";
            
            // Only unticked fields are overwritten, so the user's inputs keep their exact text.
            if (!checkSideA.isChecked())
            {
              editSideA.setText(String.format(Locale.US, resultFormat, sideA));
            }
            if (!checkSideB.isChecked())
            {
              editSideB.setText(String.format(Locale.US, resultFormat, sideB));
            }
            if (!checkSideC.isChecked())
            {
              editSideC.setText(String.format(Locale.US, resultFormat, sideC));
            }
            
            // Converts the degree results back into the chosen unit, the inverse of readAngle: 45
            // degrees becomes 0.785398 radians or 50 grads.
            double coef = 1;
            
            if (prefs.getInt("angleUnit", 0) == 1)
            {
              coef = Math.PI / 180;
            }
            else if (prefs.getInt("angleUnit", 0) == 2)
            {
              coef = 10.0 / 9.0;
            }
            
            if (!checkAngleA.isChecked())
            {
              editAngleA.setText(String.format(Locale.US, resultFormat, angleA * coef));
            }
            if (!checkAngleB.isChecked())
            {
              editAngleB.setText(String.format(Locale.US, resultFormat, angleB * coef));
            }
            if (!checkAngleC.isChecked())
            {
              editAngleC.setText(String.format(Locale.US, resultFormat, angleC * coef));
            }
            
            // Area is half of b times c times the sine of angle A between them; all six values are
            // known at this point.
            triangleView.setTriangle((float) sideA, (float) sideB, (float) sideC, (float) angleA, (float) angleB, (float) angleC, triangleArea(sideB, sideC, angleA));
            
            // Only the two-solution SSA branch sets hasTwoSolutions, so the button is shown for
            // that case alone.
            setOtherSolutionVisible(hasTwoSolutions);
          }
          else
          {
            // Only the SSA case can end without a triangle; any button left from an earlier
            // ambiguous result is hidden.
            setOtherSolutionVisible(false);
          }
        }
      }
    }
  }
  
  
  /**
   * Restores the default input: sides ticked and set to 10 (an equilateral triangle), angles
   * unticked and empty, colours reset and the second-solution button hidden.
   */
  public void ClearHdl(View view)
  {
    hasSolution = false;
    hasTwoSolutions = false;
    
    checkSideA.setChecked(true);
    checkSideB.setChecked(true);
    checkSideC.setChecked(true);
    checkAngleA.setChecked(false);
    checkAngleB.setChecked(false);
    checkAngleC.setChecked(false);
    
    editAngleA.setTextColor(defaultTextColor);
    editAngleB.setTextColor(defaultTextColor);
    editAngleC.setTextColor(defaultTextColor);
    editSideA.setTextColor(defaultTextColor);
    editSideB.setTextColor(defaultTextColor);
    editSideC.setTextColor(defaultTextColor);
    
    editSideA.setText(String.format(Locale.US, "%.8g", 10.0));
    editSideB.setText(String.format(Locale.US, "%.8g", 10.0));
    editSideC.setText(String.format(Locale.US, "%.8g", 10.0));
    editAngleA.setText("");
    editAngleB.setText("");
    editAngleC.setText("");
    
    setOtherSolutionVisible(false);
    
    triangleView.initPaint();
  }
  
  
  /**
   * Shows the second SSA triangle using the alt fields from the last ambiguous solve.
   */
  public void OtherSolHdl(View view)
  {
    // Same degrees-to-unit factor as in ComputeHdl, read again in case the unit has changed since.
    double coef = 1;
    
    if (prefs.getInt("angleUnit", 0) == 1)
    {
      coef = Math.PI / 180;
    }
    else if (prefs.getInt("angleUnit", 0) == 2)
    {
      coef = 10.0 / 9.0;
    }
    
    // Ticked fields are left alone because the alt fields only copy those inputs.
    if (!checkSideA.isChecked())
    {
      editSideA.setText(String.format(Locale.US, "%.8g", altSideA));
    }
    if (!checkSideB.isChecked())
    {
      editSideB.setText(String.format(Locale.US, "%.8g", altSideB));
    }
    if (!checkSideC.isChecked())
    {
      editSideC.setText(String.format(Locale.US, "%.8g", altSideC));
    }
    if (!checkAngleA.isChecked())
    {
      editAngleA.setText(String.format(Locale.US, "%.8g", altAngleA * coef));
    }
    if (!checkAngleB.isChecked())
    {
      editAngleB.setText(String.format(Locale.US, "%.8g", altAngleB * coef));
    }
    if (!checkAngleC.isChecked())
    {
      editAngleC.setText(String.format(Locale.US, "%.8g", altAngleC * coef));
    }
    
    triangleView.setTriangle((float) altSideA, (float) altSideB, (float) altSideC, (float) altAngleA, (float) altAngleB, (float) altAngleC, triangleArea(altSideB, altSideC, altAngleA));
  }
  
  
  /**
   * Opens the context menu on demand; unregistering right after it opens means a long press on the
   * view does not also bring it up.
   */
  public void OverflowHdl(View view)
  {
    registerForContextMenu(view);
    openContextMenu(view);
    unregisterForContextMenu(view);
  }
  
  
  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    boolean consumed = true;
    SharedPreferences.Editor editor;
    
    switch (item.getItemId())
    {
      case R.id.submenu_deg:
        // Each unit item stores 0, 1 or 2 under angleUnit and calls onResume so the angle label
        // changes at once; the menu's checks are rebuilt from the stored value each time it opens.
        item.setChecked(!item.isChecked());
        editor = prefs.edit();
        editor.putInt("angleUnit", 0);
        editor.commit();
        onResume();
        break;
      case R.id.submenu_rad:
        item.setChecked(!item.isChecked());
        editor = prefs.edit();
        editor.putInt("angleUnit", 1);
        editor.commit();
        onResume();
        break;
      case R.id.submenu_gra:
        item.setChecked(!item.isChecked());
        editor = prefs.edit();
        editor.putInt("angleUnit", 2);
        editor.commit();
        onResume();
        break;
      case R.id.menu_landscape:
        item.setChecked(!item.isChecked());
        editor = prefs.edit();
        // isChecked now returns the toggled state, so a checked item turns landscape off and
        // onResume applies the new orientation.
        editor.putBoolean("landScape", item.isChecked());
        editor.commit();
        onResume();
        break;
      case R.id.menu_drawHeight:
        item.setChecked(!item.isChecked());
        editor = prefs.edit();
        editor.putBoolean("drwHeight", item.isChecked());
        editor.commit();
        // The height setting only changes drawing, so a redraw is enough.
        triangleView.invalidate();
        break;
      case R.id.menu_rate:
        // A market URI opens the store page of this package; if no app can handle it,
        // ActivityNotFoundException is caught and nothing happens.
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()));
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // Starting an activity from the application context rather than the activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
          this.getApplicationContext().startActivity(rateIntent);
        }
        catch (ActivityNotFoundException e)
        {
          // No app store is installed to show the page, so the app simply stays open.
        }
        break;
      case R.id.menu_help:
        showMessageDialog(R.string.help_title, R.string.help_txt, 0, false);
        break;
      default:
        consumed = super.onOptionsItemSelected(item);
        break;
    }
    
    return consumed;
  }
  
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Prefs are loaded first because the menu handlers and onResume read them.
    prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    setContentView(R.layout.main);
    
    editSideA = (EditText) findViewById(R.id.Edita);
    editSideB = (EditText) findViewById(R.id.Editb);
    editSideC = (EditText) findViewById(R.id.Editc);
    editAngleA = (EditText) findViewById(R.id.EditA);
    editAngleB = (EditText) findViewById(R.id.EditB);
    editAngleC = (EditText) findViewById(R.id.EditC);
    checkSideA = (CheckBox) findViewById(R.id.Boxa);
    checkSideB = (CheckBox) findViewById(R.id.Boxb);
    checkSideC = (CheckBox) findViewById(R.id.Boxc);
    checkAngleA = (CheckBox) findViewById(R.id.BoxA);
    checkAngleB = (CheckBox) findViewById(R.id.BoxB);
    checkAngleC = (CheckBox) findViewById(R.id.BoxC);
    triangleView = (CustomTriangleView) findViewById(R.id.Triangle);
    otherSolutionButton = (ImageButton) findViewById(R.id.SndSolBtn);
    angleLabel = (TextView) findViewById(R.id.angleLabel);
    
    // Captured before ClearHdl so the reset colour is the layout's original one; ClearHdl and
    // ComputeHdl use it to undo red error highlighting.
    defaultTextColor = editAngleB.getCurrentTextColor();
    
    // Fills the fields with the default triangle at start-up.
    ClearHdl(findViewById(R.id.mainLayout));
    
    // Insert an Adview programmatically.
    AdView mAdView = new AdView(this);
    mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
    mAdView.setAdSize(AdSize.BANNER);
    LinearLayout ll = (LinearLayout) findViewById(R.id.mainLayout);
    // Index 0 places the banner above all other children of the main layout.
    ll.addView(mAdView, 0);
    
    String deviceId = "YOUR_TEST_DEVICE_ID";
    // Requests from the emulator and the listed device are marked as test requests.
    AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(deviceId).build();
    mAdView.loadAd(request);
  }
  
  
  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, view, menuInfo);
    getMenuInflater().inflate(R.menu.context_menu, menu);
    
    // Checks mirror the stored preferences each time the menu is built, with degrees, portrait and
    // height drawn as the defaults.
    if (prefs.getInt("angleUnit", 0) == 1)
    {
      menu.findItem(R.id.submenu_rad).setChecked(true);
    }
    else if (prefs.getInt("angleUnit", 0) == 2)
    {
      menu.findItem(R.id.submenu_gra).setChecked(true);
    }
    else
    {
      menu.findItem(R.id.submenu_deg).setChecked(true);
    }
    
    if (prefs.getBoolean("landScape", false))
    {
      menu.findItem(R.id.menu_landscape).setChecked(true);
    }
    if (prefs.getBoolean("drwHeight", true))
    {
      menu.findItem(R.id.menu_drawHeight).setChecked(true);
    }
  }
  
  
  @Override
  public void onResume()
  {
    super.onResume();
    
    // Runs on each system resume and directly after a menu change, so the label and orientation
    // follow the stored values.
    if (prefs.getInt("angleUnit", 0) == 1)
    {
      angleLabel.setText(R.string.angle_txt_rad);
    }
    else if (prefs.getInt("angleUnit", 0) == 2)
    {
      angleLabel.setText(R.string.angle_txt_gra);
    }
    else
    {
      angleLabel.setText(R.string.angle_txt_deg);
    }
    
    if (prefs.getBoolean("landScape", false))
    {
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    else
    {
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }
}
