/*
 * Draws a triangle scaled to fit the view, labelled with its angles, sides, optional altitude and
 * area. setTriangle stores the sides and the angles in degrees and picks the display unit for
 * angles, then sortSides decides which side is the base and which angle sits at each corner, and
 * updateGeometry turns that into screen coordinates and requests a redraw. onMeasure reruns
 * updateGeometry whenever the size changes, while onDraw only reads the shared fields. Clicks go
 * to a ModeClickListener that is handed this view.
 */
package com.lannevik.android.trianglesolver;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.View;

public class CustomTriangleView extends View
{

	private Paint paint = new Paint();

	/**
	 * Until onMeasure runs, these defaults are used, so initPaint's text size starts at 480/20 =
	 * 24.
	 */
	private int viewWidth = 480;
	private int viewHeight = 480;

	/*
	 * info on current triangle shape
	 */
	private float sideA, sideB, sideC, angleA, angleB, angleC;
	/**
	 * After sortSides these name screen positions, not lengths: "longest" is the base, "middle"
	 * the left side and "shortest" the right side. Modes 1 and 2 rotate them so the names no
	 * longer match the lengths.
	 */
	private String longestSideLabel, middleSideLabel, shortestSideLabel;
	private float longestSide, middleSide, shortestSide;
	private String firstAngleLabel, secondAngleLabel, thirdAngleLabel;
	/**
	 * firstAngle sits at the left base corner between the base and the left side, secondAngle at
	 * the right base corner, and thirdAngle at the apex.
	 */
	private float firstAngle, secondAngle, thirdAngle;
	private double area;
	/**
	 * Distance from apex to base line in triangle units, set by updateGeometry and shown as the h
	 * label.
	 */
	private float altitude;

	/*
	 * scales angles from degrees into the displayed angle unit
	 */
	private float angleScale;

	/*
	 * geometrical coordinates
	 */
	private float baseLeftY, baseLeftX, baseRightX, baseRightY, apexX, apexY;

	/*
	 * Index of display mode regarding position of 
	 * panel info
	 */
	int mode = 0; 
	
	/*
	 * preferences
	 */
	private SharedPreferences prefs;

	/****************************************************************************
	 *
	 *  Constructor
	 *  
	 ****************************************************************************/
	public CustomTriangleView(Context context, AttributeSet attrs){
		super(context, attrs);

		// Must come before initPaint, because initPaint calls setTriangle, which reads prefs.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		initPaint();
		setOnClickListener(new ModeClickListener(this));
	}

	/****************************************************************************
	 *
	 *  Utility to draw a label on canvas
	 *  
	 ****************************************************************************/
	private void drawLabel(Canvas canvas, float x, float y, float alpha, String section, Paint paint, float value) {
		// %.5g keeps five significant digits, so 43.301 prints as 43.301. Formatting uses the
		// default locale.
		String labelString = section + "=" + String.format("%.5g", value);

		// The rotation of alpha degrees around (x, y) is undone by restore, so later drawing is
		// not rotated.
		canvas.save(); 
		canvas.rotate(alpha, x, y); 
		canvas.drawText(labelString, x, y, paint); 
		canvas.restore();
	}

	/****************************************************************************
	 *
	 *  update geometry when size of canvas changes or mode change or new data
	 *  
	 ****************************************************************************/
	private void updateGeometry() {
		// An obtuse angle at the base puts the apex beyond that end of the base, so the width to
		// fit runs from the leftmost to the rightmost corner. scaleFactor changes with
		// viewWidth/width.
		float apexOffset = FloatMath.cos(firstAngle * ((float)Math.PI / 180))*middleSide;
		// Example: base 10, left side 8, first angle 120 gives apexOffset -4, left -4 and width 10
		// - (-4) = 14. An equilateral triangle of side 10 gives offset 5, left 0 and width 10.
		float left = Math.min(0, apexOffset);
		float width = Math.max(longestSide, apexOffset) - left;
		// The span fills 80% of the width, so 480 * 0.8 / 10 = 38.4 pixels per unit for the
		// equilateral case.
		float scaleFactor = viewWidth * 0.8f / width;

		// Equilateral side 10 gives an altitude of about 8.66, which is about 332.5 px and fits
		// under 384.
		altitude = FloatMath.sin(firstAngle * ((float)Math.PI / 180))*middleSide;
		float heightTriangle = altitude * scaleFactor;

		// If the triangle is too tall, scaling by height instead keeps it inside both dimensions.
		if(heightTriangle > viewHeight * 0.8f){
			scaleFactor = viewHeight * 0.8f / altitude;
			heightTriangle = altitude * scaleFactor;
		}

		// Screen y grows downward, so putting the base half the height below the centre centres
		// the triangle vertically.
		baseLeftY = heightTriangle / 2.0f+ viewHeight /2;
		baseRightY = baseLeftY;

		// Centres the horizontal span from left to left + width, including an apex beyond either
		// end of the base.
		baseLeftX = viewWidth/2 - (left + width /2.0f) * scaleFactor;
		baseRightX = baseLeftX + longestSide * scaleFactor;

		apexX = baseLeftX + FloatMath.cos(firstAngle * ((float)Math.PI / 180))*scaleFactor*middleSide;
		// Minus because the apex lies above the base on screen.
		apexY = baseLeftY - FloatMath.sin(firstAngle * ((float)Math.PI / 180))*scaleFactor*middleSide;

		invalidate();
	}

