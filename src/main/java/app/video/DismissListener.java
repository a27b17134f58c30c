/*
 * Stateless confirm-dialog listener, shared through INSTANCE, whose only action is dismissing the
 * dialog.
 */
package app.video;

import dialog.ConfirmDialog;

public final class DismissListener implements ConfirmDialog.ConfirmListener
{
 public static final DismissListener INSTANCE = new DismissListener();

 @Override
 public final void onButtonClick(ConfirmDialog confirmDialog)
 {
  confirmDialog.dismiss();
 }
}
