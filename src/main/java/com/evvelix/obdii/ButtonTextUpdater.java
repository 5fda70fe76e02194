/*
 * Relabels the fragment's buttons from the collector's current command array. Each button's
 * Integer tag indexes that array, and the label becomes the command's alias followed by its
 * formatted value, both in red.
 */
package com.evvelix.obdii;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.widget.Button;

class ButtonTextUpdater implements Runnable
{
	final ButtonsFragment owner;

	ButtonTextUpdater(ButtonsFragment owner)
	{this.owner=owner;}

	@Override
	public void run()
	{
		ObdDataCollector logger=owner.commander.getDataManager();
		// The array is stored back on the fragment, so its commands field always holds the array
		// the labels were last built from.
		owner.commands=logger.getCommandArray();
		for (Button button:owner.buttons)
		{
			Object tag=button.getTag();
			int id=0;
			// A missing or non-Integer tag leaves id at 0, so such a button shows the first
			// command.
			if (tag!=null&&tag instanceof Integer)
				id=(Integer)tag;
			// A negative or too-large id, a null array or a null command leaves the button's text
			// as it was.
			if (owner.commands!=null&&id>=0&&id<owner.commands.length)
			{
				ObdCommand command=owner.commands[id];
				if (command!=null)
				{
					String friendlyName=command.getAlias();
					String valueText=command.getFormattedValue();
					if (valueText==null)
						valueText="Unknown";
					SpannableStringBuilder builder=new SpannableStringBuilder();
					owner.appendText(builder,friendlyName,1.0f,false,
							false,false,Color.RED,0);
					owner.appendText(builder,valueText,1.0f,false,
							false,false,Color.RED,0);
					button.setText(builder);
				}
			}
		}
	}
}
