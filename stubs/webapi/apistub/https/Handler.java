// Stand-in setting for the app's web API, which cannot be had here. With
// -Djava.protocol.handler.pkgs=apistub the JDK opens every https URL through this handler: the
// app's three API hosts go to the web API stand-in (WebApiServer) on 127.0.0.1, at the port in the
// system property "apistub.port"; any other host fails.
package apistub.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Set;

public class Handler extends URLStreamHandler {
    private static final Set<String> API_HOSTS = Set.of("app.example", "shop.example", "signup.example");

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        String port = System.getProperty("apistub.port");
        if (!API_HOSTS.contains(url.getHost()) || port == null) {
            throw new IOException("No web API stand-in for " + url.getHost());
        }
        return new URL("http", "127.0.0.1", Integer.parseInt(port), url.getFile()).openConnection();
    }
}
