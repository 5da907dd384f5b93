/** conveyor's LED glyphs for ISO-8859-7. */
class ISO8859_7 extends ISO8859 {
	ISO8859_7() {
		super("ISO-8859-7");
	}
}
