/*
 * Hosts the editable parameter table. onCreateView builds the TableModel and TableView under a
 * toolbar and restores the saved zoom. onStart fills one row per stored ParamInfo by parsing its
 * XML into an ObdCommand. If the table changed, onPause rewrites the whole database from the table
 * and reloads the collector's commands. Zoom, undo, redo, insert and delete each play a beep
 * first, then act on the table or the current selection. onStart and onPause use the table, store
 * and logger that onCreateView sets up.
 */
package com.evvelix.obdii;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvelix.logging.Logger;
import com.evvelix.obdii.layout.Column;
import com.evvelix.obdii.layout.Row;
import com.evvelix.obdii.layout.RangePair;
import com.evvelix.obdii.layout.TableListener;
import com.evvelix.obdii.layout.TableModel;
import com.evvelix.obdii.layout.TableView;
import com.evvelix.obdii.params.ParamInfo;
import com.evvelix.obdii.params.DatabaseManager;

/**
 * Editable table of the stored parameters. Rows load from the database on start and are
 * written back on pause when modified.
 */
public class ParameterFragment extends Fragment
{
	private final String tag=getClass().getName();
	/**
	 * Set in onAttach; other classes in the package use it to build dialogs.
	 */
	Activity activity;
	/**
	 * Stays null unless the host is an OBDIICommanderActivity, which onCreateView and undo
	 * require.
	 */
	private OBDIICommanderActivity commander;
	private SharedPreferences preferences;
	TableModel table;
	private TableView view;
	private ObdDataCollector logger;
	private DatabaseManager store;
	private LinearLayout layout;
	private ToolbarScrollView header;
	/**
	 * Zoom factor applied to both axes; it is kept in the "zoom" preference with a default of 1.0.
	 */
	private float zoom=1.0f;
	private ParamInfo[] rows;
	private ObdCommand[] cells;
	private TableListener listener=new ParameterEditListener(this);

	private void playSound(int soundId)
	{
		if (player!=null)
			player.release();
		// The previous player is released and then replaced, so only one beep plays at a time.
		player=MediaPlayer.create(activity,soundId);
		player.start();
	}

	private MediaPlayer player;

	/**
	 * Table columns don't follow the getter order: mode and PID go to columns 6 and 7, and
	 * mnemonic through calibration go to 0 to 5. onPause reads the same indices back, so the two
	 * must change together.
	 */
	private void fillRow(int y,ObdCommand cmd,Object obj)
	{
		table.initValue(y,6,cmd.getMode());
		table.initValue(y,7,cmd.getPid());
		table.initValue(y,0,cmd.getMnemonic());
		table.initValue(y,1,cmd.getAlias());
		table.initValue(y,2,cmd.getDescription());
		table.initValue(y,3,cmd.getUnits());
		table.initValue(y,4,cmd.getFormat());
		table.initValue(y,5,cmd.getCalibration());
		// The row tag keeps the ParamInfo the row came from.
		Row row=table.getRow(y);
		if (row!=null)
			row.setTag(obj);
	}

	final boolean isEditable()
	{return true;}

	/**
	 * Each step adds 0.1 to both axes and commits it at once, so 1.0 becomes 1.1. There is no
	 * upper bound.
	 */
	final void zoomIn()
	{
		playBeep();
		zoom+=0.1f;
		view.setZoom(zoom,zoom);
		SharedPreferences.Editor editor=preferences.edit();
		if (editor!=null)
		{
			editor.putFloat("zoom",zoom);
			editor.commit();
		}
	}

	/**
	 * Steps down by 0.1 only while zoom exceeds 0.1; the beep still plays when that floor blocks
	 * the change.
	 */
	final void zoomOut()
	{
		playBeep();
		if (zoom>0.1f)
		{
			zoom-=0.1f;
			view.setZoom(zoom,zoom);
			SharedPreferences.Editor editor=preferences.edit();
			if (editor!=null)
			{
				editor.putFloat("zoom",zoom);
				editor.commit();
			}
		}
	}

