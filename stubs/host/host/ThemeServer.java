// Stand-in for the theme server, which can't be had here (see README). On loopback, it answers a
// POST whose form field pkg_name names a theme app in its table (themes.properties beside it)
// with that app's keyboard package and classes as JSON, and any other with status 500 and the
// server's error text. Start it alone with: java stubs/host/host/ThemeServer.java
package host;

import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ThemeServer {

    public static final String ERROR_TEXT =
            "The page cannot be displayed because an internal server error has occurred.";

    private final HttpServer server;

    public ThemeServer(int port, Properties table) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String packageName = null;
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : form.split("&")) {
                String[] field = pair.split("=", 2);
                if (field.length == 2 && field[0].equals("pkg_name")) {
                    packageName = URLDecoder.decode(field[1], StandardCharsets.UTF_8);
                }
            }
            String row = packageName == null ? null : table.getProperty(packageName);
            int status = 500;
            String body = ERROR_TEXT;
            if (row != null) {
                String[] keyboard = row.split(",");
                status = 200;
                body = "{\"response\":\"" + keyboard[0].trim() + "\",\"themeclass\":\""
                        + keyboard[1].trim() + "\",\"mainclass\":\"" + keyboard[2].trim() + "\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /**
     * The port from the setting themes.port (8086, AdManager.themeUrl's, when unset; 0 for any).
     */
    public static int port() {
        return Integer.getInteger("themes.port", 8086);
    }

    /**
     * The table from the file that the setting themes.table names, by default the one beside this.
     */
    public static Properties table() throws IOException {
        Properties table = new Properties();
        try (Reader in = new FileReader(System.getProperty("themes.table", "stubs/host/host/themes.properties"))) {
            table.load(in);
        }
        return table;
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/theme";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Theme server at " + new ThemeServer(port(), table()).url());
    }
}
