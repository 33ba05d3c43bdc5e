// Part of the stand-in for the app's backend: it stands in for the card gateway of the card-payment module
// (com.dallanex.creditcard.android), which can't be had. The module posts every request to GatewayConfig's
// address (/wirelessbusi/commenurl) as the form its RequestParams writes: funCode and rpid in plain, the
// fields in secretData under a new DESede key per request, and that key RSA-encrypted for the gateway in
// secretKey. No key pair is made for the module, and the key literal RequestParams encrypts with is no RSA
// key, so secretKey arrives empty and the fields (the trade number among them) cannot be read: each request
// is answered, in the module's XML reply (a root whose children are the keys), with an error for its rpid.
package server;

import server.RoseServer.Raw;
import server.RoseServer.Req;

final class GatewayHandlers {
    static void register(RoseServer s) {
        s.route("POST", "/wirelessbusi/commenurl", GatewayHandlers::commenurl);
    }

    static Object commenurl(Req r) {
        String rpid = r.form().get("rpid");
        return Raw.text(200, "text/xml", "<root><retCode>9001</retCode><retMsg>请求无法解密</retMsg><rpid>"
                + Handlers.esc(rpid) + "</rpid></root>");
    }
}
