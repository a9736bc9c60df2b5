/*
 * Stand-in for ksoap2's SoapObject: a named element in a namespace holding an ordered list of
 * properties (name -> value). Used for the request (method element + parameters) and for a
 * structured reply element.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {

	protected String namespace;
	protected String name;
	protected ArrayList<String> propertyNames = new ArrayList<String>();
	protected ArrayList<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** Adds a property in insertion order; the value is written as a child element. */
	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public int getPropertyCount() {
		return propertyNames.size();
	}

	public String getPropertyName(int index) {
		return propertyNames.get(index);
	}

	public Object getProperty(int index) {
		return propertyValues.get(index);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append("{");
		for (int i = 0; i < propertyNames.size(); i++) {
			sb.append(propertyNames.get(i)).append("=").append(propertyValues.get(i)).append("; ");
		}
		return sb.append("}").toString();
	}
}
