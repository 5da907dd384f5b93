import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.Entity;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Turns an HTML character reference for conveyor ("&eacute;", "&#233;") into its ISO-8859-1
 * code. The named entities come from the JDK's own HTML DTD.
 */
class HTMLISO {
	private static DTD dtd;

	/** The code of the whole "&...;" text, or 0 when it is unknown or outside ISO-8859-1. */
	int HTMLtoISO(String entity) {
		if (!entity.startsWith("&") || !entity.endsWith(";") || entity.length() < 3)
			return 0;
		String name = entity.substring(1, entity.length() - 1);
		int code = 0;
		if (name.startsWith("#")) {
			try {
				code = Integer.parseInt(name.substring(1));
			} catch (NumberFormatException e) {
				return 0;
			}
		} else {
			Entity e = html().getEntity(name);
			if (e != null && e.getData().length == 1)
				code = e.getData()[0];
		}
		return code > 0 && code < 256 ? code : 0;
	}

	private static synchronized DTD html() {
		if (dtd == null) {
			new ParserDelegator();	// loads the JDK's default HTML DTD
			try {
				dtd = DTD.getDTD("html32");
			} catch (java.io.IOException e) {
				throw new RuntimeException(e);
			}
		}
		return dtd;
	}
}
