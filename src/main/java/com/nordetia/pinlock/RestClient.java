/*
 * Fetches a URL and parses its whole response body as one JSON object.
 */
package com.nordetia.pinlock;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class RestClient
{
	/**
	 * GETs the address and returns its body as JSON; throws when either fails.
	 */
	public static JSONObject get(String url) throws Exception
	{
		InputStream in = new URL(url).openStream();
		try
		{
			// The \A delimiter makes next() return the entire stream as one token, closed in
			// finally even if parsing throws.
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} finally
		{
			in.close();
		}
	}
}