	/****************************************************************************
	 *
	 *  sort the sides to display in different panel position
	 *  
	 ****************************************************************************/
	final void sortSides(){
		// Because the tests use >=, ties go to a before b before c, so an equilateral triangle
		// takes this branch.
		if(sideA >= sideB && sideA >= sideC){

			longestSideLabel = "a";
			longestSide = sideA;
			middleSideLabel = "c";
			middleSide = sideC;
			shortestSideLabel = "b";
			shortestSide = sideB;

			firstAngleLabel = "B";
			firstAngle = angleB;
			secondAngleLabel = "C";
			secondAngle = angleC;
			thirdAngleLabel = "A";
			thirdAngle = angleA;
		}
		else if(sideB >= sideC && sideB >= sideA){

			longestSideLabel = "b";
			longestSide = sideB;
			middleSideLabel = "a";
			middleSide = sideA;
			shortestSideLabel = "c";
			shortestSide = sideC;

			firstAngleLabel = "C";
			firstAngle = angleC;
			secondAngleLabel = "A";
			secondAngle = angleA;
			thirdAngleLabel = "B";
			thirdAngle = angleB;
		}
		else{
			longestSideLabel = "c";
			longestSide = sideC;
			middleSideLabel = "b";
			middleSide = sideB;
			shortestSideLabel = "a";
			shortestSide = sideA;

			firstAngleLabel = "A";
			firstAngle = angleA;
			secondAngleLabel = "B";
			secondAngle = angleB;
			thirdAngleLabel = "C";
			thirdAngle = angleC;
		}

		// Rotate the displayed triangle if mode 1 or 2
		if(mode == 1) {
			String tmpString = longestSideLabel;
			float tmpFloat = longestSide;
			longestSideLabel = middleSideLabel;
			longestSide = middleSide;
			middleSideLabel = shortestSideLabel;
			middleSide = shortestSide;
			shortestSideLabel = tmpString;
			shortestSide = tmpFloat;

			tmpString = firstAngleLabel;
			tmpFloat = firstAngle;
			firstAngleLabel = thirdAngleLabel;
			firstAngle = thirdAngle;
			thirdAngleLabel = secondAngleLabel;
			thirdAngle = secondAngle;
			secondAngleLabel = tmpString;
			secondAngle = tmpFloat;
		}             
		else if(mode == 2) {
			String tmpString = longestSideLabel;
			float tmpFloat = longestSide;
			longestSideLabel = shortestSideLabel;
			longestSide = shortestSide;
			shortestSideLabel = middleSideLabel;
			shortestSide = middleSide;
			middleSideLabel = tmpString;
			middleSide = tmpFloat;

			tmpString = firstAngleLabel;
			tmpFloat = firstAngle;
			firstAngleLabel = secondAngleLabel;
			firstAngle = secondAngle;
			secondAngleLabel = thirdAngleLabel;
			secondAngle = thirdAngle;
			thirdAngleLabel = tmpString;
			thirdAngle = tmpFloat;
		}

		// Corner positions depend on the new base, left side and first angle.
		updateGeometry();
	}

	/****************************************************************************
	 *
	 *  initialise paint
	 *  
	 ****************************************************************************/
	public void initPaint() {
		paint.setAntiAlias(true);
		// Integer division, so the text size is viewWidth / 20 rounded down.
		paint.setTextSize(viewWidth/ 20);
		paint.setTextAlign(Align.CENTER);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		// Starts with an equilateral triangle of side 10, whose area is √3/4 · 100 ≈ 43.301.
		setTriangle(10.0f, 10.0f, 10.0f, 60.0f, 60.0f, 60.0f, 43.301f);
	}

