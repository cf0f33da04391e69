/*
 * Makes a timestamped File path for a new picture or movie in the shared external Pictures or
 * Movies directory, optionally inside an album subfolder. getOutputMediaFile checks that storage
 * is mounted, picks the base directory by media type, creates the folder if it is missing, and
 * names the file IMG_<timestamp>.jpg or VID_<timestamp>.mp4. It returns only the path; the file
 * itself is not created. Unmounted storage and a directory that cannot be made both end in
 * FilesException.
 */
package com.zendetor.framework.android.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Files {

	public static final int MEDIA_TYPE_PICTURE = 0;
	public static final int MEDIA_TYPE_MOVIE = 1;

	private static final String MEDIA_FILE_DATE_FORMAT = "yyyyMMdd_HHmmss";
	private static final String MOVIE_FILE_FORMAT = "VID_%s.mp4";
	private static final String PICTURE_FILE_FORMAT = "IMG_%s.jpg";

	public static File getOutputMediaFile(int mediaType, String albumName)
			throws FilesException {

		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			throw new FilesException("External storage not mounted");
		}

		File albumDirectory = null;
		File mediaStorageDir = null;
		// Any media type other than MEDIA_TYPE_MOVIE falls back to Pictures, matching the naming
		// switch below.
		switch (mediaType) {
		case MEDIA_TYPE_PICTURE:
			albumDirectory = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			break;
		case MEDIA_TYPE_MOVIE:
			albumDirectory = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
			break;
		default:
			albumDirectory = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			break;
		}

		/*
		 * Create the storage directory if it does not exist.
		 */
		if (albumName != null && albumName.length() > 0) {
			mediaStorageDir = new File(albumDirectory, albumName);
		} else {
			mediaStorageDir = albumDirectory;
		}
		// mkdirs returns false for a directory that already exists, so the exists check comes
		// first to keep that case from counting as a failure. mkdirs also creates missing parents.
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			throw new FilesException("Failed to create directory: "
					+ mediaStorageDir);
		}

		// Create a media file name
		SimpleDateFormat sdf = new SimpleDateFormat(MEDIA_FILE_DATE_FORMAT,
				Locale.US);
		// The timestamp has one-second resolution, so two calls within the same second for the
		// same type and album return the same path. Locale.US keeps the digits ASCII.
		String timeStamp = sdf.format(new Date());
		File mediaFile = null;
		switch (mediaType) {
		case MEDIA_TYPE_MOVIE:
			mediaFile = new File(mediaStorageDir, String.format(MOVIE_FILE_FORMAT, timeStamp));
			break;
		case MEDIA_TYPE_PICTURE:
		default:
			mediaFile = new File(mediaStorageDir, String.format(PICTURE_FILE_FORMAT, timeStamp));
			break;
		}

		return mediaFile;
	}

	/**
	 * The shown code raises it with a message only.
	 */
	public static class FilesException extends Exception {

		private static final long serialVersionUID = 1L;

		public FilesException() {
			super();
		}

		public FilesException(String detailMessage) {
			super(detailMessage);
		}

		public FilesException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}

		public FilesException(Throwable throwable) {
			super(throwable);
		}

	}

}
