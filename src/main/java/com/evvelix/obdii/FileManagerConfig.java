/*
 * Gives the file manager this app's file rules. New files are seeded from the "template.bas"
 * asset. A file counts as supported only if ParameterFile can read it, supported files get the
 * speed icon, and EditorActivity edits them. Every node is visible and writable.
 */
package com.evvelix.obdii;

import android.os.Environment;

import com.evvelix.filemanager.Bookmark;
import com.evvelix.filemanager.FileManagerDelegate;

import java.io.File;
import java.util.Vector;

class FileManagerConfig implements FileManagerDelegate
{
	final OBDIICommanderApplication application;

	FileManagerConfig(OBDIICommanderApplication application)
	{this.application=application;}

	@Override
	public boolean createFile(File file)
	{
		// Returns false when the asset read gives null; otherwise it returns the result of
		// ParameterFile.write.
		boolean rv=false;
		byte[] data=AssetLoader.readAsset(OBDIICommanderApplication.appContext,
				"template.bas");
		if (data!=null)
		{
			String text=new String(data);
			if (text!=null)
				rv=ParameterFile.write(file,text);
		}
		return rv;
	}

	@Override
	public boolean isVisible(Object node)
	{return true;}

	@Override
	public Bookmark[] getRoots()
	{
		// Roots are added in this order: home, phone home, external home, filesystem root, then
		// external storage. Home is the external files directory when one exists and the internal
		// one otherwise, so the same directory can be listed twice.
		Vector<Bookmark> vector=new Vector<Bookmark>();
		File internalDir=application.getFilesDir();
		File externalDir=application.getExternalFilesDir(null);
		File homeDir=externalDir!=null?externalDir:internalDir;
		if (homeDir!=null)
			vector.add(new Bookmark(application.getString(R.string.home_directory),
					homeDir));
		if (internalDir!=null)
			vector.add(new Bookmark(application.getString(R.string.phone_home_directory),
					internalDir));
		if (externalDir!=null)
			vector.add(new Bookmark(application.getString(R.string.external_home_directory),
					externalDir));
		vector.add(new Bookmark(application.getString(R.string.root_directory),
					new File(File.separator)));
		File externalStorage=Environment.getExternalStorageDirectory();
		if (externalStorage!=null)
			vector.add(new Bookmark(application.getString(R.string.memory_card),
					externalStorage));
		return vector.toArray(new Bookmark[0]);
	}

	@Override
	public Class getEditorClass()
	{return EditorActivity.class;}

	/**
	 * The whole file is parsed through ParameterFile.read, and getIconResource calls this too, so
	 * each icon lookup reads the file; 0 means no icon.
	 */
	@Override
	public boolean isSupported(File file)
	{return ParameterFile.read(file)!=null;}

	@Override
	public boolean isReadOnly(Object node)
	{return false;}

	@Override
	public int getIconResource(File file)
	{return isSupported(file)?R.drawable.speed:0;}
}
