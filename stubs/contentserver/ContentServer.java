// Stand-in for the content server: serves a content folder over HTTP on 127.0.0.1 and keeps the
// statistics uploads it receives. Named in the README.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

/**
 * Stand-in for the content server (not the real service): a small HTTP server on this machine.
 * <p>
 * GET and HEAD serve the files of the content folder at the manifest's service.urlbase
 * (http://127.0.0.1:&lt;port&gt;/): manifest.json, settings.json, assets.json, toursql.sqlite,
 * settings-assets/... A path missing from the folder is looked up in its inventory-assets/ folder,
 * because tour asset paths are relative to the inventory asset folder.
 * <p>
 * POST (the statistics upload, at the URL the "system-collect-url" preference points to, e.g.
 * http://127.0.0.1:&lt;port&gt;/collect) appends the body, one event per line, to the statistics file.
 * <p>
 * Usage: ContentServer &lt;content folder&gt; &lt;port&gt; [statistics file, default statistics-received.csv]
 */
public class ContentServer {

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: ContentServer <content folder> <port> [statistics file]");
            System.exit(2);
        }
        final File contentFolder = new File(args[0]).getCanonicalFile();
        final int port = Integer.parseInt(args[1]);
        final File statisticsFile = new File(args.length > 2 ? args[2] : "statistics-received.csv");

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    if ("POST".equals(exchange.getRequestMethod())) {
                        collect(exchange, statisticsFile);
                    } else if ("GET".equals(exchange.getRequestMethod()) || "HEAD".equals(exchange.getRequestMethod())) {
                        serve(exchange, contentFolder);
                    } else {
                        send(exchange, 405, "text/plain", new byte[0]);
                    }
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        System.out.println("content server: " + contentFolder + " at http://127.0.0.1:" + port + "/, statistics to "
                + statisticsFile.getAbsolutePath());
    }

    private static void serve(HttpExchange exchange, File contentFolder) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8").replaceFirst("^/+", "");
        File file = fileIn(contentFolder, path);
        if (file == null) {
            file = fileIn(new File(contentFolder, "inventory-assets"), path);
        }
        System.out.println(exchange.getRequestMethod() + " /" + path + (file == null ? " 404" : " 200"));
        if (file == null) {
            send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
        } else {
            send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
        }
    }

    /**
     * The file at path inside folder, or null when there is none or the path leaves the folder.
     */
    private static File fileIn(File folder, String path) throws IOException {
        File file = new File(folder, path).getCanonicalFile();
        if (!file.getPath().startsWith(folder.getCanonicalPath() + File.separator) || !file.isFile()) {
            return null;
        }
        return file;
    }

    private static void collect(HttpExchange exchange, File statisticsFile) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        synchronized (ContentServer.class) {
            OutputStream out = new FileOutputStream(statisticsFile, true);
            try {
                out.write(body);
                if (body.length > 0 && body[body.length - 1] != '\n') {
                    out.write('\n');
                }
            } finally {
                out.close();
            }
        }
        System.out.println("POST " + exchange.getRequestURI() + " kept " + body.length + " bytes");
        send(exchange, 200, "text/plain", "ok".getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".wav")) return "audio/wav";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
