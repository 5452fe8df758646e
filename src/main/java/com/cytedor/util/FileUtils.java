/*
 * File helpers that read a whole file as UTF-8 text, find a cache directory and cache files inside
 * it, and extract a zip stream into a directory. getCacheDirectory picks the base cache directory
 * on its first call and keeps it in the static cacheDir. Every later call, including those made
 * through getCacheFile, reuses that first choice even if storage state changes.
 */
package com.cytedor.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FileUtils {
	
	private static File cacheDir = null;
	
	public static String readText(File file) throws IOException {
		StringBuilder buffer = new StringBuilder();
		FileInputStream fis = new FileInputStream(file);
		try {
			InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
			char[] buf = new char[1024 * 10];
			while (true) {
				// Reads 10240-char chunks until read reports end of stream.
				int readed = isr.read(buf);
				if (readed <= 0) break;
				buffer.append(buf, 0, readed);
			}
			isr.close();
		} finally {
			fis.close();
		}
		return buffer.toString();
	}
	
	public static File getCacheDirectory(Context context, String path) {
		if (cacheDir == null) {
			// Uses external storage when it is mounted. Before FROYO the
			// Android/data/<package>/cache path is built by hand.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					cacheDir = context.getExternalCacheDir();
				} else {
					cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/cache/");
				}
			} else {
				cacheDir = context.getCacheDir();
			}
			// Falls back to internal cache when the external lookup returned null.
			if (cacheDir == null) cacheDir = context.getCacheDir();
			if (cacheDir != null) if (cacheDir.exists() == false) cacheDir.mkdirs();
		}
		File dir;
		if (path == null) {
			dir = cacheDir;
		} else {
			dir = new File(cacheDir, path);
		}
		// mkdir creates only the last path segment, so a nested path needs its parents to exist
		// already.
		if (dir.exists() == false) dir.mkdir();
		return dir;
	}
	
	public static File getCacheFile(Context context, String category, String url) {
		String filename = url.replaceFirst("https?:\\/\\/", "").replaceAll("[^a-zA-Z0-9.]", "_");
		return new File(getCacheDirectory(context, category), filename);
	}
	
	public static boolean unzip(InputStream zipFileInputStream, File destDirectory) {
		boolean result = false;
		if (zipFileInputStream != null && destDirectory != null) {
			int readed;
			byte[] buffer = new byte[1024];
			try {
				if (destDirectory.exists() == false) destDirectory.mkdir();
				// The trailing separator makes the prefix check reject a sibling such as dest2
				// when dest is the target.
				String destPath = destDirectory.getCanonicalPath() + File.separator;
				ZipInputStream zis = new ZipInputStream(zipFileInputStream);
				ZipEntry ze = null;
				while ((ze = zis.getNextEntry()) != null) {
					String filename = ze.getName();
					File unzippedFile = new File(destDirectory, filename);
					// Canonical paths resolve .. segments, so an entry like ../x falls outside
					// destPath. It aborts the extraction, keeping the entries already written, and
					// makes the method return false.
					if (!unzippedFile.getCanonicalPath().startsWith(destPath)) {
						throw new IOException("Entry is outside of the target directory: " + filename);
					}
					Logger.debug("file unzip : " + unzippedFile.getAbsoluteFile());
					// Parents are created for each entry because an archive may list a file before
					// its directory.
					unzippedFile.getParentFile().mkdirs();
					if (ze.isDirectory()) {
						unzippedFile.mkdir();
						continue;
					}
					FileOutputStream fos = new FileOutputStream(unzippedFile);
					try {
						while ((readed = zis.read(buffer)) > 0) {
							fos.write(buffer, 0, readed);
						}
					} finally {
						fos.close();
					}
				}
				zis.closeEntry();
				zis.close();
				result = true;
				Logger.debug("Done");
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		return result;
	}
}
