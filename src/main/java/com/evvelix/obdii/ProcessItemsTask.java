package com.evvelix.obdii;

import java.util.Vector;

/**
 * An internal Runnable for processing the discovered asset files.
 */
class ProcessItemsTask implements Runnable {


  /**
   * The outer object.
   */
  final AssetLoader owner;

  /**
   * Creates a new instance.
   *
   * @param owner the outer object.
   */
  ProcessItemsTask(AssetLoader owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run() {
    // Unchecked cast: items must hold only String paths, or this loop throws ClassCastException.
    for (String path : (Vector<String>) owner.items) {
      owner.installAsset(path, owner.installPath);
    }

    // The dialog is dismissed on the UI thread because views may only be touched there.
    owner.activity.runOnUiThread(new DismissDialogTask(this));
  }

}