	/****************************************************************************
	 *
	 *  set new triangle info
	 *  
	 ****************************************************************************/
	public void setTriangle(float a, float b, float c, float angleA, float angleB, float angleC, double area){
		this.sideA = a;
		this.sideB = b;
		this.sideC = c;
		this.angleA = angleA;
		this.angleB = angleB;
		this.angleC = angleC;
		this.area = area;

		// angles are provided in degrees, preferences may ask for output in radians or gradians
		if (prefs.getInt("angleUnit", 0) == 1){
			// Only the labels use angleScale. Geometry and label rotation always use degrees.
			angleScale = (float)Math.PI / 180;
		}
		else if (prefs.getInt("angleUnit", 0) == 2){
			angleScale = 200.0f / 180.0f;
		}
		else angleScale = 1.0f;

		sortSides();
	}

	/****************************************************************************
	 *
	 *  draw on canvas
	 *  
	 ****************************************************************************/
	@Override
	protected void onDraw(Canvas canvas) {

		// draw sides of triangle
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);
		canvas.drawLine(baseLeftX, baseLeftY, baseRightX, baseRightY, paint);
		canvas.drawLine(apexX, apexY, baseRightX, baseRightY, paint);
		canvas.drawLine(baseLeftX, baseLeftY, apexX, apexY, paint);

		// A width of 0 draws hairlines, so text is not thickened by FILL_AND_STROKE.
		paint.setStrokeWidth(0);

		// draw altitude
		if(prefs.getBoolean("drwHeight", true)){
			paint.setColor(Color.MAGENTA);
			paint.setStrokeWidth(2);
			// The vertical line runs down to the base line. When a base angle is obtuse, its foot
			// lies outside the base.
			canvas.drawLine(apexX, apexY, apexX, baseLeftY, paint);

			paint.setStrokeWidth(0);
			paint.setColor(Color.MAGENTA);

			// The label goes on the side of the altitude facing the view's centre, rotated 270° to
			// read upward.
			if(apexX>=viewWidth/2)
				drawLabel(canvas, apexX-6, (baseLeftY + apexY)/2, 270, "h", paint, altitude);
			else 
				drawLabel(canvas, apexX+22, (baseLeftY + apexY)/2, 270, "h", paint, altitude);

		}

		// draw angles
		paint.setColor(Color.CYAN);
		// Base angle labels sit 22 px below their corners, and the apex label sits just above the
		// apex.
		drawLabel(canvas, baseLeftX, baseLeftY+22, 0, firstAngleLabel, paint, firstAngle * angleScale);
		drawLabel(canvas, baseRightX, baseRightY+22, 0, secondAngleLabel, paint, secondAngle * angleScale);
		drawLabel(canvas, apexX, apexY-4, 0, thirdAngleLabel, paint, thirdAngle * angleScale);

		// draw sides
		paint.setColor(Color.YELLOW);

		// Rotating by secondAngle degrees lays the text along the right side. Rotating by
		// -firstAngle lays it along the left side, which rises to the right.
		drawLabel(canvas, (baseRightX + apexX)/2 + 15, (baseRightY + apexY)/2 + 10, secondAngle, shortestSideLabel, paint, shortestSide);
		drawLabel(canvas, (baseLeftX + apexX)/2 - 15, (baseLeftY + apexY)/2 + 10, -firstAngle, middleSideLabel, paint, middleSide);
		drawLabel(canvas, (baseLeftX + baseRightX)/2, baseLeftY-6, 0, longestSideLabel, paint, longestSide);

		// draw area
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Align.LEFT);
		String areaString = getResources().getString(R.string.area_label)+String.format(" : %.5g", area);
		canvas.drawText(areaString, 20, 40, paint); 
		// Restored because drawLabel relies on centred text.
		paint.setTextAlign(Align.CENTER);

	}

	/****************************************************************************
	 *
	 *  update geometry when size of canvas changes
	 *  
	 ****************************************************************************/
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		// When the height is not fixed, the view is made square.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY){
			viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		}
		else{
			viewHeight = viewWidth;
		}

		paint.setTextSize(viewWidth/ 20);
		setMeasuredDimension(viewWidth, viewHeight);
		// Recomputes coordinates for the new size.
		updateGeometry();
	}

}
