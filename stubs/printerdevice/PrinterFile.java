/*
 * Shared part of the printer stand-ins (Zebra, Datecs, Bixolon): the "device" they print on. It appends what
 * is sent to the printer to the file printer-<name>.txt in the folder given by the system
 * property zoom.printer.dir (default target/printer under the working directory), decoded as
 * text where it is text: printable characters, line breaks, tabs and UTF-8 sequences as they
 * are; the ESC/POS commands the stand-ins send as <1B>x<nn> (command byte as a character, its
 * argument bytes in hex); a GS v 0 raster image as rows of '#' (black) and '.' (white) under
 * a line [raster WxH]; any other byte as <HH>.
 */
package printerdevice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class PrinterFile {

	private final File mFile;
	private OutputStream mOut;
	private final ByteArrayOutputStream mPending = new ByteArrayOutputStream();

	public PrinterFile(String name) {
		String dir = System.getProperty("zoom.printer.dir", "target/printer");
		mFile = new File(dir, "printer-" + name + ".txt");
	}

	public File getFile() {
		return mFile;
	}

	public synchronized void open() throws IOException {
		if (mOut != null) {
			return;
		}
		File dir = mFile.getAbsoluteFile().getParentFile();
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("Cannot create printer folder " + dir);
		}
		mOut = new FileOutputStream(mFile, true);
	}

	public synchronized boolean isOpen() {
		return mOut != null;
	}

	public synchronized void write(byte[] data, int off, int len) throws IOException {
		if (mOut == null) {
			throw new IOException("Printer is not connected");
		}
		mPending.write(data, off, len);
		decode(false);
	}

	public synchronized void write(byte[] data) throws IOException {
		write(data, 0, data.length);
	}

	public synchronized void flush() throws IOException {
		if (mOut != null) {
			mOut.flush();
		}
	}

	public synchronized void close() throws IOException {
		if (mOut == null) {
			return;
		}
		try {
			decode(true);
			mOut.flush();
		} finally {
			mOut.close();
			mOut = null;
		}
	}

	/** Number of argument bytes after ESC cmd / GS cmd for the commands the stand-ins send. */
	private static int escArgs(int cmd) {
		switch (cmd) {
		case '@':
			return 0;
		case '!':
		case 'E':
		case 'a':
		case 'M':
		case 'd':
		case 'J':
		case '-':
			return 1;
		case 'p':
			return 3;
		default:
			return -1;
		}
	}

	private static int gsArgs(int cmd) {
		switch (cmd) {
		case '!':
		case 'V':
			return 1;
		default:
			return -1;
		}
	}

	/** Writes out what can be decoded; with end, also an incomplete tail (as hex). */
	private void decode(boolean end) throws IOException {
		byte[] b = mPending.toByteArray();
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < b.length) {
			int c = b[i] & 0xFF;
			int need;
			if (c == '\n' || c == '\r' || c == '\t' || (c >= 0x20 && c < 0x7F)) {
				sb.append((char) c);
				i++;
				continue;
			}
			if (c >= 0xC2 && c <= 0xF4) {
				need = c < 0xE0 ? 2 : c < 0xF0 ? 3 : 4;
				if (i + need > b.length && !end && continuationsOk(b, i + 1, b.length)) {
					break; // rest of the character still to come
				}
				if (i + need <= b.length && continuationsOk(b, i + 1, i + need)) {
					sb.append(new String(b, i, need, "UTF-8"));
					i += need;
					continue;
				}
			} else if (c == 0x1B || c == 0x1D) {
				if (i + 1 >= b.length) {
					if (!end) {
						break;
					}
				} else {
					int cmd = b[i + 1] & 0xFF;
					if (c == 0x1D && cmd == 'v') {
						// GS v 0 m xL xH yL yH data
						if (i + 8 > b.length) {
							if (!end) {
								break;
							}
						} else {
							int wBytes = (b[i + 4] & 0xFF) + (b[i + 5] & 0xFF) * 256;
							int h = (b[i + 6] & 0xFF) + (b[i + 7] & 0xFF) * 256;
							int total = 8 + wBytes * h;
							if (i + total > b.length) {
								if (!end) {
									break;
								}
							} else {
								appendRaster(sb, b, i + 8, wBytes, h);
								i += total;
								continue;
							}
						}
					} else {
						int args = c == 0x1B ? escArgs(cmd) : gsArgs(cmd);
						if (args >= 0) {
							if (i + 2 + args > b.length && !end) {
								break;
							}
							if (i + 2 + args <= b.length) {
								sb.append(String.format("<%02X>", c)).append((char) cmd);
								for (int k = 0; k < args; k++) {
									sb.append(String.format("<%02X>", b[i + 2 + k] & 0xFF));
								}
								i += 2 + args;
								continue;
							}
						}
					}
				}
			}
			sb.append(String.format("<%02X>", c));
			i++;
		}
		mOut.write(sb.toString().getBytes("UTF-8"));
		mPending.reset();
		mPending.write(b, i, b.length - i);
	}

	private static boolean continuationsOk(byte[] b, int from, int to) {
		for (int k = from; k < to && k < b.length; k++) {
			if ((b[k] & 0xC0) != 0x80) {
				return false;
			}
		}
		return true;
	}

	private static void appendRaster(StringBuilder sb, byte[] b, int off, int wBytes, int h) {
		if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n') {
			sb.append('\n');
		}
		sb.append("[raster ").append(wBytes * 8).append('x').append(h).append("]\n");
		for (int y = 0; y < h; y++) {
			for (int xb = 0; xb < wBytes; xb++) {
				int v = b[off + y * wBytes + xb] & 0xFF;
				for (int bit = 7; bit >= 0; bit--) {
					sb.append((v >> bit & 1) == 1 ? '#' : '.');
				}
			}
			sb.append('\n');
		}
	}
}
