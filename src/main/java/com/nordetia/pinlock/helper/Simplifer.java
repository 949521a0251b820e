/*
 * Decomposes text with NFD and removes every combining mark, so "Środa Łódź" becomes "Sroda Lodz".
 */
package com.nordetia.pinlock.helper;

import java.text.Normalizer;

public class Simplifer
{
	/**
	 * The text without diacritical marks; ł and Ł, which do not decompose, become l and L.
	 */
	public static String simplifiedString(String text)
	{
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
				.replace('ł', 'l').replace('Ł', 'L');
	}
}
