// Stands in for the suggested-apps list server behind Activity_Exit.exit_url.
// POST /exit/list.php answers {"data":[{"AppName","PkgName","AppIcon"},..]} from
// stubs/exitserver/apps.tsv (read relative to the working directory, the project's root);
// GET /exit/icon/<package>.png serves a solid-colour 48x48 PNG for that app.
// Run: java -cp <classes> exitserver.ExitListServer 8080, then the app's exit.url is
// http://127.0.0.1:8080/exit/list.php
package exitserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class ExitListServer {
	static final String DATA = "stubs/exitserver/apps.tsv";

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	// Serves on 127.0.0.1:port (0 picks a free port: see getAddress().getPort()) until stop(0).
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/exit/list.php", ExitListServer::list);
		server.createContext("/exit/icon/", ExitListServer::icon);
		server.start();
		return server;
	}

	// Rows of the data file: name, package, colour.
	static List<String[]> apps() throws IOException {
		List<String[]> apps = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8))
			if (!line.startsWith("#") && !line.isEmpty())
				apps.add(line.split("\t"));
		return apps;
	}

	// The form field packagename is read and not used: the app drops its own package itself.
	static void list(HttpExchange ex) throws IOException {
		ex.getRequestBody().readAllBytes();
		String icons = "http://" + ex.getRequestHeaders().getFirst("Host") + "/exit/icon/";
		List<String> items = new ArrayList<>();
		for (String[] app : apps())
			items.add("{\"AppName\":\"" + app[0] + "\",\"PkgName\":\"" + app[1] + "\",\"AppIcon\":\"" + icons + app[1]
					+ ".png\"}");
		String json = "{\"data\":[" + String.join(",", items) + "]}";
		send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
	}

	static void icon(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String pkg = path.substring("/exit/icon/".length()).replace(".png", "");
		for (String[] app : apps())
			if (app[1].equals(pkg)) {
				send(ex, 200, "image/png", png(Integer.parseInt(app[2], 16)));
				return;
			}
		send(ex, 404, "text/plain", new byte[0]);
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// A 48x48 PNG of one RGB colour.
	static byte[] png(int rgb) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++)
			for (int y = 0; y < 48; y++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
