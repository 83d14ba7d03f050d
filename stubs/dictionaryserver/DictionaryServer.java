/*
 * Stand-in for the remote dictionary server that RemoteDatabase updates the local dictionary from.
 * It serves, on 127.0.0.1 at the port of RemoteDatabase.properties' remote.address,
 * versao.properties (the dictionary version, encrypted false, and the application version) and
 * dicionario_<version>.zip, built from the files of a resources folder (by default the bundled
 * one), with versao.properties written for the version given.
 *
 * java -cp target/translator-1.0.jar dictionaryserver.DictionaryServer <dictionary version> <application version> [resources folder]
 */
package dictionaryserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class DictionaryServer {
	private static final String BUNDLED_RESOURCES = "src/main/resources/pt/jaltaren/translator/data/classloader/resources";
	private static final String VERSION_FILE = "versao.properties";

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("Usage: DictionaryServer <dictionary version> <application version> [resources folder]");
			System.exit(1);
		}
		File folder = new File(args.length > 2 ? args[2] : BUNDLED_RESOURCES);
		HttpServer server = start(Integer.parseInt(args[0]), args[1], folder);
		System.out.println("Dictionary server on port " + server.getAddress().getPort() + ", dictionary version "
				+ args[0] + ", application version " + args[1]);
	}

	/**
	 * Starts serving; the port is the one RemoteDatabase.properties points at.
	 */
	public static HttpServer start(final int dictionaryVersion, String appVersion, final File folder) throws IOException {
		Properties remote = new Properties();
		InputStream in = DictionaryServer.class.getClassLoader()
				.getResourceAsStream("pt/jaltaren/translator/data/remote/RemoteDatabase.properties");
		remote.load(in);
		in.close();
		int port = new URL(remote.getProperty("remote.address")).getPort();
		final byte[] versionFile = ("lince.version=" + dictionaryVersion + "\nlince.encrypted=false\nlince.app.version="
				+ appVersion + "\n").getBytes(StandardCharsets.ISO_8859_1);
		final String dictionaryPath = "/dicionario_" + dictionaryVersion + ".zip";
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				// RemoteDatabase reads the body through URLConnection.getContent, which needs the type.
				if (path.equals("/" + VERSION_FILE)) {
					send(exchange, 200, "text/plain", versionFile);
				} else if (path.equals(dictionaryPath)) {
					send(exchange, 200, "application/zip", zip(folder, versionFile));
				} else {
					send(exchange, 404, "text/plain", new byte[0]);
				}
			}
		});
		server.start();
		return server;
	}

	/** The folder's files at the top level of a zip, with the served version file. */
	private static byte[] zip(File folder, byte[] versionFile) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (File file : folder.listFiles()) {
			if (file.isFile()) {
				zip.putNextEntry(new ZipEntry(file.getName()));
				zip.write(file.getName().equals(VERSION_FILE) ? versionFile : Files.readAllBytes(file.toPath()));
			}
		}
		zip.close();
		return bytes.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
