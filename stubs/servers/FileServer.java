// Stand-in for the feed server and the weather service, which can't be reached here: serves the
// bytes of one file on loopback for every request under one path, and keeps the requests' URIs.
package servers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileServer {

    private final HttpServer server;
    private final List<URI> requests = new CopyOnWriteArrayList<URI>();

    public FileServer(int port, String path, final Path file, final String contentType) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(path, exchange -> {
            requests.add(exchange.getRequestURI());
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public List<URI> getRequests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

}
