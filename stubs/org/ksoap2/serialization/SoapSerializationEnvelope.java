/*
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes a SoapObject as the body's method
 * element with one child element per property (with dotNet set, the children are in the
 * method's namespace, as a .NET service expects), values typed with i:type (strings, numbers,
 * booleans, and the types of registered marshals such as MarshalBase64 for byte[]). Reads the
 * reply's first body element into a SoapObject whose properties are its child elements (text
 * elements as SoapPrimitive); getResponse() gives the first of them, or throws the SoapFault.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** .NET style: parameters are written in the method's namespace. */
	public boolean dotNet;

	private final ArrayList<Class<?>> mappedClasses = new ArrayList<Class<?>>();
	private final ArrayList<String> mappedTypeNames = new ArrayList<String>();
	private final ArrayList<Marshal> mappedMarshals = new ArrayList<Marshal>();

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * Values of clazz are written with the marshal and typed namespace:name (only the XML
	 * Schema namespace, prefix d, is declared on the envelope).
	 */
	public void addMapping(String namespace, String name, Class<?> clazz, Marshal marshal) {
		mappedClasses.add(clazz);
		mappedTypeNames.add(SoapEnvelope.XSD.equals(namespace) ? "d:" + name : name);
		mappedMarshals.add(marshal);
	}

	/** The first property of the reply's body element, or the fault it carried. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		if (bodyIn instanceof SoapObject) {
			SoapObject result = (SoapObject) bodyIn;
			return result.getPropertyCount() == 0 ? null : result.getProperty(0);
		}
		return bodyIn;
	}

	@Override
	protected void writeBody(StringBuilder sb) throws IOException {
		if (!(bodyOut instanceof SoapObject)) {
			super.writeBody(sb);
			return;
		}
		writeObject(sb, (SoapObject) bodyOut);
	}

	private void writeObject(StringBuilder sb, SoapObject obj) throws IOException {
		String ns = obj.getNamespace() == null ? "" : obj.getNamespace();
		String tag;
		if (dotNet) {
			// method element declares its namespace as the default one; children inherit it
			tag = obj.getName();
			sb.append("<").append(tag).append(" xmlns=\"").append(escape(ns)).append("\"");
		} else {
			// method element qualified, children unqualified
			tag = "n0:" + obj.getName();
			sb.append("<").append(tag).append(" xmlns:n0=\"").append(escape(ns)).append("\"");
		}
		sb.append(">");
		for (int i = 0; i < obj.getPropertyCount(); i++) {
			writeProperty(sb, obj.getPropertyName(i), obj.getProperty(i));
		}
		sb.append("</").append(tag).append(">");
	}

	private void writeProperty(StringBuilder sb, String name, Object value) throws IOException {
		String open = dotNet ? "<" + name : "<" + name + " xmlns=\"\"";
		if (value == null) {
			sb.append(open).append(" i:nil=\"true\"/>");
			return;
		}
		if (value instanceof SoapObject) {
			SoapObject child = (SoapObject) value;
			SoapObject renamed = new SoapObject(child.getNamespace(), name);
			for (int i = 0; i < child.getPropertyCount(); i++) {
				renamed.addProperty(child.getPropertyName(i), child.getProperty(i));
			}
			writeObject(sb, renamed);
			return;
		}
		String type;
		String text;
		int mapped = mappingFor(value.getClass());
		if (mapped >= 0) {
			type = mappedTypeNames.get(mapped);
			text = mappedMarshals.get(mapped).writeInstance(value);
		} else if (value instanceof String || value instanceof Character) {
			type = "d:string";
			text = value.toString();
		} else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			type = "d:int";
			text = value.toString();
		} else if (value instanceof Long) {
			type = "d:long";
			text = value.toString();
		} else if (value instanceof Float) {
			type = "d:float";
			text = value.toString();
		} else if (value instanceof Double) {
			type = "d:double";
			text = value.toString();
		} else if (value instanceof Boolean) {
			type = "d:boolean";
			text = value.toString();
		} else if (value instanceof SoapPrimitive) {
			type = "d:string";
			text = value.toString();
		} else {
			throw new RuntimeException("Cannot serialize: " + value.getClass().getName()
					+ " (register a marshal for it)");
		}
		sb.append(open).append(" i:type=\"").append(type).append("\">");
		sb.append(escape(text == null ? "" : text));
		sb.append("</").append(name).append(">");
	}

	private int mappingFor(Class<?> clazz) {
		for (int i = 0; i < mappedClasses.size(); i++) {
			if (mappedClasses.get(i).isAssignableFrom(clazz)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void readBody(Element first) throws IOException {
		bodyIn = first == null ? null : readElement(first);
	}

	/** Element with child elements -> SoapObject; text-only element -> SoapPrimitive (nil -> null). */
	private Object readElement(Element e) {
		boolean hasChildElements = false;
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				hasChildElements = true;
				break;
			}
		}
		String ns = e.getNamespaceURI();
		String name = localName(e);
		if (!hasChildElements) {
			if ("true".equals(e.getAttributeNS(SoapEnvelope.XSI, "nil"))) {
				return null;
			}
			return new SoapPrimitive(ns, name, e.getTextContent());
		}
		SoapObject obj = new SoapObject(ns, name);
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				obj.addProperty(localName(n), readElement((Element) n));
			}
		}
		return obj;
	}
}
