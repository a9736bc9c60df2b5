/*
 * Stand-in for ksoap2's MarshalBase64: once registered with an envelope, byte[] properties are
 * written as base64 text typed xsd:base64Binary.
 */
package org.ksoap2.serialization;

import java.util.Base64;

import org.ksoap2.SoapEnvelope;

public class MarshalBase64 implements Marshal {

	public MarshalBase64() {
	}

	public String writeInstance(Object value) {
		return Base64.getEncoder().encodeToString((byte[]) value);
	}

	public Object readInstance(String text) {
		return Base64.getMimeDecoder().decode(text.trim());
	}

	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(SoapEnvelope.XSD, "base64Binary", byte[].class, this);
	}
}
