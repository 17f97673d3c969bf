/*
 * Turns HTML entity references back into characters in one regex pass; text without any entity
 * comes back unchanged.
 */
package de.fensario.qcontrol.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper {

	private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|amp|lt|gt|quot|apos);");

	/**
	 * Replaces the HTML entities of a text (&amp;amp;, &amp;lt;, &amp;gt;, &amp;quot;, &amp;apos;
	 * and the numeric ones) by their characters.
	 */
	public static String unescapeHTML(String text) {
		Matcher m = ENTITY.matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			String entity = m.group(1);
			String c;
			// The regex ensures at least one character after '#', and at least one hex digit after
			// 'x' or 'X'; '&#x41;' gives 'A'. A number too big for int, or one that is no code
			// point, makes parseInt or toChars throw.
			if (entity.charAt(0) == '#') {
				boolean hex = entity.charAt(1) == 'x' || entity.charAt(1) == 'X';
				c = new String(Character.toChars(Integer.parseInt(entity.substring(hex ? 2 : 1), hex ? 16 : 10)));
			} else if (entity.equals("amp")) {
				c = "&";
			} else if (entity.equals("lt")) {
				c = "<";
			} else if (entity.equals("gt")) {
				c = ">";
			} else if (entity.equals("quot")) {
				c = "\"";
			} else {
				c = "'";
			}
			// quoteReplacement keeps a '$' or '\' produced by a numeric entity from being read as
			// a group reference.
			m.appendReplacement(out, Matcher.quoteReplacement(c));
		}
		m.appendTail(out);
		return out.toString();
	}
}
