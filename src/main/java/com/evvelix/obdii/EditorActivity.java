package com.evvelix.obdii;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

/**
 * Edits the Gauge BASIC program whose file Uri is the intent's data, in a ProgramFragment.
 */
public class EditorActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Uri data=getIntent().getData();
		if (data!=null)
			setTitle(data.getLastPathSegment());
		if (savedInstanceState==null)
			getFragmentManager().beginTransaction().add(android.R.id.content,new ProgramFragment()).commit();
	}
}
