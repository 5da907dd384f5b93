/*
 * Reads the applet parameters (image and mask names, initial-image flag, delays, direction,
 * background colour and a per-frame effect program), builds one ChannelControl from them, and adds
 * it to the applet. The program comes from the lines of networkFile when that file gives at least
 * one frame. Otherwise it comes from the frames and frameN parameters. start and stop are passed
 * through to the animation thread.
 */
import java.applet.Applet;
import java.awt.Color;
import java.io.DataInputStream;
import java.io.EOFException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class ChannelsApplet extends Applet
{
	ChannelControl channelAnimation;		// Wrapper class for frame animation
	
	public void stop()
		{ if (channelAnimation != null) channelAnimation.stop(); }
	
	public void start()
		{ if (channelAnimation != null) channelAnimation.start(); }

  	public void init()
	{
		String
			theImageFile = "",              // Image file name
			theMaskFile = null;             // File name for mask image
		boolean
			initImages = false;             // Initialize animation
		int
			frames = 0;                     // Number of frames in animation
		String
			anmProgram[] = null;            // Animation program specification
		int
			delay   = 100,                  // Delay between frames
			loopdelay = 200;                // Extent of rest state after animation loop
		int                                 // Animation loop state
			direction = 0;
		Color                               // Background color
			bgColor = Color.black;
		
		String
			parameter = null;                   // Parameter scratch pad
		
		// A parse error skips all remaining parameters and prints the name held in parameter. The
		// values read so far and the defaults are still used to build the animation.
		try {
			parameter = "image";
			theImageFile = getParameter("image");
			try {
				theMaskFile = getParameter("mask");
			} catch (Exception e) {
			}

			parameter = "initWithImage"; 
			String param = getParameter(parameter);
			if (param != null) {
				initImages = param.toLowerCase().equals("true");
			}
			
			parameter = "frameDelay";
			param = getParameter(parameter);
			if (param != null) {
				delay = Integer.parseInt(param);
			}
			parameter = "loopDelay";
			param = getParameter(parameter);
			if (param != null) {
				loopdelay = Integer.parseInt(param);
			}
			parameter = "direction";
			param = getParameter(parameter);
			if (param != null) {
				String __s = param.toLowerCase();
				// Any value other than forward or backward selects YOYO (2).
				if (__s.equals("forward"))
					direction = 0;
				else if (__s.equals("backward"))
					direction = 1;
				else
					direction = 2;
			}

			parameter = "background";
			param = getParameter(parameter);
			if (param != null) {
				// The value is read as hex RGB. For example, "ff8000" gives red 255, green 128 and
				// blue 0.
				bgColor = new Color(Integer.parseInt(param, 16));
			}
			
			// The networkFile parameter has precedence over the HTML parameter list
			
			String networkFile = getParameter("networkFile");
			
			if (networkFile != null) {    // networkFile takes precedence
				try {
					URL theFile = new URL(getCodeBase(), networkFile);
					DataInputStream theData = new DataInputStream(theFile.openStream());
					
					Vector theProgram = new Vector(20, 10);
					
					try {
						for (;;) {
							// A "static" line becomes a null entry, so that frame gets no effects.
							// A file without an "end" line makes readLine return null; toLowerCase
							// then throws, and the outer catch falls back to the HTML list.
							String __s = theData.readLine().toLowerCase();
							
							if (__s.equals("static"))
								__s = null;
							
							theProgram.addElement(__s);
							
							if (__s != null && __s.equals("end"))
								break;
						}
					} catch (EOFException e) {
					} finally {
						theData.close();
					}
					
					theProgram.trimToSize();
					// The trailing "end" entry is not counted. For example, the lines "v2010025",
					// "static", "end" give 2 frames.
					frames = theProgram.size() - 1;
					
					if (frames > 0) {
						anmProgram = new String[frames];
						
						for (int f = 0; f < frames; f++) {
							anmProgram[f] = (String) theProgram.elementAt(f);
						}
					} else {
						System.out.println("[ChannelsApplet] No data in networkFile (trying HTML)");
						frames = 0;
					}
					
					theFile = null;
					theData = null;
				} catch (Exception e) {  // networkFile error
					System.out.println("[ChannelsApplet] networkFile error (trying HTML) - " + e);
					
					frames = 0;
				}
			}
			
			if (frames == 0){
				parameter = "frames";
				param = getParameter(parameter);
				if (param != null) {
						frames = Integer.parseInt(param);
	
						anmProgram = new String[frames];
	
						// frame1..frameN fill indices 0..N-1. A missing frameN parameter throws
						// here, which ends parameter reading.
						for (int f = 1; f <= frames; f++) {  // frame parameters start at 1
	
							// build param name
							parameter = "frame" + f;
	
							String __s = getParameter(parameter).toLowerCase();
	
							if (__s.equals("static"))
								__s = null;
	
							anmProgram[f - 1] = __s;    // arrays start at 0
						}
				}
			}
		} catch (Exception e) {
			System.out.println("[ChannelsApplet] HTML parameter error (" + parameter + ")");
		}
		
		try {
			channelAnimation = new ChannelControl(getCodeBase(), theImageFile,
				theMaskFile, initImages, anmProgram, direction, delay, loopdelay, bgColor);
		} catch (java.net.MalformedURLException e){
			System.out.println("[ChannelsApplet] URLException for image file");
			return;
		}
		
		// With no layout manager, the canvas keeps the size that ChannelControl set from the
		// image.
		setLayout(null);
		
		add(channelAnimation);
	}
}
