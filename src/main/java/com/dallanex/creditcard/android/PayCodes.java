/*
 * Three public, mutable string codes; CODE_THREE holds the same value as CODE_ONE, so a comparison
 * cannot tell them apart.
 */
package com.dallanex.creditcard.android;

public class PayCodes {

	public static String CODE_ONE = "1";
	public static String CODE_TWO = "2";
	public static String CODE_THREE = "1";
}
