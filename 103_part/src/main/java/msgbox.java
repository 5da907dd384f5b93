/** a simple message box
 */
class msgbox extends java.awt.Frame {
	/** construct a msgbox
	 */
	msgbox(String title, String msg) {
		super(title);
		setLayout(new java.awt.BorderLayout());
		add("Center", new java.awt.TextArea(msg));
		java.awt.Button button = new java.awt.Button("OK");
		add("South", button);
	}

	/** Handle events
	 */
	public boolean action(java.awt.Event evt, Object what) {
		// Any action event, such as the OK button's, hides the frame without disposing it.
		hide();
		return true;
	}
}
