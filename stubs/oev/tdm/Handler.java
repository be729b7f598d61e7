package oev.tdm;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Stand-in for the hidden-resource URL handler: decrypts nothing; its connection opens the resource URL that it
 * wraps, which with the stand-in strings is the URL's own text.
 */
public class Handler extends URLStreamHandler {

	@Override
	protected URLConnection openConnection(URL url) throws IOException {
		return new URL(url.toExternalForm()).openConnection();
	}
}
