package FendaTix;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Tells whether a cell is an absolute URL with a scheme and a host, e.g. "https://www.example.org".
 */
public class URLParser {

    public static boolean parseURL(String value) {
	if (value == null) {
	    return false;
	}
	try {
	    URI uri = new URI(value);
	    return uri.getScheme() != null && uri.getHost() != null;
	} catch (URISyntaxException e) {
	    return false;
	}
    }
}