	/**
	 * Undo always runs when commander.isReady() is true. Otherwise it runs only at undo depth 0,
	 * and any deeper level shows a notice dialog instead.
	 */
	final void undo()
	{
		playBeep();
		if (commander.isReady())
		{
			table.undo();
			view.postInvalidate();
		}
		else if (table.getUndoDepth()==0)
		{
			table.undo();
			view.postInvalidate();
		}
		else
		{
			AlertDialog.Builder builder=new AlertDialog.Builder(activity);
			builder.setTitle("Multi-Level Undo");
			builder.setMessage("The multi-level undo capability is reserved " +
					"for users of the paid version of this app.");
			builder.setCancelable(false);
			builder.setPositiveButton(android.R.string.ok,
					new EmptyDialogClickListener(this));
			builder.show();
		}
	}

	final void redo()
	{
		playBeep();
		table.redo();
		view.postInvalidate();
	}

	/**
	 * With no selection, or a selection that passes neither shape test, only the beep happens.
	 */
	final void insertRowsAtSelection()
	{
		playBeep();
		RangePair pair=view.getSelection();
		if (pair!=null)
			if (pair.hasExpectedSecondLength())
			{
				// Rows open over the selection's own rectangle.
				int startRow=pair.getStartRow();
				int startColumn=pair.getStartColumn();
				int endRow=pair.getEndRow();
				int endColumn=pair.getEndColumn();
				table.insertRows(startRow,startColumn,endRow,endColumn);
				table.refresh();
			}
			else if (pair.matchesNeitherLength())
			{
				int startRow=pair.getStartRow();
				int endRow=pair.getEndRow();
				// whole rows: every column
				table.insertRows(startRow,0,endRow,7);
				table.refresh();
			}
	}

	/**
	 * Uses the same selection rules as insertRowsAtSelection.
	 */
	final void deleteSelectedRows()
	{
		playBeep();
		RangePair pair=view.getSelection();
		if (pair!=null)
			if (pair.hasExpectedSecondLength())
			{
				// The selection's own rectangle is removed.
				int startRow=pair.getStartRow();
				int startColumn=pair.getStartColumn();
				int endRow=pair.getEndRow();
				int endColumn=pair.getEndColumn();
				table.deleteRows(startRow,startColumn,endRow,endColumn);
				table.refresh();
			}
			else if (pair.matchesNeitherLength())
			{
				int startRow=pair.getStartRow();
				int endRow=pair.getEndRow();
				// whole rows: every column
				table.deleteRows(startRow,0,endRow,7);
				table.refresh();
			}
	}

	private void playBeep()
	{playSound(R.raw.beep);}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Logger.warn(tag,"onActivityCreated");
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		Logger.warn(tag,"onAttach");
		this.activity=activity;
		if (this.activity instanceof OBDIICommanderActivity)
			commander=(OBDIICommanderActivity)this.activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Logger.warn(tag,"onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater,container,savedInstanceState);
		Logger.warn(tag,"onCreateView");
		preferences=Preferences.getPreferences(activity);
		zoom=preferences.getFloat("zoom",1.0f);
		table=new TableModel(50,8,250,24,null);
		table.setRowHeaderWidth(62);
		// Row height is 24 * 1.5 = 36.
		table.setRowHeight((int)(24*1.5));
		table.setColumnTitle(6,"MODE");
		table.setColumnTitle(7,"PID / TRIGGER");
		table.setColumnTitle(0,"MNEMONIC");
		table.setColumnTitle(1,"ALIAS");
		table.setColumnTitle(2,"DESCRIPTION");
		table.setColumnTitle(3,"UNITS");
		table.setColumnTitle(4,"FORMAT");
		table.setColumnTitle(5,"CALIBRATION");
		// Row and column headers get the same white-on-blue colors as the table header.
		Row[] rows=table.getRows();
		if (rows!=null)
			for (Row row:rows)
			{
				row.setBackgroundColor(Color.BLUE);
				row.setTextColor(Color.WHITE);
			}
		Column[] cols=table.getColumns();
		if (cols!=null)
			for (Column col:cols)
			{
				col.setBackgroundColor(Color.BLUE);
				col.setTextColor(Color.WHITE);
			}
		table.setHeaderBackgroundColor(Color.BLUE);
		table.setHeaderTextColor(Color.WHITE);
		layout=new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		header=new ToolbarScrollView(this,activity);
		layout.addView(header);
		view=new TableView(activity,table,16.0f);
		view.addListener(listener);
		view.setZoom(zoom,zoom);
		layout.addView(view);
		// The database and data collector are taken from the host here, which onStart and onPause
		// depend on.
		store=commander.getDatabase();
		logger=commander.getDataManager();
		return layout;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Logger.warn(tag,"onDestroy");
	}

