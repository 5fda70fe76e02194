package com.evvelix.obdii;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
		if (path==null)
			return null;
		try
		{
			InputStream in=new FileInputStream(path);
			try
			{
				byte[] data=new byte[(int)new File(path).length()];
				int length=0;
				for (int n;length<data.length&&(n=in.read(data,length,data.length-length))>0;)
					length+=n;
				return new String(data,0,length);
			}
			finally
			{in.close();}
		}
		catch (IOException e)
		{return null;}
	}

	static boolean writeTextFile(String path,String text)
	{return write(new File(path),text);}

	/** Writes the text over the file; false when it cannot be written. */
	static boolean write(File file,String text)
	{
		try
		{
			OutputStream out=new FileOutputStream(file);
			try
			{out.write(text.getBytes());}
			finally
			{out.close();}
			return true;
		}
		catch (IOException e)
		{return false;}
	}
}
