/*
 * Stand-in for the update file server (thex.txt) and the APK download host: a tiny HTTP file
 * server on this machine. It answers GET with the file of the same name (the last part of the
 * path) from its folder, stubs/files by default, and 404 when there is none. start() points the
 * app at it through the system property touchhelper.server, which UpdateChecker, GoLauncherUtils,
 * ViewPageActivity and WeatherUtils read where they build their URLs.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class LocalFileServer implements HttpHandler {

	public static final String PROPERTY = "touchhelper.server";

	private final File root;
	private HttpServer server;

	public LocalFileServer(File root) {
		this.root = root;
	}

	/** Serves stubs/files on a free port and sets touchhelper.server to its address. */
	public static LocalFileServer start() throws IOException {
		return start(new File("stubs/files"));
	}

	public static LocalFileServer start(File root) throws IOException {
		LocalFileServer fileServer = new LocalFileServer(root);
		fileServer.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		fileServer.server.createContext("/", fileServer);
		fileServer.server.start();
		System.setProperty(PROPERTY, "http://127.0.0.1:" + fileServer.server.getAddress().getPort());
		return fileServer;
	}

	/**
	 * Stops serving. The property keeps pointing at this machine, so a check still running in the
	 * background is refused here rather than sent to the code's own address.
	 */
	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(root, path.substring(path.lastIndexOf('/') + 1));
		if (!"GET".equals(exchange.getRequestMethod()) || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, file.length());
		InputStream in = new FileInputStream(file);
		OutputStream out = exchange.getResponseBody();
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
			exchange.close();
		}
	}
}
