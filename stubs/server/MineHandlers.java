// Stand-in for the app's backend, which can't be had: the endpoints of the "me" tab (avatar, messages)
// and the user protocol page, on the in-memory Store.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.RoseServer.ApiError;
import server.RoseServer.Raw;
import server.RoseServer.Req;
import server.Store.Message;
import server.Store.User;

final class MineHandlers {
    private final Store store;

    private MineHandlers(Store store) {
        this.store = store;
    }

    static void register(RoseServer s) {
        MineHandlers h = new MineHandlers(s.store);
        s.route("POST", "/app/v1/user/avatar", h::avatar);
        s.route("GET", "/app/v1/user/messages", h::messages);
        s.route("GET", "/h5/protocol/user", h::protocolPage);
    }

    /** body {avatar}: the url /misc/upload_image gave for an image kept on this server. */
    Object avatar(Req r) {
        User u = r.user();
        String url = Handlers.string(r.json(), "avatar"), files = r.base() + "/files/";
        if (!url.startsWith(files) || store.file(url.substring(files.length())) == null) {
            throw new ApiError(10002, "请先上传头像");
        }
        u.avatar = url.substring(r.base().length());
        return new JsonObject();
    }

    /** The user's messages, newest first; a load means the user has seen them, so all become read. */
    Object messages(Req r) {
        User u = r.user();
        List<Message> all = new ArrayList<>(store.messages(u));
        Collections.reverse(all);
        Collections.sort(all, (a, b) -> Long.compare(b.time, a.time));
        JsonObject answer = Handlers.paged("msgs", all, r,
                m -> Handlers.obj("type_readable", m.type_readable, "time", m.time, "content", m.content));
        for (Message m : all) m.read = true;
        return answer;
    }

    /** /h5/protocol/user: the user agreement, with the hotline the server hands out. */
    Object protocolPage(Req r) {
        String hotline = Handlers.esc(store.config.get("hotlines").getAsString());
        return Raw.text(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body>"
                + "<h1>用户协议</h1><p>注册即表示你同意：以真实身份使用本服务，发起的项目与回报真实可信，"
                + "支持的款项按约定的回报与期限处理，到期由发起人通过钱包还款。</p>"
                + "<p>如有疑问请拨打客服电话 " + hotline + "。</p></body></html>");
    }
}
