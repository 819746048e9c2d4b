// Stands in for the app's backend: an HTTP and HTTPS server that routes on the path (host ignored) to Api.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {
    final Api api;
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private Server(String seedPath) throws Exception {
        api = new Api(seedPath);
    }

    public static void main(String[] args) throws Exception {
        String seed = "stubs/server/seed.json";
        int http = 80, https = 443;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--seed")) seed = args[i + 1];
            else if (args[i].equals("--http")) http = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--https")) https = Integer.parseInt(args[i + 1]);
        }
        start(seed, http, https);
    }

    /** Starts the server on 127.0.0.1; a negative port leaves that listener off. */
    public static Server start(String seedPath, int httpPort, int httpsPort) throws Exception {
        Server s = new Server(seedPath);
        InetAddress lo = InetAddress.getLoopbackAddress();
        if (httpPort >= 0) s.listen(HttpServer.create(new InetSocketAddress(lo, httpPort), 0));
        if (httpsPort >= 0) {
            HttpsServer hs = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 0);
            hs.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            s.listen(hs);
        }
        System.out.println("server: seed " + seedPath + ", http " + httpPort + ", https " + httpsPort);
        return s;
    }

    public void stop() {
        for (HttpServer h : servers) h.stop(0);
        pool.shutdownNow();
    }

    private void listen(HttpServer h) {
        h.setExecutor(pool);
        h.createContext("/", this::handle);
        h.start();
        servers.add(h);
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("server.keystore");
        if (path == null) throw new IllegalStateException("set -Dserver.keystore (made by stubs/server/cert.sh)");
        char[] pw = System.getProperty("server.keystore.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            int cut = path.indexOf('/', 1);
            String route = cut < 0 ? path : path.substring(cut);
            Map<String, String> p = new HashMap<>();
            List<Object[]> files = new ArrayList<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = read(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) multipart(body, ct, p, files);
            else form(new String(body, StandardCharsets.UTF_8), p);

            if (route.startsWith("/files/")) {
                Object[] f = api.file(route.substring(7));
                if (f == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, (String) f[1], (byte[]) f[0]);
                return;
            }
            JSONObject out = new JSONObject(true);
            try {
                Object data = api.call(route, p, files);
                out.put("code", 0);
                out.put("msg", "");
                out.put("data", data == null ? "" : data);
            } catch (Api.Err e) {
                out.put("code", e.code);
                out.put("msg", e.getMessage());
            }
            System.out.println("server: " + ex.getRequestMethod() + " " + path + " -> " + out.get("code"));
            send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } catch (Api.NotFound e) {
            send(ex, 404, "text/plain", new byte[0]);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    private static void form(String s, Map<String, String> p) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Form fields go into p; each file part becomes {field name, file name, bytes, content type}. */
    private static void multipart(byte[] body, String ct, Map<String, String> p, List<Object[]> files) {
        String b = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (int i = s.indexOf(b); i >= 0 && !s.startsWith("--", i + b.length()); ) {
            int next = s.indexOf(b, i + b.length());
            if (next < 0) break;
            String part = s.substring(i + b.length() + 2, next - 2);
            int h = part.indexOf("\r\n\r\n");
            String head = part.substring(0, h);
            byte[] content = part.substring(h + 4).getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
            if (fileName != null) files.add(new Object[]{name, fileName, content, type.find() ? type.group(1) : "application/octet-stream"});
            else if (name != null) p.put(name, new String(content, StandardCharsets.UTF_8));
            i = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
