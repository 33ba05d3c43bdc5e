package com.dallanex.creditcard.android;

/**
 * Where the card module's payment server is: a setting, by default on this machine.
 */
public final class GatewayConfig {

    /**
     * Static: a change applies to every request built after it, and the default returns when the
     * process restarts.
     */
    private static String url = "http://127.0.0.1:8080/wirelessbusi/commenurl";

    private GatewayConfig() {
    }

    /** The one address every request of the module is posted to. */
    public static String getUrl() {
        return url;
    }

    /** Points the module at another payment server (e.g. a test's stand-in on its own port). */
    public static void setUrl(String serverUrl) {
        url = serverUrl;
    }
}
