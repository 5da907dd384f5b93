/*
 * Draws a framed, double-buffered link button whose colors, label, link, target frame, sound and
 * icon come from applet parameters read once in init. Entering the button sets the shared act
 * flag, plays the clip and repaints so paint draws the label in the active color, while the status
 * bar shows the link; leaving reverses this. A click stops the clip and asks the browser to open
 * the link in the target frame.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

public class menubutton extends Applet{

	int w,h;	// wigth and height active region
	int simbolh;
	int strw;

	Color bgcolor = new Color(192,192,192);
	Color passivecolor = new Color(0);
	Color activecolor = new Color(0,255,255);
	Color bulletactivecolor = new Color(0,255,0);
	Color bulletpassivecolor = new Color(128,0,0);

	String btext = "Click here";
	String target;

	boolean act = false;
	URL url;
	AudioClip clip;
	boolean iconis=false;
	int iconwidth,iconheight;

	public void init(){
		h = size().height;
		w = size().width;
		String bgc = getParameter("BGCOLOR");
		if(bgc!=null){
			try{
				// Parsed as hex RGB, so "FF0000" gives red; an unparsable value is logged and the
				// default color kept.
				int bgcolori = Integer.parseInt(bgc, 16);
				bgcolor = new Color(bgcolori);
			}catch(NumberFormatException e){
				System.out.println("BGCOLOR NumberFormatException "+e);
			}
		}
		String pc = getParameter("PASSIVECOLOR");
		if(pc!=null){
			try{
				int pci = Integer.parseInt(pc, 16);
				passivecolor = new Color(pci);
			}catch(NumberFormatException e){
				System.out.println("PASSIVECOLOR NumberFormatException "+e);
			}
		}
		String ac = getParameter("ACTIVECOLOR");
		if(ac!=null){
			try{
				int aci = Integer.parseInt(ac, 16);
				activecolor = new Color(aci);
			}catch(NumberFormatException e){
				System.out.println("ACTIVECOLOR NumberFormatException "+e);
			}
		}
		String text = getParameter("TEXT");
		if(text!=null) btext = text;

		FontMetrics fm = getFontMetrics(getFont());
		// Full line height, used with strw to center the label in paint.
		simbolh = fm.getMaxAscent() + fm.getMaxDescent();
		strw = fm.stringWidth(btext);

		String link = getParameter("LINK");
		if(link == null) link = "http://www.homepage.example/index.html ";
		try{
			// A relative LINK resolves against the page's own address.
			url = new URL(getDocumentBase(),link);
		}catch(MalformedURLException e){
			System.out.println("LINK MalformedURLException "+e);
		}

		String targ = getParameter("TARGET");
		if(targ == null) targ = "_self";
		target = targ;

		String sou = getParameter("CLIP");
		if(sou != null) clip = getAudioClip(getCodeBase(),sou);

		// Only a flag; the icon itself is fetched on every paint.
		if(getParameter("ICON")!=null) iconis = true;

	}

	public void update(Graphics g){  // sets paint method as unique update method ( without it - background all time blicks )
 		paint(g);
 	}

	public void paint(Graphics g){
		Image image = createImage(w,h);
		Graphics offscreen = image.getGraphics();
		offscreen.setColor(bgcolor);
		offscreen.fill3DRect(0,0,w,h,true);
		offscreen.fill3DRect(1,1,w-2,h-2,true);


		if(act) offscreen.setColor(activecolor);
		else offscreen.setColor(passivecolor);

		// Shift binds looser than + and -, so this is (w-strw)/2 and (h+simbolh)/2: with w=100,
		// strw=40, h=30 and simbolh=16 the baseline starts at x=30, y=23.
		offscreen.drawString(btext,w-strw>>1,h+simbolh>>1);

		if(iconis) {
			Image icon = getImage(getDocumentBase(),getParameter("ICON"));
			offscreen.drawImage(icon,3,h - icon.getHeight(this)>>1,this);
		}

		g.drawImage(image,0,0,this);
	}

	public boolean mouseEnter(Event e,int ex,int ey){
		act = true;
		if(clip != null) clip.play();
		repaint();
		showStatus(url.toString());
		return true;
	}

	public boolean mouseExit(Event e,int ex,int ey){
		act = false;
		if(clip != null) clip.stop();
		repaint();
		showStatus("");
		return true;
	}

	public boolean mouseDown(Event e,int ex,int ey){
		if(clip != null) clip.stop();
		// target defaults to _self, replacing the current page.
		getAppletContext().showDocument(url,target);
		return true;
	}

	public void stop(){
		destroy();
	}

}
