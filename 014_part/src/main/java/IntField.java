import java.awt.TextField;

/**
 * A text field holding a whole number, for TimePanel and DatePanel. min and max name the range
 * the number belongs to; the field does not enforce it.
 */
class IntField extends TextField {
	IntField(int columns, int min, int max, int value) {
		super(columns);
		setValue(value);
	}
	void setValue(int val) {
		setText(String.valueOf(val));
	}
}
