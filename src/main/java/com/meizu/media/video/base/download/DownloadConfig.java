/*
 * Computes the download and cache directory paths once, at class load, from the public Movies
 * directory and CommonUtil.getCachePath(), each with "/download" appended.
 */
package com.meizu.media.video.base.download;

import android.os.Environment;

import com.meizu.media.video.base.util.CommonUtil;

public class DownloadConfig {
	public static String moviesSubDir = "/" + Environment.DIRECTORY_MOVIES;
	public static String moviesDirPath = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
			.toString();
	public static String downloadSubDir = "/download";
	public static String tencentSubDir = "/Tencent";
	public static String relativeDownloadDir = downloadSubDir;
	/**
	 * Built from relativeDownloadDir at class load; later assignments to it do not change this
	 * path.
	 */
	public static String downloadDirPath = moviesDirPath + relativeDownloadDir;
	public static String cacheDirPath = CommonUtil.getCachePath()
			+ relativeDownloadDir;
	public static boolean enabled = true;
}
