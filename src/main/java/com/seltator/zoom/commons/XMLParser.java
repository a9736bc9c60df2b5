package com.seltator.zoom.commons;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Reads an XML file (config.xml, version.xml, the update backups) as text and parses it.
 */
public class XMLParser {

	public XMLParser() {
	}

	/**
	 * The text of fileName, read from the app's assets when fromAssets is true, otherwise from
	 * the file at that path. Null if it cannot be read.
	 */
	public String getXml(Context context, String fileName, boolean fromAssets) {
		InputStream in = null;
		try {
			if (fromAssets)
				in = context.getAssets().open(fileName);
			else
				in = new FileInputStream(fileName);
			Reader reader = new InputStreamReader(in, "UTF-8");
			StringBuilder sb = new StringBuilder();
			char[] buffer = new char[4096];
			int n;
			while ((n = reader.read(buffer)) != -1)
				sb.append(buffer, 0, n);
			return sb.toString();
		} catch (IOException e) {
			Log.e("XMLParser", "Cannot read " + fileName + " : " + e.getMessage());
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

	/** The document element of xml; null if it cannot be parsed. */
	public Element getDomElement(String xml) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml));
			Document doc = builder.parse(is);
			return doc.getDocumentElement();
		} catch (Exception e) {
			Log.e("XMLParser", "Cannot parse xml : " + e.getMessage());
			return null;
		}
	}
}
