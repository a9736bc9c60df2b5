package com.seltator.zoom.commons;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.seltator.zoom.app.ZooMActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The zips Upload sends: the XML exports of one upload pass (zip), and the database with the
 * log files after a full upload (createZIPFromDBAndLog).
 */
public class Compress {

	private static final int BUFFER = 4096;

	private String[] files;
	private String zipFileName;

	public Compress() {
	}

	/**
	 * @param files table names whose exports root/uploadXML/&lt;name&gt;.xml go into the zip
	 * @param zipFileName name of the zip, written to root/uploadXML
	 */
	public Compress(String[] files, String zipFileName) {
		this.files = files;
		this.zipFileName = zipFileName;
	}

	/** Zips the XML exports named in the constructor into root/uploadXML/zipFileName. */
	public void zip() {
		String folder = ZooMActivity.root + Constant.UPLOAD_XML_PATH;
		File[] entries = new File[files.length];
		for (int i = 0; i < files.length; i++)
			entries[i] = new File(folder + "/" + files[i] + ".xml");
		writeZip(new File(folder + "/" + zipFileName), entries);
	}

	/**
	 * Zips the database file and the log files into root/&lt;loginName&gt;.zip, the file Upload
	 * sends after a full upload.
	 */
	public void createZIPFromDBAndLog() {
		File[] entries = new File[] {
				getDataBaseFile(),
				new File(Environment.getExternalStorageDirectory() + "/" + Constant.LOGGER),
				new File("data/data/com.seltator.zoom/" + Constant.LOGGER),
				new File(ZooMActivity.root + "/" + Constant.APP_LOG_FILE)
		};
		String loginName = Global.getInstance().getAppDO().loginName;
		writeZip(new File(ZooMActivity.root + "/" + loginName + ".zip"), entries);
	}

	/** The file DBConnect opens: the context's database path, else DB_PATH. */
	private File getDataBaseFile() {
		Context context = Global.getInstance().getMainContext();
		if (context != null)
			return context.getDatabasePath(Constant.DB_NAME);
		return new File(Constant.DB_PATH + Constant.DB_NAME);
	}

	/**
	 * Writes the existing files of entries into zipFile (replacing it), each under its own name.
	 * If writing fails, no zip is left behind.
	 */
	private void writeZip(File zipFile, File[] entries) {
		ZipOutputStream zos = null;
		boolean failed = false;
		try {
			if (zipFile.getParentFile() != null && !zipFile.getParentFile().exists())
				zipFile.getParentFile().mkdirs();
			zos = new ZipOutputStream(new FileOutputStream(zipFile));
			byte[] buffer = new byte[BUFFER];
			HashSet<String> names = new HashSet<String>();
			for (File entry : entries) {
				if (entry == null || !entry.isFile()) {
					Log.d("Compress", "Not zipped, missing: " + entry);
					continue;
				}
				// a log kept in both places is zipped once
				if (!names.add(entry.getName()))
					continue;
				InputStream in = new FileInputStream(entry);
				try {
					zos.putNextEntry(new ZipEntry(entry.getName()));
					int n;
					while ((n = in.read(buffer)) != -1)
						zos.write(buffer, 0, n);
					zos.closeEntry();
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			Log.e("Compress", "Zip " + zipFile + " failed: " + e.getMessage());
			failed = true;
		} finally {
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e) {
					e.printStackTrace();
					failed = true;
				}
			}
			if (failed)
				zipFile.delete();
		}
	}

	/** The whole file as bytes; null if it cannot be read. */
	public byte[] getBytesFromZIP(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[BUFFER];
			int n;
			while ((n = in.read(buffer)) != -1)
				bos.write(buffer, 0, n);
			return bos.toByteArray();
		} catch (IOException e) {
			Log.e("Compress", "Cannot read " + path + " : " + e.getMessage());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
