/*
 * Stands in for the fiscal printer device (the app's printerCode 2), which cannot be had here.
 * Like the device it keeps a fiscal receipt open from openFiscalReceipt to closeFiscalReceipt,
 * registers sales in tax groups (letters A..H), sums them up, takes the payment and closes the
 * receipt only when it is paid in full; receipt numbers run on across runs (kept in
 * fiscal-memory.txt). What the device prints is appended as text to printer-fiscal.txt in the
 * folder given by the system property zoom.printer.dir (default target/printer under the working
 * directory), where a run can read it. The device is reached on its Bluetooth MAC address; a
 * malformed address fails to connect.
 */
package fiscalprinter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class FiscalPrinter {

	/** Characters on one printed line. */
	public static final int LINE_WIDTH = 32;

	private final File dir;
	private Writer out;

	private boolean receiptOpen = false;
	private boolean refund = false;
	private long total = 0; // cents
	private long paid = 0; // cents
	private final Map<String, Long> groupTotals = new TreeMap<String, Long>();

	/** Connects to the device at this Bluetooth MAC address (XX:XX:XX:XX:XX:XX). */
	public FiscalPrinter(String macAddress) throws IOException {
		if (macAddress == null
				|| !macAddress.trim().matches("[0-9A-Fa-f]{2}(:[0-9A-Fa-f]{2}){5}")) {
			throw new IOException("Cannot connect to the fiscal printer: invalid Bluetooth address " + macAddress);
		}
		dir = new File(System.getProperty("zoom.printer.dir", "target/printer")).getAbsoluteFile();
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("Cannot create printer folder " + dir);
		}
		out = new OutputStreamWriter(new FileOutputStream(new File(dir, "printer-fiscal.txt"), true),
				StandardCharsets.UTF_8);
	}

	/** Opens a sale receipt, or a refund (storno) receipt, for the operator. */
	public void openFiscalReceipt(String operatorNumber, String operatorName, boolean refund) throws IOException {
		checkConnected();
		if (receiptOpen) {
			throw new IOException("A fiscal receipt is already open");
		}
		receiptOpen = true;
		this.refund = refund;
		total = 0;
		paid = 0;
		groupTotals.clear();
		line(center(refund ? "REFUND RECEIPT" : "FISCAL RECEIPT"));
		line("OPERATOR: " + operatorNumber + " " + (operatorName == null ? "" : operatorName));
	}

	/** A free text line inside the open receipt. */
	public void printText(String text) throws IOException {
		checkOpen();
		line(text == null ? "" : text);
	}

	/**
	 * Registers a sale: quantity of article at price (tax included) in taxGroup, less discount
	 * (an amount). Amounts are rounded to cents.
	 */
	public void registerSale(String article, String taxGroup, double price, double quantity, double discount)
			throws IOException {
		checkOpen();
		if (paid > 0) {
			throw new IOException("Payment already started");
		}
		if (taxGroup == null || !taxGroup.matches("[A-H]")) {
			throw new IOException("Invalid tax group " + taxGroup);
		}
		if (price < 0 || quantity <= 0 || discount < 0) {
			throw new IOException("Invalid price, quantity or discount");
		}
		long amount = cents(price * quantity) - cents(discount);
		if (amount < 0) {
			throw new IOException("Discount greater than the amount");
		}
		String name = article == null ? "" : article;
		if (name.length() > LINE_WIDTH) {
			name = name.substring(0, LINE_WIDTH);
		}
		line(name);
		line(pad(format(quantity) + " x " + money(cents(price)), money(cents(price * quantity)) + " " + taxGroup));
		if (discount > 0) {
			line(pad("  DISCOUNT", "-" + money(cents(discount)) + " " + taxGroup));
		}
		total += amount;
		Long group = groupTotals.get(taxGroup);
		groupTotals.put(taxGroup, (group == null ? 0 : group) + amount);
	}

	/** Prints and returns the subtotal of the open receipt. */
	public double subtotal() throws IOException {
		checkOpen();
		line(pad("SUBTOTAL", money(total)));
		return total / 100.0;
	}

	/** Takes a payment; returns what is still due (negative: the change). */
	public double payment(String paymentType, double amount) throws IOException {
		checkOpen();
		if (amount < 0) {
			throw new IOException("Invalid payment amount");
		}
		paid += cents(amount);
		line(pad(paymentType == null ? "PAYMENT" : paymentType, money(cents(amount))));
		return (total - paid) / 100.0;
	}

	/** Closes the paid receipt with its totals; returns its number in the fiscal memory. */
	public int closeFiscalReceipt() throws IOException {
		checkOpen();
		if (paid < total) {
			throw new IOException("The receipt is not paid in full");
		}
		for (Map.Entry<String, Long> group : groupTotals.entrySet()) {
			line(pad("TAX GROUP " + group.getKey(), money(group.getValue())));
		}
		line(pad("TOTAL", money(total)));
		if (paid > total) {
			line(pad("CHANGE", money(paid - total)));
		}
		int number = nextReceiptNumber();
		line(center((refund ? "REFUND NO " : "FISCAL RECEIPT NO ") + number));
		line("");
		receiptOpen = false;
		out.flush();
		return number;
	}

	/** Voids the open receipt. */
	public void cancelFiscalReceipt() throws IOException {
		checkOpen();
		line(center("RECEIPT CANCELLED"));
		line("");
		receiptOpen = false;
		out.flush();
	}

	/** Disconnects (a receipt still open stays open in the device). */
	public void close() throws IOException {
		if (out != null) {
			out.flush();
			out.close();
			out = null;
		}
	}

	private void checkConnected() throws IOException {
		if (out == null) {
			throw new IOException("The fiscal printer is not connected");
		}
	}

	private void checkOpen() throws IOException {
		checkConnected();
		if (!receiptOpen) {
			throw new IOException("No fiscal receipt is open");
		}
	}

	private int nextReceiptNumber() throws IOException {
		File memory = new File(dir, "fiscal-memory.txt");
		int last = 0;
		if (memory.isFile()) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(memory),
					StandardCharsets.UTF_8));
			try {
				last = Integer.parseInt(String.valueOf(reader.readLine()).trim());
			} catch (NumberFormatException e) {
				throw new IOException("Fiscal memory unreadable");
			} finally {
				reader.close();
			}
		}
		Writer memoryOut = new OutputStreamWriter(new FileOutputStream(memory, false), StandardCharsets.UTF_8);
		try {
			memoryOut.write(String.valueOf(last + 1));
		} finally {
			memoryOut.close();
		}
		return last + 1;
	}

	private void line(String text) throws IOException {
		out.write(text);
		out.write('\n');
	}

	private static long cents(double amount) {
		return Math.round(amount * 100);
	}

	private static String money(long cents) {
		return String.format(Locale.ENGLISH, "%.2f", cents / 100.0);
	}

	private static String format(double quantity) {
		if (quantity == Math.rint(quantity)) {
			return String.valueOf((long) quantity);
		}
		return String.format(Locale.ENGLISH, "%.3f", quantity);
	}

	private static String pad(String left, String right) {
		int spaces = Math.max(1, LINE_WIDTH - left.length() - right.length());
		StringBuilder sb = new StringBuilder(left);
		for (int i = 0; i < spaces; i++) {
			sb.append(' ');
		}
		return sb.append(right).toString();
	}

	private static String center(String text) {
		int spaces = Math.max(0, (LINE_WIDTH - text.length()) / 2);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < spaces; i++) {
			sb.append(' ');
		}
		return sb.append(text).toString();
	}
}
