// Stand-in for the app's backend, which can't be had: the hybrid pages' endpoints. The offline package
// list (/app/v1/v3/misc/resource), each package's zip (/hybrid/<package>_<version>.zip: its package.json
// and the pages its routes name) and the bridge pages (/h5/bridge/<page>), read from stubs/server/hybrid/.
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

import static server.Handlers.obj;
import static server.Handlers.str;

final class HybridHandlers {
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
