// Stand-in for the game's news server, NEWS_URL's host: serves the files of a folder over HTTP
// on a free port on loopback, by their names, and answers 404 for a file that the folder lacks.
// Run: java -cp target/classes mobile.example.NewsServer <folder>; then point the game's JVM at it
// with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<the port it prints>.
package mobile.example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class NewsServer {

	private final HttpServer server;

	public NewsServer(final File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
				if (file.isFile()) {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		NewsServer newsServer = new NewsServer(new File(args[0]));
		System.out.println("serving " + args[0] + " on 127.0.0.1:" + newsServer.getPort());
	}
}
