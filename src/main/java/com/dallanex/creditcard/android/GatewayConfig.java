package com.dallanex.creditcard.android;

/**
 * Where the card module's payment server is: a setting, by default on this machine.
 */
public final class GatewayConfig {

    private static final String url = "http://127.0.0.1:8080/wirelessbusi/commenurl";

    private GatewayConfig() {
    }

    /** The one address every request of the module is posted to. */
    public static String getUrl() {
        return url;
    }
}
