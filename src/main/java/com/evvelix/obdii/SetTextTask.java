package com.evvelix.obdii;

/**
 * A local class for setting the text lines.
*/
class SetTextTask implements Runnable {

  /**
   * The outer instance.
   */
  final AssetLoader owner;

  /**
   * The text to display.
   */
  final String text;

  /**
   * Creates a new instance.
   *
   * @param owner the outer instance.
   * @param text the text to display.
   */
  SetTextTask(AssetLoader owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run() {
    // Must run on the UI thread, since views may only be changed there. The text is fixed when the
    // task is created.
    owner.messageView.setText(text);
  }
}
