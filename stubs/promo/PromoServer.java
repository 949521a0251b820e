// Stand-in for the promo server, which can't be had here: the JDK's HttpServer on this machine.
// Given a folder of images, it serves at the app's path {"img": the images' addresses, "url":
// their store ids (file names less extension)}, each joined by "::", and the images themselves
// as application/octet-stream. The app reaches it through http.proxyHost and http.proxyPort.
package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

public class PromoServer
{
	public static final String PATH = "/inzynierka/selfpromo/interstitiallockers.php";

	public static HttpServer start(final File folder, int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, exchange -> {
			File[] files = folder.listFiles(File::isFile);
			Arrays.sort(files);
			String host = exchange.getRequestHeaders().getFirst("Host");
			StringBuilder img = new StringBuilder(), url = new StringBuilder();
			for (File file : files)
			{
				String sep = img.length() == 0 ? "" : "::";
				String name = file.getName();
				img.append(sep).append("http://").append(host).append("/img/").append(name);
				url.append(sep).append(name.substring(0, name.lastIndexOf('.')));
			}
			send(exchange, "application/json", ("{\"img\":\"" + img + "\",\"url\":\"" + url + "\"}")
					.getBytes("UTF-8"));
		});
		server.createContext("/img/", exchange -> {
			File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
			if (file.isFile())
				send(exchange, "application/octet-stream", Files.readAllBytes(file.toPath()));
			else
				send(exchange, null, null);
		});
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException
	{
		if (body == null)
		{
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	/** Arguments: the folder of images, the port on 127.0.0.1. */
	public static void main(String[] args) throws IOException
	{
		start(new File(args[0]), Integer.parseInt(args[1]));
	}
}
