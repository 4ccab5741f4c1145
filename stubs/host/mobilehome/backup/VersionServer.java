// Stand-in for the maker's update server, which cannot be had: a small HTTP server on this
// machine that answers SettingList_v4's update check with the version it is given.
// stubs/host/hosts points the code's host name at 127.0.0.1 (jdk.net.hosts.file in surefire).
package mobilehome.backup;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class VersionServer {
    private final HttpServer server;

    public VersionServer(int versionCode) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/mobile/version_backup", exchange -> {
            byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><app><versionCode>" + versionCode
                    + "</versionCode></app>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
