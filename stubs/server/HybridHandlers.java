// Stand-in for the app's backend, which can't be had: the hybrid pages' endpoints. The offline package
// list (/app/v1/v3/misc/resource), each package's zip (/hybrid/<package>_<version>.zip: its package.json
// and the pages its routes name) and the bridge pages (/h5/bridge/<page>), read from stubs/server/hybrid/; the
// page that launches a collection (/h5/project/reg, reg.html) and the call it makes (/app/v1/project/create).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.RoseServer.ApiError;
import server.RoseServer.Raw;
import server.RoseServer.Req;
import server.Store.Project;
import server.Store.Reward;

import static server.Handlers.obj;
import static server.Handlers.str;
import static server.Handlers.string;
import static server.PayHandlers.number;

final class HybridHandlers {
    static final String[] REWARD_TITLES = {"利益型回报", "产品型回报", "捐赠回报", "保障型回报", "分红型回报"};

    private final Store store;
    private final Path pages = Paths.get(System.getProperty("rose.server.seed", "stubs/server/seed.json")).resolveSibling("hybrid");

    private HybridHandlers(Store store) {
        this.store = store;
    }

    static void register(RoseServer s) {
        HybridHandlers h = new HybridHandlers(s.store);
        s.route("GET", "/app/v1/v3/misc/resource", h::resource);
        s.prefix("GET", "/hybrid/", h::packageFile);
        s.prefix("GET", "/h5/bridge/", h::page);
        s.route("GET", "/h5/project/reg", r -> new Raw(200, "text/html; charset=utf-8", h.pageFile("reg.html")));
        s.route("POST", "/app/v1/project/create", h::createProject);
    }

    /** ?system&version: the offline packages on offer, each {packageId, version, url, md5 of its zip}. */
    Object resource(Req r) throws Exception {
        if (str(r.query.get("system")).isEmpty() || str(r.query.get("version")).isEmpty()) throw new ApiError(10002, "参数错误");
        JsonArray list = new JsonArray();
        for (JsonObject p : store.packages) {
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(zip(p))) md5.append(String.format("%02x", b & 0xff));
            list.add(obj("packageId", p.get("package").getAsString(), "version", p.get("version").getAsString(),
                    "url", r.base() + "/hybrid/" + name(p) + ".zip", "md5", md5.toString()));
        }
        return obj("packageList", list);
    }

    Object packageFile(Req r) throws IOException {
        for (JsonObject p : store.packages) {
            if (r.tail.equals(name(p) + ".zip")) return new Raw(200, "application/zip", zip(p));
        }
        return Raw.text(404, "text/plain", "404 not found: " + r.path);
    }

    /** /h5/bridge/<page>: the page <page>.html. */
    Object page(Req r) throws IOException {
        byte[] html = pageFile(r.tail + ".html");
        return html == null ? Raw.text(404, "text/html", "<html><body><h1>404</h1></body></html>") : new Raw(200, "text/html; charset=utf-8", html);
    }

    /** body {title, category, amount, days, rewards:[{type, amount, copy, content}]}: the caller's project, collecting from now. */
    Object createProject(Req r) {
        Project p = new Project();
        p.collector = r.user().id;
        JsonObject body = r.json();
        JsonArray rewards = body.has("rewards") && body.get("rewards").isJsonArray() ? body.getAsJsonArray("rewards") : new JsonArray();
        JsonObject reward = rewards.size() == 1 && rewards.get(0).isJsonObject() ? rewards.get(0).getAsJsonObject() : new JsonObject();
        p.title = string(body, "title");
        p.category = string(body, "category");
        p.amount = number(body, "amount");
        long days = number(body, "days");
        Reward rw = new Reward();
        rw.type = (int) number(reward, "type");
        rw.amount = number(reward, "amount");
        rw.copy = (int) number(reward, "copy");
        rw.content = string(reward, "content");
        if (p.title.isEmpty()) throw new ApiError(10002, "请填写项目名称");
        if (p.category.isEmpty()) throw new ApiError(10002, "请选择项目分类");
        if (p.amount <= 0) throw new ApiError(10002, "请填写目标金额");
        if (days < 1) throw new ApiError(10002, "请填写筹款天数");
        if (rw.type < 0 || rw.type >= REWARD_TITLES.length) throw new ApiError(10002, "请选择回报类型");
        if (rw.amount <= 0) throw new ApiError(10002, "请填写每份金额");
        if (rw.copy < 1) throw new ApiError(10002, "请填写回报份数");
        if (rw.content.isEmpty()) throw new ApiError(10002, "请填写回报内容");
        for (Project q : store.projects.values()) for (Reward each : q.rewards) rw.id = Math.max(rw.id, each.id + 1);
        rw.rewardTitle = REWARD_TITLES[rw.type];
        p.rewards.add(rw);
        p.sn = "P" + (1001 + store.projects.size());
        p.status = 1;
        p.createTime = p.startTime = Store.now();
        p.endTime = p.startTime + days * Store.DAY;
        store.projects.put(p.sn, p);
        return obj("sn", p.sn, "link", r.base() + "/h5/project/" + p.sn);
    }

    private byte[] pageFile(String name) throws IOException {
        Path file = pages.resolve(name);
        return name.matches("[\\w-]+\\.html") && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    static String name(JsonObject p) {
        return p.get("package").getAsString() + "_" + p.get("version").getAsString();
    }

    /** The package's zip: package.json and each page its routes name (fixed entry times, so the same bytes each time). */
    private byte[] zip(JsonObject p) throws IOException {
        Set<String> files = new LinkedHashSet<>();
        for (Map.Entry<String, JsonElement> route : p.getAsJsonObject("routes").entrySet()) files.add(route.getValue().getAsString());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "package.json", RoseServer.utf8(p.toString()));
            for (String file : files) {
                byte[] html = pageFile(file);
                if (html != null) put(zip, file, html);
            }
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(data);
        zip.closeEntry();
    }
}
