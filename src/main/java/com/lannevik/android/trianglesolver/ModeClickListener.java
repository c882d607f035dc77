/*
 * Cycles the shared triangle view's mode through 0, 1 and 2, then back to 0, on every click, then
 * calls the view's sortSides.
 */
package com.lannevik.android.trianglesolver;

import android.view.View;

class ModeClickListener implements View.OnClickListener {
  final CustomTriangleView triangleView;

  ModeClickListener(CustomTriangleView t) {
    triangleView = t;
  }

  @Override
  public void onClick(View v) {
    triangleView.mode = (triangleView.mode + 1) % 3;
    triangleView.sortSides();
  }
}
