package com.drabelix.card.diy.activity;

import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

/**
 * Shared stateless listener that only dismisses its own dialog.
 */
final class DismissButtonListener implements c.b {
  public static final DismissButtonListener instance = new DismissButtonListener();

  @Override
  public final void a(b dialog, int index) {
    dialog.dismiss();
  }
}
