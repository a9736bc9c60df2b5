/*
 * Stand-in for ksoap2's SoapFault: the soap:Fault of a reply (faultcode, faultstring,
 * faultactor, detail text). An IOException, so the callers' catch clauses around
 * HttpTransportSE.call / getResponse work as written.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	private static final long serialVersionUID = 1L;

	public String faultcode;
	public String faultstring;
	public String faultactor;
	/** Text content of the detail element, if any. */
	public String detail;

	public SoapFault() {
		super();
	}

	@Override
	public String getMessage() {
		return faultstring;
	}

	@Override
	public String toString() {
		return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
				+ "' faultactor: '" + faultactor + "' detail: " + detail;
	}
}
