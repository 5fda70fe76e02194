package com.evvelix.obdii;

/** Implement to be notified when the users input has been recorded. */
public interface InputSavedCallback {
	
	/** An input dialog has been accepted. */
	public void onEdited();
}
