/*
 * Stand-in for ksoap2's SoapEnvelope: a SOAP 1.1 envelope that writes the request document
 * (Envelope/Header/Body around what the subclass writes into the body) and reads a reply
 * document, keeping the first body element as bodyIn, or a SoapFault when the body holds a
 * soap:Fault. Only SOAP 1.1 (VER11), the version the app uses, is written.
 */
package org.ksoap2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	/** SOAP version given to the constructor. */
	public int version;

	/** When set, written as soap:encodingStyle on the Envelope element. */
	public String encodingStyle;

	/** What goes into the request body. */
	public Object bodyOut;

	/** What came back in the reply body: the first body element, or a SoapFault. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	/** The whole request document, UTF-8 encoded. */
	public byte[] createRequestData() throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"");
		sb.append(" xmlns:i=\"").append(XSI).append("\"");
		sb.append(" xmlns:d=\"").append(XSD).append("\"");
		sb.append(" xmlns:c=\"").append(ENC).append("\"");
		if (encodingStyle != null) {
			sb.append(" soap:encodingStyle=\"").append(escape(encodingStyle)).append("\"");
		}
		sb.append(">");
		sb.append("<soap:Header/>");
		sb.append("<soap:Body>");
		writeBody(sb);
		sb.append("</soap:Body>");
		sb.append("</soap:Envelope>");
		return sb.toString().getBytes("UTF-8");
	}

	/** Writes bodyOut into the body; the base envelope writes it as text. */
	protected void writeBody(StringBuilder sb) throws IOException {
		if (bodyOut != null) {
			sb.append(escape(bodyOut.toString()));
		}
	}

	/**
	 * Reads a reply document. A soap:Fault in the body becomes a SoapFault in bodyIn;
	 * otherwise the first body element is handed to readBody.
	 */
	public void parseResponse(InputStream in) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			IOException io = new IOException("Reply is not an XML document: " + e.getMessage());
			io.initCause(e);
			throw io;
		}
		Element root = doc.getDocumentElement();
		if (!"Envelope".equals(localName(root))) {
			throw new IOException("Reply is not a SOAP envelope: <" + root.getNodeName() + ">");
		}
		Element body = null;
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "Body".equals(localName(n))) {
				body = (Element) n;
				break;
			}
		}
		if (body == null) {
			throw new IOException("SOAP reply has no Body");
		}
		Element first = firstElement(body);
		if (first != null && "Fault".equals(localName(first))) {
			SoapFault fault = new SoapFault();
			for (Node n = first.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (!(n instanceof Element)) {
					continue;
				}
				String name = localName(n);
				if ("faultcode".equals(name)) {
					fault.faultcode = n.getTextContent().trim();
				} else if ("faultstring".equals(name)) {
					fault.faultstring = n.getTextContent().trim();
				} else if ("faultactor".equals(name)) {
					fault.faultactor = n.getTextContent().trim();
				} else if ("detail".equals(name)) {
					fault.detail = n.getTextContent().trim();
				}
			}
			bodyIn = fault;
			return;
		}
		readBody(first);
	}

	/** Keeps the first body element (may be null for an empty body). */
	protected void readBody(Element first) throws IOException {
		bodyIn = first;
	}

	public void parseResponse(byte[] data) throws IOException {
		parseResponse(new ByteArrayInputStream(data));
	}

	protected static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	protected static String localName(Node n) {
		String name = n.getLocalName();
		if (name == null) {
			name = n.getNodeName();
			int colon = name.indexOf(':');
			if (colon >= 0) {
				name = name.substring(colon + 1);
			}
		}
		return name;
	}

	/** XML text / attribute escaping; CR and other control characters kept as character references. */
	public static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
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
			case '\r':
				sb.append("&#13;");
				break;
			default:
				if (c < 0x20 && c != '\n' && c != '\t') {
					// not allowed in XML 1.0 at all: dropped
					break;
				}
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
