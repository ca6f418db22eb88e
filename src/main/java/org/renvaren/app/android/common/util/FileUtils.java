/*
 * Static helpers for the shared storage path, for checking that a file exists and for creating
 * folders.
 */
package org.renvaren.app.android.common.util;

import android.os.Environment;

import java.io.File;

public class FileUtils
{
	/**
	 * The device's shared storage folder.
	 */
	public static String getStoragePath()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean fileExists(String path)
	{
		return new File(path).isFile();
	}

	public static boolean createDirectory(String path)
	{
		File folder = new File(path);
		// True when the folder already exists or was made along with its parents; false when
		// mkdirs fails.
		return folder.isDirectory() || folder.mkdirs();
	}
}
