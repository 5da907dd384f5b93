/** starts a msgbox: a button that opens one with the title and message the page gives
 */
public class msgboxApplet extends java.applet.Applet {
	public void init() {
		add(new java.awt.Button("Show"));
	}

	/** Handle events: the button opens the box
	 */
	public boolean action(java.awt.Event evt, Object what) {
		msgbox box = new msgbox(getParameter("title"), getParameter("message"));
		box.pack();
		box.show();
		return true;
	}
}
