import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.TextField;
import java.net.InetAddress;
import java.net.UnknownHostException;

/* SysSpec is a small applet with no inputs except for one-click buttons.
   The output will display the local host name of the user,
   system type, operating system type, operating system version, and the
   version of Java of the user's machine.  
*/

public class SysSpec extends Applet {
	
	// initialize the following global variables:
	TextField output;
	Color background = Color.white;
	boolean StandAlone = false;
	Font title = new Font("Helevetica", Font.BOLD, 40);
	Font label = new Font("Courier", Font.PLAIN, 12);
	Font systex = new Font("TimesRoman", Font.PLAIN, 10);

	InetAddress thisAddress;
	String spec;
	Choice c = new Choice();
	
	//The following define the buttons and fields on the GUI:
	public SysSpec() {
		add(output = new TextField("",20));
		add(new Button("Local Host"));
		add(new Button("System Type"));
		add(new Button("Operating System (OS)"));
		add(new Button("OS Version"));
		add(new Button("Java Version"));
		add(new Button("Exit"));
	
	};
	
	//Applet description:
	public String getAppletInfo() {
		return "Name: SysSpec\r\n" +
		       "Author: Sample Author\r\n" +
			   "Version: 1.0.1";
	};

	//Draw the labels and title:
	public void paint(Graphics g) {
		setBackground(background);
		g.setFont(label);
		g.setColor(Color.magenta);
		g.drawString("Result", 42, 45);
		g.setFont(systex);
		g.setColor(Color.black);
		g.drawString("Brought to you by:", 480, 69);
		g.setColor(Color.blue);
		g.drawString("Sample Software Group", 480, 82);
		g.setColor(Color.black);
		g.drawString("http://www.sample-software.example", 480, 95);
		g.setColor(Color.green);
		g.setFont(title);
		g.drawString("SysSpec", 40, 85);
		};
	
	//Applet Requirement: Obtain initial state, and display size:
	public void init() {
		resize(600,100);
	};
	
	//Applet Requirement: Destroy/Kill applet as a unit:
	public void destroy() {

	};
	
	//Applet Requirement: Start method (as a unit):
	public void start() {
	};
	
	//Applet Requirement: Stop method (as a unit)
	public void stop() {

	};
	
	//Standalone there is no browser, so the status goes nowhere:
	public void showStatus(String msg) {
		if (!StandAlone) super.showStatus(msg);
	};
	
	//The following handles button clicks:
	public boolean action(Event evt, Object Obj) {
	
	//Predefine Stop Button:
		if ("Exit".equals(Obj)) {
			// Exit ends the whole Java process, not just the applet.
			destroy();
			System.exit(0);
			return true;
								}
		
	//Find the host name:	
		else if ("Local Host".equals(Obj)) {
			
			try{
			// spec is null when the local host name cannot be resolved.
			spec = new String(InetAddress.getLocalHost( ).getHostName( ).toUpperCase( ));
			} catch (UnknownHostException e) {
			spec = null;
			}
			output.setText(spec);
			System.out.println("Request for Host Name");
			showStatus("Your Host Name is: " +spec);
			return true;
		}
	//Find the processor architecture:
   
		else if ("System Type".equals(Obj)) {
			spec = new String(System.getProperty("os.arch"));
		    output.setText(spec);
			System.out.println("Request for System Type");
			showStatus("Your System Type is: " +spec);
			return true;
		}
	//Find the operating system type (OS is synonimous with operating system):	
		else if ("Operating System (OS)".equals(Obj)) {
			spec = new String(System.getProperty("os.name"));
			output.setText(spec);
			System.out.println("Request for Operating System Type");
			showStatus("Your Operating System is: " +spec);
			return true;
		}

	//Find the operating version type:
		else if ("OS Version".equals(Obj)) {
			spec = new String(System.getProperty("os.version"));
			output.setText(spec);
			System.out.println("Request for OS Version");
			showStatus("Your OS Version is: " +spec);
			return true;
		}

	//Find the Java version type:
		else if ("Java Version".equals(Obj)) {
			spec = new String(System.getProperty("java.version"));
			output.setText(spec);
			System.out.println("Request for Java Version");
			showStatus("Your Java Version is: " +spec);
			return true;
		}
		
		// Unmatched actions return false so they pass to the parent.
		return false;
	};
	
	/**
	 * Running outside a browser: the frame is shown and hidden once so its insets are known. It is
	 * then sized to 600x100 of content plus insets, and init() and start() are called by hand in a
	 * browser's order.
	 */
	public static void main(String[] args) {
		Frame frame = new Frame("SysSpec");
		frame.show();
		frame.hide();
		frame.resize(frame.insets().left +frame.insets(
		).right +600, frame.insets().top +frame.insets(
		).bottom +100);
		SysSpec SysSpec =new SysSpec();
		frame.setCursor(Frame.CROSSHAIR_CURSOR);
		frame.add("Center", SysSpec);
		SysSpec.StandAlone =true;
		SysSpec.init();
		SysSpec.start();
		frame.show();
	}
};
