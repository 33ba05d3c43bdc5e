/*
 * Holds a fixed table from bank ids to display strings, built once into a HashMap at class load by
 * pairing KEYS[i] with VALUES[i]. lookup returns the mapped string, or null for an unknown id;
 * BankGridLayout falls back to the bank name when the result is empty.
 */
package com.dallanex.creditcard.android;

import java.util.HashMap;

public class ResourceStringMap {

	private static final String[] KEYS = new String[] {
		"","","","","","","","",
		"","","","","","","","",
		"","","","","","","","",
		"","","","","","","","",
		"","","","","","","","",
		"","","","","","","","",
		"","","","","","","","",
		"","","","","","","",""
	};
	
	private static final String[] VALUES = new String[] {
		"","","","","","","","",
		"","","","","","","","",
		"","","","","","","","",
		"","","","","","","","",
		"","","","","","","","",
		"","","","","","","","",
		"","","","","","","","",
		"","","","","","","",""
	};
	
	
	private static final HashMap<String, String> lookupMap = buildMap();

	private static HashMap<String, String> buildMap() {
		Logger.log("");
		final HashMap<String, String> map = new HashMap<String, String>(VALUES.length);
		// The loop runs over KEYS, so VALUES must be at least as long; when a key repeats, its
		// last value wins.
		for (int i = 0; i < KEYS.length; i++) {
			map.put(KEYS[i], VALUES[i]);
		}
		return map;
	}
	
	public static String lookup(String bankId) {
		return lookupMap.get(bankId);
	}
}
