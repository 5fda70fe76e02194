package com.evvelix.obdii;

/**
 *  A private Runnable for dismissing the progress dialog on the UI thread.
 */
class DismissDialogTask implements Runnable {

  /**
   * The outer instance of the inner runnable.
   */
  final ProcessItemsTask owner;

  /**
   * Creates a new inner class instance.
   *
   * @param owner the outer instance of the inner runnable.
   */
  DismissDialogTask(ProcessItemsTask owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run() {
    // The dialog is dismissed only if still showing. Clearing the reference afterwards makes a
    // second run do nothing.
    if (owner.owner.progressDialog != null) {
      if (owner.owner.progressDialog.isShowing()) {
        owner.owner.progressDialog.dismiss();
      }

      owner.owner.progressDialog = null;
    }
  }
}
