/*
 * Runnable that asks the activity to rebuild its options menu when it runs.
 */
package com.evvelix.obdii;

class MenuInvalidator implements Runnable
{
	final OBDIICommanderActivity activity;

	MenuInvalidator(OBDIICommanderActivity activity)
	{this.activity=activity;}

	@Override
	public void run()
	{activity.invalidateOptionsMenu();}
}
