/*
 * After each append, puts the caret next to the last character, keeping the newest text in view.
 */
import java.awt.TextArea;

class TrailingTextArea extends TextArea {
	TrailingTextArea(String txt, int r, int c) {
		super(txt, r, c);
	}
	public void appendText(String str) {
		super.appendText(str);
		int L = getText().length();
		if (L > 0)
			L --;
		select(L,L);
	}
}
