/*
 * Part of the back-office server stand-in (see BackOfficeServer): a tiny JSON reader and writer
 * with JDK classes only, since org.json is not on the class path when the server runs on its own.
 * Objects read as LinkedHashMap (key order kept), arrays as ArrayList, strings as String, numbers
 * as their literal text wrapped in Json.Number, true/false as Boolean, null as null.
 */
package backoffice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Json {

	/** A JSON number, kept as written so "12" stays "12" and "1.50" stays "1.50". */
	public static final class Number {
		public final String text;

		public Number(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	private final String s;
	private int pos;

	private Json(String s) {
		this.s = s;
	}

	/** Parses a whole JSON text; IllegalArgumentException when it is not valid JSON. */
	public static Object parse(String text) {
		Json p = new Json(text);
		p.skipSpace();
		Object value = p.readValue();
		p.skipSpace();
		if (p.pos != p.s.length())
			throw p.error("text after the JSON value");
		return value;
	}

	/** Parses a JSON array of objects (a table). */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> parseRows(String text) {
		Object value = parse(text);
		if (!(value instanceof List))
			throw new IllegalArgumentException("not a JSON array");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Object o : (List<Object>) value) {
			if (!(o instanceof Map))
				throw new IllegalArgumentException("array element is not an object");
			rows.add((Map<String, Object>) o);
		}
		return rows;
	}

	/** The text of a value as a row field: strings as they are, numbers as written, null as "". */
	public static String text(Object value) {
		return value == null ? "" : value.toString();
	}

	// ---------------------------------------------------------------- writing

	public static String write(Object value) {
		StringBuilder sb = new StringBuilder();
		write(sb, value);
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	public static void write(StringBuilder sb, Object value) {
		if (value == null) {
			sb.append("null");
		} else if (value instanceof String) {
			quote(sb, (String) value);
		} else if (value instanceof Number || value instanceof Boolean) {
			sb.append(value.toString());
		} else if (value instanceof java.lang.Number) {
			sb.append(value.toString());
		} else if (value instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
				if (!first)
					sb.append(',');
				first = false;
				quote(sb, e.getKey());
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (value instanceof List) {
			sb.append('[');
			boolean first = true;
			for (Object o : (List<Object>) value) {
				if (!first)
					sb.append(',');
				first = false;
				write(sb, o);
			}
			sb.append(']');
		} else {
			quote(sb, value.toString());
		}
	}

	public static void quote(StringBuilder sb, String str) {
		sb.append('"');
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}

	// ---------------------------------------------------------------- reading

	private Object readValue() {
		if (pos >= s.length())
			throw error("unexpected end");
		char c = s.charAt(pos);
		switch (c) {
		case '{':
			return readObject();
		case '[':
			return readArray();
		case '"':
			return readString();
		case 't':
			expect("true");
			return Boolean.TRUE;
		case 'f':
			expect("false");
			return Boolean.FALSE;
		case 'n':
			expect("null");
			return null;
		default:
			if (c == '-' || (c >= '0' && c <= '9'))
				return readNumber();
			throw error("unexpected character '" + c + "'");
		}
	}

	private Map<String, Object> readObject() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		pos++;
		skipSpace();
		if (peek() == '}') {
			pos++;
			return map;
		}
		while (true) {
			skipSpace();
			if (peek() != '"')
				throw error("object key expected");
			String key = readString();
			skipSpace();
			if (peek() != ':')
				throw error("':' expected");
			pos++;
			skipSpace();
			map.put(key, readValue());
			skipSpace();
			char c = peek();
			pos++;
			if (c == '}')
				return map;
			if (c != ',')
				throw error("',' or '}' expected");
		}
	}

	private List<Object> readArray() {
		List<Object> list = new ArrayList<Object>();
		pos++;
		skipSpace();
		if (peek() == ']') {
			pos++;
			return list;
		}
		while (true) {
			skipSpace();
			list.add(readValue());
			skipSpace();
			char c = peek();
			pos++;
			if (c == ']')
				return list;
			if (c != ',')
				throw error("',' or ']' expected");
		}
	}

	private String readString() {
		StringBuilder sb = new StringBuilder();
		pos++;
		while (true) {
			if (pos >= s.length())
				throw error("unterminated string");
			char c = s.charAt(pos++);
			if (c == '"')
				return sb.toString();
			if (c == '\\') {
				if (pos >= s.length())
					throw error("unterminated escape");
				char e = s.charAt(pos++);
				switch (e) {
				case '"':
				case '\\':
				case '/':
					sb.append(e);
					break;
				case 'b':
					sb.append('\b');
					break;
				case 'f':
					sb.append('\f');
					break;
				case 'n':
					sb.append('\n');
					break;
				case 'r':
					sb.append('\r');
					break;
				case 't':
					sb.append('\t');
					break;
				case 'u':
					if (pos + 4 > s.length())
						throw error("bad unicode escape");
					sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
					pos += 4;
					break;
				default:
					throw error("bad escape \\" + e);
				}
			} else {
				sb.append(c);
			}
		}
	}

	private Number readNumber() {
		int start = pos;
		while (pos < s.length() && "+-0123456789.eE".indexOf(s.charAt(pos)) >= 0)
			pos++;
		String text = s.substring(start, pos);
		try {
			Double.parseDouble(text);
		} catch (NumberFormatException e) {
			throw error("bad number " + text);
		}
		return new Number(text);
	}

	private void expect(String word) {
		if (!s.startsWith(word, pos))
			throw error(word + " expected");
		pos += word.length();
	}

	private char peek() {
		if (pos >= s.length())
			throw error("unexpected end");
		return s.charAt(pos);
	}

	private void skipSpace() {
		while (pos < s.length() && Character.isWhitespace(s.charAt(pos)))
			pos++;
	}

	private IllegalArgumentException error(String message) {
		return new IllegalArgumentException("JSON: " + message + " at " + pos);
	}
}
