/*
 * Holds one bookmark: display name, parsed URL and target frame name; a malformed URL is reported
 * and leaves url null.
 */
import java.net.MalformedURLException;
import java.net.URL;

class destination {
  String name;
  URL url;
  String target;

  destination (String title1, String url1, String target1) {
    name = title1;

    try {
      url = new URL(url1);
    } catch (MalformedURLException e) {
      System.out.println("You gave me a bad URL (" + url1 +	") for the following name: " + title1);
    }

    target = target1;
  }
}
