/*
 * Builds a fixed 525 by 200 window with a centered title carrying the build number, a read-only
 * credits text area and a Close button. The constructor shows the window itself, so creating the
 * object is enough. Clicking Close or closing the window hides and disposes it.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

class about extends Frame 
{
	Button close_b;
	TextArea ta_a;
	public about(int build) {
		super("About Menu97");
		setLayout(new BorderLayout());
		close_b = new Button("Close");
		Container Pbuts = new Panel();
		Pbuts.setLayout( new FlowLayout() );
		Pbuts.add( close_b  );
		ta_a = new TextArea( 4, 65 );
		ta_a.setEditable(false);
		ta_a.setText( "Menu97 was written by Alex Sample <author@mail.example>\n" );
		ta_a.appendText( "The webpage for Menu97 is http://www.menu-home.example/menu97/\n" );
		ta_a.appendText( "(C)1997 Alex Sample\n" );
		Label title = new Label ( "About Menu97 Build "+build);
		// Alignment value 1 is Label.CENTER.
		title.setAlignment(1);
		Container Ptitle = new Panel();
		Ptitle.setLayout( new FlowLayout() );
		Ptitle.add( title );
		int DIALOG_W = 525;
		int DIALOG_H = 200;
		Container Ptxt = new Panel();
		Ptxt.setLayout( new FlowLayout() );
		Ptxt.add( ta_a );
		add("North", Ptitle);
		add("Center", Ptxt);
		add("South", Pbuts);
		resize(DIALOG_W, DIALOG_H);
		show();
	       }

	public boolean action(Event e, Object o) {
		if ( e.target==close_b )
		   {
			hide();
			dispose();
		   }
		// Every action event is reported as handled, even when it does not come from the Close
		// button.
		return true;
	}

	public boolean handleEvent(Event evt) {
		boolean flag = false;
		if ( evt.id == Event.WINDOW_DESTROY )
		   {
			hide();
			dispose();
			flag = true;
		   }
		// Only the window-destroy event is consumed; all other events go to the default Frame
		// handling.
		if ( flag )
			return true;
		else
			return super.handleEvent(evt);
						
	}
}
