package com.evvelix.obdii;

import com.evvelix.filemanager.FileUtilities;

import java.io.File;

/**
 * Reads and writes the Gauge BASIC program files, in the platform's default charset.
 */
final class ParameterFile {

	/** The text of a Gauge BASIC program: a .bas file that can be read. Null for any other file. */
	static String read(File file)
	{
		if (file==null||!file.isFile()||!file.getName().toLowerCase().endsWith(".bas"))
			return null;
		return readFile(file.getPath());
	}

	/** The file's text, or null when the path is null or the file cannot be read. */
	static String readFile(String path)
	{
		byte[] data=path!=null?FileUtilities.readBytes(new File(path)):null;
		return data!=null?new String(data):null;
	}

	static boolean writeTextFile(String path,String text)
	{return write(new File(path),text);}

	/** Writes the text over the file; false when it cannot be written. */
	static boolean write(File file,String text)
	{return FileUtilities.writeBytes(file,text.getBytes());}
}
