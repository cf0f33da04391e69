/*
 * Downloads the content at a URI into the app's cache directory. Each file is named after the
 * SHA-1 hash of the URI text plus ".tmp", so equal URI strings map to the same file. cache gets
 * the path from getCacheFile, fetches it through Uris.get, and copies the response body into that
 * file with Streams.transfer. I/O and hashing failures are wrapped in CacheException. Each call
 * downloads again and overwrites the file; nothing checks whether the file already exists.
 */
package com.zendetor.framework.android.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;

import org.apache.http.HttpResponse;

public class CacheManager {

	private static final String DEFAULT_ENCODING = "UTF-8";
	private static final String CACHE_FILE_SUFFIX = ".tmp";

	private final Context context;

	public CacheManager(Context context) {
		this.context = context;
	}

	protected Context getContext() {
		return this.context;
	}

	public File cache(URI uri) throws CacheException {
		File cacheFile = getCacheFile(uri);

		try {
			HttpResponse response = Uris.get(uri, null);
			Streams.transfer(response.getEntity().getContent(),
				new FileOutputStream(cacheFile));
		} catch (IOException e) {
			throw new CacheException(e);
		}

		return cacheFile;
	}

	public File getCacheFile(URI uri) throws CacheException {
		String hash = null;

		try {
			// The hash covers the UTF-8 bytes of the whole URI string, query included, so URIs
			// that differ only in the query get different files.
			hash = Bytes.toSHA1String(uri.toString().getBytes(DEFAULT_ENCODING));
		} catch (UnsupportedEncodingException e) {
			throw new CacheException(e);
		} catch (Bytes.BytesException e) {
			throw new CacheException(e);
		}

		// If Bytes returns a null hash, the result is null rather than a path.
		return hash == null ? null : new File(
			getContext().getCacheDir() + File.separator + hash + CACHE_FILE_SUFFIX);
	}

	public static class CacheException extends Exception {

		private static final long serialVersionUID = 1L;

		public CacheException() {
			super();
		}

		public CacheException(String detailMessage) {
			super(detailMessage);
		}

		public CacheException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}

		public CacheException(Throwable throwable) {
			super(throwable);
		}

	}

}
