package com.dallanex.creditcard.android;

/**
 * Where the card module's payment server is. A setting: by default the stand-in server on this
 * machine; a test or a build for another server calls setUrl before the cashier starts.
 */
public final class GatewayConfig {

    private static String url = "http://127.0.0.1:8080/wirelessbusi/commenurl";

    private GatewayConfig() {
    }

    /** The one address every request of the module is posted to. */
    public static String getUrl() {
        return url;
    }

    public static void setUrl(String serverUrl) {
        url = serverUrl;
    }
}
