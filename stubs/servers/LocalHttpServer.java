/*
 * Base of the small replacement servers for the outside web services that can't be had here
 * (jokes, currency rates, the update file). It listens on this machine only and answers GET
 * requests with what answer() makes from the request's path and query. Runs and tests point the
 * app's URLs at it through the JVM's proxy settings (useAsHttpProxy), which HttpURLConnection
 * honours; the requested host is then ignored.
 */
package servers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public abstract class LocalHttpServer {
	private final ServerSocket socket;
	private volatile boolean stopped;

	protected LocalHttpServer() throws IOException {
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread() {
			public void run() {
				while (!socket.isClosed()) {
					try {
						Socket client = socket.accept();
						// an accept already waiting when stop() closes the socket may still get a
						// connection: it is dropped, as a stopped server answers nothing
						if (stopped) {
							client.close();
						} else {
							serve(client);
						}
					} catch (IOException e) {
						// closed
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/** The body for a GET of path with its query, or null for 404. */
	protected abstract String answer(String path, Map<String, String> query);

	public int getPort() {
		return socket.getLocalPort();
	}

	/** Sends this JVM's plain-HTTP requests to this server. */
	public void useAsHttpProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	public void stop() throws IOException {
		stopped = true;
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		socket.close();
	}

	private void serve(Socket client) throws IOException {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
			String[] request = String.valueOf(in.readLine()).split(" ");
			String line;
			while ((line = in.readLine()) != null && line.length() > 0) {
				// headers are not needed
			}
			String body = null;
			if (request.length > 1 && "GET".equals(request[0])) {
				// the currency URL carries raw quotes, which URI refuses
				URI uri = URI.create(request[1].replace("\"", "%22"));
				Map<String, String> query = new HashMap<String, String>();
				if (uri.getRawQuery() != null) {
					for (String pair : uri.getRawQuery().split("&")) {
						int eq = pair.indexOf('=');
						query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
								eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
				body = answer(uri.getPath(), query);
			}
			byte[] bytes = (body == null ? "not found" : body).getBytes("UTF-8");
			OutputStream out = client.getOutputStream();
			out.write(((body == null ? "HTTP/1.0 404 Not Found" : "HTTP/1.0 200 OK")
					+ "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + bytes.length
					+ "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
			out.write(bytes);
			out.flush();
		} finally {
			client.close();
		}
	}
}
