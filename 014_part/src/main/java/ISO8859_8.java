/** conveyor's LED glyphs for ISO-8859-8. */
class ISO8859_8 extends ISO8859 {
	ISO8859_8() {
		super("ISO-8859-8");
	}
}
