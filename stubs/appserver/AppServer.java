// Replacement for the app's own server, which can't be had here: serves ent/sr/*, ent/cf/*, ent/p/gp/, /health and
// /m1/ct1/ over HTTPS on 127.0.0.1 from server-data.json, in the app's protocol (envelope {"c","m","d"} sent as
// Base64 with letter case swapped, `ci` header). Purchase verification always refuses (with code
// data.gp_code when a test sets it). Received reports are kept.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public final class AppServer {
    /** Bodies of the POSTs to /m1/ct1/ (open, referrer, ad reports), as received. */
    public static final List<String> reports = new CopyOnWriteArrayList<>();
    /** Every request: "METHOD path?query" plus, for a POST, its body (decoded when encoded). */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    /** The data answered from; a test may change it. */
    public static JsonObject data;
    private static SSLServerSocket server;
    private static final String CI = "srv" + System.currentTimeMillis();

    /** Starts the server once per class loader on appserver.port (443) and returns the port. */
    public static synchronized int start() throws Exception {
        if (server != null) return server.getLocalPort();
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(System.getProperty("appserver.data",
                "stubs/appserver/server-data.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("appserver.keystore", "target/certs/appserver.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket(Integer.getInteger("appserver.port", 443),
                50, InetAddress.getByName(System.getProperty("appserver.addr", "127.0.0.1")));
        ServerSocket ss = server;
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "appserver");
            t.setDaemon(true);
            return t;
        });
        pool.execute(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket sock = ss.accept();
                    sock.setSoTimeout(15000);
                    pool.execute(() -> serve(sock));
                } catch (IOException ignored) {
                }
            }
        });
        return server.getLocalPort();
    }

    public static synchronized void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        server = null;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("app server on https://127.0.0.1:" + start() + "/");
        Thread.currentThread().join();
    }

    private static void serve(Socket sock) {
        try (sock) {
            InputStream in = new BufferedInputStream(sock.getInputStream());
            String[] line = readLine(in).split(" ");
            Map<String, String> h = new HashMap<>();
            for (String l; !(l = readLine(in)).isEmpty(); ) {
                int i = l.indexOf(':');
                if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
            }
            String body = new String(in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0"))), StandardCharsets.UTF_8);
            URI uri = URI.create(line[1]);
            String path = uri.getPath(), q = uri.getRawQuery();
            Map<String, String> p = new HashMap<>();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
            boolean vip = !h.getOrDefault("pe", "").isEmpty();
            int c = 0;
            JsonElement d;
            switch (path) {
                case "/health":
                case "/inspection/":
                    requests.add(line[0] + " " + path);
                    reply(sock, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8), false);
                    return;
                case "/m1/ct1/":
                    requests.add(line[0] + " " + path + " " + body);
                    reports.add(body);
                    reply(sock, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8), false);
                    return;
                case "/ent/sr/data/": {
                    JsonObject o = new JsonObject();
                    o.add("f", countries("free", null, false));
                    o.add("v", countries("vip", null, false));
                    d = o;
                    break;
                }
                case "/ent/sr/conn/":
                case "/ent/sr/cho/": {
                    String cc = path.endsWith("cho/") ? p.getOrDefault("cc", "") : null;
                    JsonArray s = countries("free", cc, true);
                    if (vip || cc != null) {
                        JsonArray v = countries("vip", cc, true);
                        if (!vip && v.size() > 0) c = 100021;
                        s.addAll(v);
                    }
                    JsonObject o = new JsonObject();
                    o.add("s", c == 0 ? s : new JsonArray());
                    o.add("v", version(p.get("vs")));
                    d = o;
                    break;
                }
                case "/ent/cf/versions/":
                    d = version(p.get("vs"));
                    break;
                case "/ent/cf/settings/": {
                    JsonObject o = new JsonObject();
                    data.getAsJsonObject("settings").entrySet().forEach(e -> o.addProperty(e.getKey(),
                            e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
                    d = o;
                    break;
                }
                case "/ent/cf/mp/":
                case "/ent/cf/ads/": {
                    JsonArray a = new JsonArray();
                    a.add(data.get("ads"));
                    d = a;
                    break;
                }
                case "/ent/p/gp/": {
                    body = new String(Base64.getDecoder().decode(swap(body.trim())), StandardCharsets.UTF_8);
                    JsonObject o = new JsonObject();
                    o.addProperty("k", "");
                    o.addProperty("ex", 0);
                    if (data.has("gp_code")) c = data.get("gp_code").getAsInt();
                    d = o;
                    break;
                }
                case "/ent/cf/oi/": {
                    JsonObject o = new JsonObject();
                    o.add("country", data.get("country"));
                    o.addProperty("fr", sock.getInetAddress().getHostAddress());
                    d = o;
                    break;
                }
                default:
                    requests.add(line[0] + " " + path);
                    if (!path.startsWith("/wallpaper/")) {
                        reply(sock, 404, "text/plain", new byte[0], false);
                        return;
                    }
                    BufferedImage im = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
                    Graphics g = im.getGraphics();
                    g.setColor(new Color(path.hashCode() & 0xffffff));
                    g.fillRect(0, 0, 90, 160);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(im, "png", out);
                    reply(sock, 200, "image/png", out.toByteArray(), false);
                    return;
            }
            requests.add(line[0] + " " + path + (q == null ? "" : "?" + q) + (body.isEmpty() ? "" : " " + body));
            JsonObject env = new JsonObject();
            env.addProperty("c", c);
            env.addProperty("m", c == 0 ? "" : "forbidden");
            env.add("d", d);
            reply(sock, 200, "text/plain", swap(Base64.getEncoder().encodeToString(env.toString()
                    .getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8), true);
        } catch (Exception ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) throw new IOException("closed");
            if (b != '\r') sb.append((char) b);
        }
        return sb.toString();
    }

    private static void reply(Socket sock, int code, String type, byte[] b, boolean ci) throws IOException {
        OutputStream o = sock.getOutputStream();
        o.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type + "\r\nContent-Length: "
                + b.length + (ci ? "\r\nci: " + CI : "") + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        o.write(b);
        o.flush();
    }

    /** The countries of one list (all, or the one with code cc): without their servers, or their servers as SSInfo. */
    private static JsonArray countries(String list, String cc, boolean servers) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject ctr = e.getAsJsonObject();
            if (cc != null && !cc.equalsIgnoreCase(ctr.get("ctr_c").getAsString())) continue;
            if (!servers) {
                JsonObject o = ctr.deepCopy();
                o.remove("servers");
                out.add(o);
            } else for (JsonElement s : ctr.getAsJsonArray("servers")) {
                JsonObject o = s.getAsJsonObject().deepCopy();
                o.add("t", ctr.get("ctr_n"));
                o.add("c", ctr.get("ctr_c"));
                out.add(o);
            }
        }
        return out;
    }

    /** The newest version, with "n" telling whether the caller's version (vs) is at least that one. */
    private static JsonObject version(String vs) {
        JsonObject v = data.getAsJsonObject("version").deepCopy();
        String[] a = (vs == null ? "0" : vs).split("\\."), b = v.get("v").getAsString().split("\\.");
        int cmp = 0;
        for (int i = 0; cmp == 0 && i < Math.max(a.length, b.length); i++) {
            cmp = Integer.compare(i < a.length ? num(a[i]) : 0, i < b.length ? num(b[i]) : 0);
        }
        v.add("n", new JsonPrimitive(cmp >= 0));
        return v;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The app's transport encoding (CaseSwapper): upper case letters to lower and back. */
    private static String swap(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char ch : s.toCharArray()) {
            sb.append(Character.isUpperCase(ch) ? Character.toLowerCase(ch) : Character.toUpperCase(ch));
        }
        return sb.toString();
    }
}
