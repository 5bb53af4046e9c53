/*
 * Dialog action listener that dismisses its dialog when clicked, shared through one static
 * instance, and used as the cancel action of PicEditorActivity's apply confirmation.
 */
package com.drabelix.card.diy.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class CancelDismissListener implements QMUIDialogAction.ActionListener {
  public static final CancelDismissListener instance = new CancelDismissListener();

  @Override
  public final void onClick(QMUIDialog dialog, int index) {
    dialog.dismiss();
  }
}
