/** conveyor's LED glyphs for ISO-8859-1. */
class ISO8859_1 extends ISO8859 {
	ISO8859_1() {
		super("ISO-8859-1");
	}
}
