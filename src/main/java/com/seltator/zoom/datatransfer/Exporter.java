package com.seltator.zoom.datatransfer;

import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * Writes one table as an XML document, the form UpdateUtility reads back:
 * <pre>
 * &lt;?xml version="1.0" encoding="UTF-8"?&gt;
 * &lt;table name="SdCardEntry"&gt;&lt;row&gt;&lt;col name="SrNo"&gt;5&lt;/col&gt;&lt;col name="DocNo"&gt;A1&lt;/col&gt;&lt;/row&gt;&lt;/table&gt;
 * </pre>
 * A null value is written as an empty col. Each instance writes one table; close flushes and
 * closes the stream.
 */
public class Exporter {

	private BufferedOutputStream out;

	public Exporter(BufferedOutputStream out) {
		this.out = out;
	}

	public void startTable(String tableName) throws IOException {
		write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		write("<table name=\"" + escape(tableName) + "\">\n");
	}

	public void startRow() throws IOException {
		write("<row>");
	}

	public void addColumn(String name, String value) throws IOException {
		write("<col name=\"" + escape(name) + "\">" + escape(value) + "</col>");
	}

	public void endRow() throws IOException {
		write("</row>\n");
	}

	public void endTable() throws IOException {
		write("</table>\n");
	}

	public void close() throws IOException {
		if (out != null) {
			out.flush();
			out.close();
			out = null;
		}
	}

	private void write(String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}

	/** XML-escapes text; null gives "", characters XML 1.0 does not allow are left out. */
	private String escape(String text) {
		if (text == null)
			return "";
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r')
					sb.append(c);
			}
		}
		return sb.toString();
	}
}
