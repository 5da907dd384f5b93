/*
 * Reads an indented text outline from the URL parameter and draws it as a collapsible tree over a
 * solid or tiled background. init loads each line, taking its count of leading spaces as its
 * depth, and keeps three parallel Vectors (text, depth, opened flag) that share indexes. update
 * redraws into an offscreen image by walking the outline recursively through drawlevel. mouseDown
 * walks it the same way through openlevel to toggle a folder or open a link. Text after a '|' in a
 * line serves both as status-bar text on hover and as the address opened on click.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

public class vmaxnav extends Applet implements Runnable{

 FontMetrics fm;
 Color textcolor=new Color(0xc0c0c0);
 Color bgcolor=new Color(0x000080);
 Color activecolor=new Color(0x80ff00);
 Image bgi,bgp;
 Graphics bgg;
 /**
  * lines, levels and opened must stay the same length, since every index is read from all three.
  */
 Vector lines,levels,opened;
 MediaTracker mt;
 Thread thread;
 boolean lock=false;

 /**
  * mx and my hold the last pointer position; linecounter, linex and liney are the walking cursor
  * of drawlevel, and openl and openlinecounter that of openlevel.
  */
 int w,h,mx,my,openl,openlinecounter,linecounter,linex,liney,xstep,fh;
 int levelsopened[],depth=0;


 public void init()
 {
  String s;
  int i;
  // When unlock returns false, a fixed first line is added, so every outline line shifts down one
  // row.
  lock=unlock();
  w=size().width;
  h=size().height;
  bgi=createImage(w,h);
  bgg=bgi.getGraphics();
  if((s=getParameter("BGIMAGE"))!=null){bgp=getImage(getDocumentBase(),s);
	mt=new MediaTracker(this);
 	mt.addImage(bgp,0);
	// checkAll(true) starts loading the image; run and update test it again later.
	mt.checkAll(true);}

  textcolor=new Color(parsenum(getParameter("TEXTCOLOR"),16,0xc0c0c0));
  activecolor=new Color(parsenum(getParameter("ACTIVECOLOR"),16,0x80ff00));
  bgcolor=new Color(parsenum(getParameter("BGCOLOR"),16,0x000080));

  lines=new Vector();
  levels=new Vector();
  opened=new Vector();
  if(!lock){lines.addElement(new String("Unregistered applet"));
  		levels.addElement(new Integer(0));
		opened.addElement(new Boolean(false));}
  DataInputStream in=null;
  try{
	URLConnection con=(new URL(getDocumentBase(),getParameter("URL")))
						.openConnection();
	in=new DataInputStream(con.getInputStream());

	boolean opn=false;
	String l;

  	while((l=in.readLine())!=null){
										i=countlevel(l);
	                                    // depth ends as the deepest indentation plus one, e.g. a
	                                    // deepest line with 3 spaces gives 4 slots.
	                                    if(i>depth)depth=i;
										lines.addElement(l);
										levels.addElement(new Integer(i));
										opened.addElement(new Boolean(opn));
										}
  }catch(MalformedURLException e){}
  catch(IOException e){}
  finally{if(in!=null)try{in.close();}catch(IOException e){}}
  depth++;
  levelsopened=new int[depth];
  for(i=0;i<depth;i++)levelsopened[i]=-1;

  int fs=0,fn=10;
  String fName=bgg.getFont().getName();
  if((s=getParameter("FONT"))!=null){
	 		// FONT is read as name, style, size, e.g. "Dialog 1 12" gives bold 12 point; an
	 		// unparsable style or size becomes 10.
	 		StringTokenizer st=new StringTokenizer(s," |,;\n\r.");
  			if(st.hasMoreTokens())fName=st.nextToken();
  			if(st.hasMoreTokens())fs=parsenum(st.nextToken(),10,10);
			if(st.hasMoreTokens())fn=parsenum(st.nextToken(),10,10);}
  bgg.setFont(new Font(fName,fs,fn));
  fm=bgg.getFontMetrics();
  fh=fm.getHeight();
  // Row height and per-level indent are both the font height.
  xstep=fh;
 }

 public void paint(Graphics g){update(g);}

 public void update(Graphics g)
 {
  int i,j;
  // Resetting the cursor makes drawlevel start at the first line and the top row.
  linex=liney=linecounter=0;
  // With no BGIMAGE the area is filled plainly; otherwise the image is tiled, with the plain fill
  // used while its width or height is still 0.
  if(mt==null){bgg.setColor(bgcolor);
	bgg.fillRect(0,0,w,h);}
  else{if(mt.checkAll(true)&&(i=bgp.getWidth(this))!=0
  	        &&(j=bgp.getHeight(this))!=0)for(int y=0;y<h;y+=j)for(int x=0;x<w;x+=i)
  	        bgg.drawImage(bgp,x,y,this);
  	   	else{bgg.setColor(bgcolor);
		    	bgg.fillRect(0,0,w,h);}}
  bgg.setColor(textcolor);
  drawlevel(bgg,0,fh);
  g.drawImage(bgi,0,0,this);
 }

 /**
  * Draws consecutive lines at this depth, recursing into a deeper run only when the line before it
  * is opened and exactly one level deeper, else skipping those lines. It returns on a shallower
  * line, leaving linecounter there for the caller.
  */
 void drawlevel(Graphics g,int level,int oldbord)
 {
  int cnt=0;
  // bord is where the vertical connector ends; it starts just below the parent row and moves to
  // each drawn sibling.
  int newbord=0,bord=oldbord+(fh>>2),
	type;
  int lev;
  // Clearing the status once per redraw means it reflects only the current hover.
  if(level==0)showStatus("");
  do{if(linecounter>=lines.size())return;

  lev=((Integer)levels.elementAt(linecounter)).intValue();
  boolean dopn=((Boolean)opened.elementAt(linecounter)).booleanValue();
  String s=(String)lines.elementAt(linecounter);
  String stat=null;
  String ns=s;
  int first;
  if((first=s.indexOf("|"))!=-1)
	ns=s.substring(0,s.indexOf("|"));

  if(lev==level){
		liney+=fh;
	  	// Indent grows one step per level, e.g. fh 12 puts level 1 at x 24.
	  	linex=xstep*(level+1);

		if(!s.trim().equals("")){
		// box type: 0 closed folder, 1 open folder, 2 leaf
		type=2;
		// A line is a folder only when the next line is deeper.
		if((linecounter+1)>=lines.size())type=2;
			else{if(((Integer)levels.elementAt(linecounter+1)).intValue()>lev)type=dopn==false?0:1;}
	    g.setColor(textcolor);
		// A pointer over the box column of this row highlights the box.
		if(linex<=mx&&linex+fh>mx&&liney-fh<=my&&liney>my)g.setColor(activecolor);

		drawbox(g,linex+(fh>>2),liney,fh>>1,type,bord);
		bord=liney-(fh>>2);
		g.setColor(textcolor);
		// A pointer right of the box highlights the text and shows its '|' part only when one
		// exists.
		if(liney-fh<=my&&liney>my&&linex+fh<=mx)
			if(first!=-1){g.setColor(activecolor);
			stat=s.substring(first+1,s.length());}

		if(stat!=null)showStatus(stat);
		g.drawString(ns,linex+fh,liney);
		}
		linecounter++;
		cnt++;
		}
  if(lev>level){
				if(((Boolean)opened.elementAt(linecounter-1))
						.booleanValue()==true&&lev-level==1)
										drawlevel(g,level+1,bord);
		else{linecounter++;if(linecounter>=lines.size())return;lev=((Integer)levels.elementAt(linecounter)).intValue();}
				}

  }while(lev>=level);
 }

 void drawbox(Graphics g,int x,int y,int fh,int t,int bord)
 {	int mx=fh>>1;
	switch(t){
		// Case 0 falls through to case 1, so a closed folder gets a plus and an open one a minus.
		case 0:g.drawLine(x+mx,y-2,x+mx,y-fh+2);
		case 1:g.drawRect(x,y-fh,fh,fh);
		       g.drawLine(x+2,y-mx,x+fh-2,y-mx);
			   break;
		default:g.setColor(textcolor);
			 	g.drawOval(x,y-fh,fh,fh);
				 }

  g.setColor(textcolor);
  g.drawLine(x-fh-mx,y-mx,x,y-mx);
  // The very first line has no connector running upward.
  if(linecounter!=0)g.drawLine(x-fh-mx,y-mx,x-fh-mx,bord);
 }

 /**
  * Mirrors drawlevel's traversal so openl counts visible rows exactly as they are drawn. A click
  * right of the box opens the document; a click on the box toggles the folder.
  */
 void openlevel(int level)
 {
  int cnt=0;
  int lev;
  do{if(openlinecounter>=lines.size())return;

  lev=((Integer)levels.elementAt(openlinecounter)).intValue();
  boolean dopn=((Boolean)opened.elementAt(openlinecounter)).booleanValue();

  int xs=xstep*(level+1);
  if(lev==level){
		  // Rows are fh tall from y 0, e.g. fh 12 and a click at y 30 select row 2, the third
		  // visible line.
		  if(openl==my/fh){
			if(xs+fh<=mx)opendoc(openlinecounter);
			else
			if(dopn==true)opened.setElementAt(Boolean.FALSE,openlinecounter);
					else{
					// Only a line followed by a deeper one can be opened.
					if((openlinecounter+1)<lines.size())
						if(((Integer)levels.elementAt(openlinecounter+1)).intValue()>lev)
							opened.setElementAt(Boolean.TRUE,openlinecounter);
						  }
			}
	openl++;
	openlinecounter++;
	cnt++;
	}
  if(lev>level){
				if(((Boolean)opened.elementAt(openlinecounter-1))
						.booleanValue()==true&&lev-level==1)openlevel(level+1);
		else{openlinecounter++;if(openlinecounter>=lines.size())return;lev=((Integer)levels.elementAt(openlinecounter)).intValue();}
				}

  }while(lev>=level);
 }

 int countlevel(String s)
 {
  if(s==null)return 0;
  int cnt=0;
  // Only spaces count, so a tab-indented line has depth 0.
  for(;cnt<s.length()&&s.charAt(cnt)==' ';cnt++);
  return cnt;
 }

 public void opendoc(int line)
 {
  String target=getParameter("TARGET");
  if(target==null)target="_self";
  String s=(String)lines.elementAt(line);
  int f=s.indexOf("|");
  if(f==-1)return;
  // Relative addresses resolve against the page; an empty one does nothing.
  String ns=s.substring(f+1,s.length()).trim();
  if(ns.equals(""))return;
  URL rt=null;
  try{rt=new URL(getDocumentBase(),ns);}
     catch(MalformedURLException e){return;}
  getAppletContext().showDocument(rt,target);
 }

 public boolean mouseDown(Event evt,int x,int y)
 {
  mx=x;my=y;openl=openlinecounter=0;
  openlevel(0);
  repaint();
  return true;
 }

 public boolean mouseMove(Event evt,int x,int y)
 {
  // Repaints only when the pointer crosses into another fh-sized cell.
  if(y/fh!=my/fh||x/fh!=mx/fh){mx=x;my=y;repaint();}
  return true;
 }

 public boolean mouseEnter(Event evt,int x,int y)
 {
  mx=x;my=y;
  repaint();
  return true;
 }

 public boolean mouseExit(Event evt,int x,int y)
 {
  // -1 matches no row, so nothing stays highlighted.
  mx=my=-1;
  repaint();
  return true;
 }

 public void start()
 {
	if(thread==null)thread=new Thread(this);
	thread.start();
 }

 public void stop()
 {
	// The thread is not interrupted; run ends on its own.
	thread=null;
 }

 public void run()
 {
	// Polls every 100 ms until the background image is loaded, then repaints once; with no image
	// it repaints at once.
	while(mt!=null&&!mt.checkAll(true))
		 try{Thread.sleep(100);}catch(InterruptedException e){}
	repaint();
 }

 // registered when run from a local file or when KEY matches the page host
 private boolean unlock()
 {
  String set;
  if((set=getParameter("AUTHOR"))==null)return false;
  if(set.indexOf("Marlowe")==-1)return false;

  if(getDocumentBase().getProtocol().equalsIgnoreCase("file"))return true;
  else{
       String host=getDocumentBase().getHost();
       String regkey=getParameter("KEY");
       if(regkey==null)return false;
       if((regkey.trim()
                .equalsIgnoreCase(encrypt(host,"vmaxnav"))))return true;
	   else return false;}
 }

 private String encrypt(String ip,String creator)
 {
  creator=creator.toLowerCase().trim();
  ip=ip.toLowerCase().trim();
  String key=new StringBuffer().append(ip).append(creator).toString();
  int length=key.length();
  if(length<40)for(int i=0;i<(40-length);i++)
	   key=new StringBuffer().append(key).append(i%10).toString();
  if(length>40)key=key.substring(0,40);
  byte[]keyb=new byte[40];
  key.getBytes(0,40,keyb,0);
  for(int i=0;i<20;i++)keyb[i]+=keyb[39-i];
  key="";
  for(int i=0;i<10;i++){keyb[i]^=(byte)((keyb[10+i]<<8)+keyb[19-i])>>(keyb[i]&3);
  key=new StringBuffer().append(key).append(Integer.toString(keyb[i],9)).toString();}
  return key;
 }

 int parsenum(String s,int radix,int def)
 {
  // Null or unparsable input yields def, e.g. "ff00" in radix 16 gives 0xff00.
  if(s==null)return def;
  int ret=def;
  try{ret=Integer.parseInt(s,radix);
  	  }catch(NumberFormatException e){ret=def;}
  return ret;
 }

}
