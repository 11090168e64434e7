/*
 * Stand-in for the USGS water-data site service (its inventory query), which can't be reached from
 * here: answers GET /nwis/inventory?search_site_no=<number>&... on localhost with the site's name
 * (column station_nm) in the service's rdb format, from its own table usgs-sites.txt, and with an
 * HTML page when it has no such site. Start: java usgs.NwisSiteService <port>; point the setting
 * usgs.nwis.inventory at http://localhost:<port>/nwis/inventory.
 */
package usgs;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class NwisSiteService
{
	public static HttpServer start(int port) throws IOException
	{
		Map<String, String> sites = new HashMap<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
			NwisSiteService.class.getResourceAsStream("/usgs-sites.txt"), StandardCharsets.UTF_8)))
		{
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				String[] site = line.split("\t");
				if (site.length == 2 && !line.startsWith("#"))
				{
					sites.put(site[0], site[1]);
				}
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/nwis/inventory", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : (raw == null ? "" : raw).split("&"))
			{
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			String name = sites.get(query.get("search_site_no"));
			String body = name == null || !"rdb".equals(query.get("sitefile_output_format"))
				? "<html><body>No sites/data found using the selection criteria specified</body></html>\n"
				: "# US Geological Survey\n# site inventory (stand-in)\nstation_nm\n50s\n" + name + "\n";
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", name == null ? "text/html" : "text/plain");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(bytes);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException
	{
		start(Integer.parseInt(args[0]));
	}
}