	// this method is called to push the edits back to the database
	@Override
	public void onPause()
	{
		super.onPause();
		Logger.debug(tag,"onPause> started");
		// onResume clears the flag after onStart's load, so only edits made since then cause a
		// save.
		if (table.isModified())
		{
			if (store!=null)
			{
				// Saving replaces everything: every stored parameter is deleted, then the rows are
				// inserted again.
				ParamInfo[] infos=store.getAllParams();
				if (infos!=null)
					for (ParamInfo info:infos)
						store.deleteParamInTransaction(info);
				table.compact();
				int rowCount=table.getRowCount();
				for (int y=0;y<rowCount;y++)
				{
					String mode=table.getValue(y,6);
					String triggerId=table.getValue(y,7);
					String mnemonic=table.getValue(y,0);
					String alias=table.getValue(y,1);
					String description=table.getValue(y,2);
					String units=table.getValue(y,3);
					String format=table.getValue(y,4);
					String calibration=table.getValue(y,5);
					// A row with no mnemonic is skipped, so its parameter is lost, because every
					// stored parameter was deleted above.
					if (mnemonic!=null)
					{
						ObdCommand cmd=new ObdCommand();
						// Mnemonic and alias are stored upper-case with spaces turned into
						// underscores, so "engine rpm" becomes "ENGINE_RPM". The mnemonic also
						// goes into the new ParamInfo with the XML.
						mnemonic=mnemonic.toUpperCase().replace(' ','_');
						if (alias!=null)
							alias=alias.toUpperCase().replace(' ','_');
						cmd.setMode(mode);
						cmd.setPid(triggerId);
						cmd.setMnemonic(mnemonic);
						cmd.setAlias(alias);
						cmd.setDescription(description);
						cmd.setUnits(units);
						cmd.setFormat(format);
						cmd.setCalibration(calibration);
						String xml=cmd.toXml();
						ParamInfo info=null;
						if (info!=null)
						{
							info.setXml(xml);
							store.updateParam(info);
						}
						else
						{
							info=new ParamInfo(mnemonic,xml);
							store.insertParam(info);
						}
					}
				}
			}
			// Runs whenever the table was modified, even when store is null.
			logger.loadCommands();
		}
		Logger.debug(tag,"onPause> finished");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Logger.warn(tag,"onResume");
		table.setModified(false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		Logger.warn(tag,"onSaveInstanceState");
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Logger.warn(tag,"onStart");
		// Without a database, rows and cells stay null and the table keeps only what onCreateView
		// built.
		if (store!=null)
		{
			// cells runs parallel to rows, one parsed command per stored parameter and in the same
			// order.
			rows=store.getAllParams();
			if (rows!=null)
			{
				cells=new ObdCommand[rows.length];
				Logger.debug(tag,"onStart> started creating table");
				for (int y=0;y<rows.length;y++)
				{
					ParamInfo info=rows[y];
					String xml=info.getXml();
					// Each row's XML is parsed anew, and fillRow keeps the ParamInfo as the row
					// tag.
					ObdCommand cmd=new ObdCommand(xml);
					cells[y]=cmd;
					fillRow(y,cmd,info);
				}
				Logger.debug(tag,"onStart> finished creating table");
			}
			else
				cells=null;
		}
		else
		{
			rows=null;
			cells=null;
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		Logger.warn(tag,"onStop");
	}
}
