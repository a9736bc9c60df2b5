/*
 * Stand-in for ksoap2's Marshal: turns values of one Java type into element text of one XML
 * schema type and back; registered with a SoapSerializationEnvelope.
 */
package org.ksoap2.serialization;

public interface Marshal {

	/** Element text for the value. */
	String writeInstance(Object value);

	/** Value for the element text. */
	Object readInstance(String text);

	/** Registers this marshal with the envelope. */
	void register(SoapSerializationEnvelope envelope);
}
