// Stand-in for the app's backend, which can't be had: the friend endpoints of the local server (uploaded
// contacts matched against the users, friends and new friends, a friend's detail with overdue repayments,
// and the projects a user invested in or collects), all worked out on the in-memory Store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.RoseServer.ApiError;
import server.RoseServer.Req;
import server.Store.Order;
import server.Store.Project;
import server.Store.Repayment;
import server.Store.User;

import static server.Handlers.displayName;
import static server.Handlers.obj;
import static server.Handlers.str;
import static server.Handlers.string;

final class FriendHandlers {
    private final Store store;
    private final Handlers projects;

    private FriendHandlers(Store store) {
        this.store = store;
        projects = new Handlers(store);
    }

    static void register(RoseServer s) {
        FriendHandlers h = new FriendHandlers(s.store);
        s.route("GET", "/app/v1/friend/info", r -> h.friendsInfo(r.user(), 0, r));
        s.route("POST", "/app/v1/friend/contacts/upload", h::uploadContacts);
        s.route("GET", "/app/v1/friend/contacts", h::contacts);
        s.route("GET", "/app/v1/friend/new", h::newFriends);
        s.route("GET", "/app/v1/friend/detail", h::detail);
        s.route("GET", "/app/v1/project/invested", r -> h.projects(r, false));
        s.route("GET", "/app/v1/project/collected", r -> h.projects(r, true));
    }

    /** body {contacts:[{name, mobile}]}: they replace the user's contacts; answers FriendsInfo. */
    Object uploadContacts(Req r) {
        User u = r.user();
        JsonElement list = r.json().get("contacts");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new ApiError(10002, "通讯录为空");
        Map<String, String> names = new LinkedHashMap<>();
        for (JsonElement e : list.getAsJsonArray()) {
            String mobile = string(e.getAsJsonObject(), "mobile").replaceAll("\\D", "");
            if (mobile.length() > 11) mobile = mobile.substring(mobile.length() - 11); // +86 ...
            if (!mobile.isEmpty()) names.put(mobile, string(e.getAsJsonObject(), "name"));
        }
        u.contacts = new ArrayList<>(names.keySet());
        store.contactNames.put(u.id, names);
        u.contactsUploaded = 1;
        return friendsInfo(u, list.getAsJsonArray().size(), r);
    }

    /** FriendsInfo: the counts and the friends, each with rel 1 (in u's contacts) or 2 (u in theirs). */
    JsonObject friendsInfo(User u, int uploaded, Req r) {
        JsonArray friends = new JsonArray();
        int unseen = 0, collecting = 0, investing = 0;
        for (User f : store.friends(u)) {
            friends.add(friendJson(u, f, r));
            if (!u.seenFriends.contains(f.id)) unseen++;
            if (!projectsOf(f.id, true).isEmpty()) collecting++;
            if (!projectsOf(f.id, false).isEmpty()) investing++;
        }
        return obj("contact_num", u.contacts.size(), "registed_num", friends.size(), "new_num", unseen,
                "collect_num", collecting, "invest_num", investing, "success_num", uploaded, "friends", friends);
    }

    /** {contacts:[{name, mobile, name_readable, avatar}]}: the contacts last uploaded, users' names and avatars where they use the app. */
    Object contacts(Req r) {
        User u = r.user();
        Map<String, String> names = store.contactNames.get(u.id);
        JsonArray list = new JsonArray();
        for (String mobile : u.contacts) {
            String name = names == null ? "" : str(names.get(mobile));
            User user = store.userByMobile(mobile);
            String readable = user != null && !str(user.name).isEmpty() ? user.name : name.isEmpty() ? mobile : name;
            list.add(obj("name", name, "mobile", mobile, "name_readable", readable, "avatar", user == null ? "" : r.url(user.avatar)));
        }
        return obj("contacts", list);
    }

    /** The friends not yet seen, one page; the ones answered count as seen from now on. */
    Object newFriends(Req r) {
        User u = r.user();
        int index = Handlers.intParam(r, "page", 1), size = Handlers.intParam(r, "size", 20);
        if (index < 1 || size < 1) throw new ApiError(10002, "参数错误");
        List<User> unseen = new ArrayList<>();
        for (User f : store.friends(u)) if (!u.seenFriends.contains(f.id)) unseen.add(f);
        JsonArray friends = new JsonArray();
        for (User f : RoseServer.page(unseen, index, size)) {
            friends.add(friendJson(u, f, r));
            u.seenFriends.add(f.id);
        }
        return obj("friends", friends);
    }

    /** ?user_id: the user's profile and overdue_projects (projects they collect with repayments past due). */
    Object detail(Req r) {
        User f = store.user(str(r.query.get("user_id")));
        if (f == null) throw new ApiError(10002, "用户不存在");
        JsonObject o = friendJson(r.optionalUser(), f, r);
        Map<String, JsonObject> overdue = new LinkedHashMap<>();
        long now = Store.now();
        for (Repayment rp : store.repayments) {
            if (!rp.collector.equals(f.id) || rp.status != 0 || rp.dueTime >= now) continue;
            JsonObject p = overdue.get(rp.sn);
            if (p == null) {
                p = obj("title", store.projects.get(rp.sn).title, "day", 0, "amount", 0,
                        "status", 0, "status_readable", "已逾期");
                overdue.put(rp.sn, p);
            }
            p.addProperty("amount", p.get("amount").getAsLong() + rp.amount);
            p.addProperty("day", Math.max(p.get("day").getAsLong(), (now - rp.dueTime) / Store.DAY));
        }
        o.add("overdue_projects", RoseServer.GSON.toJsonTree(overdue.values()));
        return o;
    }

    JsonObject friendJson(User me, User f, Req r) {
        Map<String, String> names = me == null ? null : store.contactNames.get(me.id);
        String contactName = names == null ? "" : str(names.get(f.mobile));
        String readable = !str(f.name).isEmpty() || contactName.isEmpty() ? displayName(f) : contactName;
        return obj("user_id", f.id, "name", str(f.name), "nickname", contactName, "name_readable", readable, "avatar", r.url(f.avatar),
                "type", f.type, "certified", f.certified, "title", str(f.title), "province", str(f.province),
                "city", str(f.city), "education", str(f.education), "school", str(f.school),
                "rel", me != null && me.contacts.contains(f.mobile) ? 1 : 2);
    }

    /** ?user_id,status: ProjectsResponse of the projects the user collects or has paid orders in. */
    Object projects(Req r, boolean collected) {
        String uid = str(r.query.get("user_id"));
        if (store.user(uid) == null) throw new ApiError(10002, "用户不存在");
        JsonArray list = new JsonArray();
        for (Project p : projectsOf(uid, collected)) list.add(projects.projectJson(p, r));
        return obj("projects", list);
    }

    List<Project> projectsOf(String uid, boolean collected) {
        List<Project> list = new ArrayList<>();
        for (Project p : store.projects.values()) {
            boolean mine = collected && p.collector.equals(uid) && p.status != 0 && p.status != 2;
            if (!collected) for (Order o : store.paidOrders(p.sn)) mine |= o.user.equals(uid);
            if (mine) list.add(p);
        }
        return list;
    }
}
