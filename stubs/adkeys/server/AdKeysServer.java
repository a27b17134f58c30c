/*
 * Stand-in for the ad-keys server that SplashActivity.startLoading asks at the fixed address
 * http://203.0.113.10/firebase/api/ (adkeys.ApiService: POST adkeys with {"package_name": ...}).
 * It answers each package name with that package's ad unit ids and switches from a JSON data file
 * (stubs/adkeys/adkeys.json, keyed by package name); an unknown package gets 404. It listens on
 * 127.0.0.1 only; the app is pointed at it with the system property adkeys.base_url.
 */
package adkeys.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class AdKeysServer {
    public static final int DEFAULT_PORT = 8085;
    public static final String PATH = "/firebase/api/adkeys";

    public final File dataFile;
    public HttpServer server;

    /** Reads the data file named by the property adkeys.data, by default stubs/adkeys/adkeys.json. */
    public AdKeysServer() {
        this(new File(System.getProperty("adkeys.data", "stubs/adkeys/adkeys.json")));
    }

    public AdKeysServer(File dataFile) {
        this.dataFile = dataFile;
    }

    /** Listens on 127.0.0.1:port (0 takes a free port) and returns the base URL for adkeys.base_url. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/firebase/api/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Answers a POST of {"package_name": ...} on PATH; an unknown package gets 404. */
    public void handle(HttpExchange exchange) throws IOException {
        JsonElement keys = null;
        if ("POST".equals(exchange.getRequestMethod()) && PATH.equals(exchange.getRequestURI().getPath())) {
            try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8);
                 Reader data = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
                JsonElement packageName = new JsonParser().parse(body).getAsJsonObject().get("package_name");
                keys = packageName == null ? null : new JsonParser().parse(data).getAsJsonObject().get(packageName.getAsString());
            }
        }
        byte[] bytes = (keys != null ? keys.toString() : "{\"error\":\"unknown package\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(keys != null ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: [port] [data file]. Runs until the process is stopped. */
    public static void main(String[] args) throws IOException {
        AdKeysServer keysServer = args.length > 1 ? new AdKeysServer(new File(args[1])) : new AdKeysServer();
        String baseUrl = keysServer.start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("ad-keys stand-in listening; run the app with -Dadkeys.base_url=" + baseUrl);
    }
}
