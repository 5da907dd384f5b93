/*
 * Pairs a display name with a URL; a malformed address is printed and leaves url null.
 */
import java.net.MalformedURLException;
import java.net.URL;

class bookmark {
	String name;
	URL url;
	
	bookmark (String nick, String address) {
		name = nick;
		
		try {
			url = new URL(address);
		} catch ( MalformedURLException mue) {
			System.out.println( "Bad URL: " + address);
		}
	}
}
