/*
 * Stand-in for ksoap2's SoapPrimitive: a reply element with only text content (e.g. the
 * <MethodResult> of a .NET web method); toString() gives that text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

	protected String namespace;
	protected String name;
	protected String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
