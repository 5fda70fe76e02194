package com.evvelix.obdii;

import android.content.DialogInterface;

/**
 * The inner class to handle the loading dialog's cancel button click.
 */
class DialogCancelListener implements DialogInterface.OnClickListener {

  /**
   * The outer instance.
   */
  final AssetLoader owner;

  /**
   * Creates a new instance.
   *
   * @param owner the outer instance.
   */
  DialogCancelListener(AssetLoader owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see DialogInterface.OnClickListener#onClick(DialogInterface,int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Only the flag is cleared here. The button click itself dismisses the dialog.
    owner.running = false;
  }
}
