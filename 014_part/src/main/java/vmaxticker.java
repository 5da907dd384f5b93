/*
 * Renders every message once into an off-screen strip, then a low-priority thread slides a
 * viewport offset (ix, iy) across it. Each slot holds a header box and the message text, and one
 * extra slot at the end repeats the first message. Each frame, preparepaint moves the offset by
 * delta in the direction set by DIRECTION, wraps it, and returns how long to sleep: freeze when
 * the offset lands on a slot, delay otherwise. update copies the strip at that offset into the w×h
 * buffer, adds the border and draws it. A click maps the visible slot to the link stored for it in
 * u.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

public class vmaxticker extends Applet implements Runnable {
  Thread thread; 
  int w,h; 
  Image bgi,mbgi; 
  Graphics bgg,mbgg; 
  long step; 
  Color textcolor,bgcolor,bordercolor,headerbgcolor; 
  boolean border=false; 
  int delay=100; 
  /**
   * freeze and delay are sleep times in milliseconds; ix and iy are the strip offsets shown at the
   * top-left corner.
   */
  int freeze=1000,move,ix,iy,nmessages; 
  /**
   * v holds the raw message specs; u gets one link per rendered slot, in slot order.
   */
  Vector v=new Vector(),u = new Vector();  
  StringTokenizer st; 
  FontMetrics fm; 
  int delta=1,headersize=100; 
  String headeralign,messalign; 
  boolean inside=false; 
  boolean lock=false, firsttime; 
 
  public void init () { 
 
    System.out.println("Applet vmaxticker by Alex Sample (aka Ticker_Author@mail.example)"); 
    lock=unlock(); 
 
    w=size().width; 
    h=size().height; 
    bgi=createImage(w,h); 
    bgg=bgi.getGraphics(); 
    bgcolor=new Color
			(parsenum(getParameter("BGCOLOR"),16,0xffffff)); 
    bordercolor=new Color
		 (parsenum(getParameter("BORDERCOLOR"),16,0x000000)); 
    move=parsenum(getParameter("DIRECTION"),10,0); 
    delta=parsenum(getParameter("STEP"),10,2); 
    headersize=parsenum(getParameter("HEADERSIZE"),10,100); 
    headerbgcolor=new Color
		(parsenum(getParameter("HEADERBGCOLOR"),16,0x80)); 
    headeralign=getParameter("HEADERALIGN"); 
    if(headeralign!=null) headeralign=headeralign.toUpperCase(); 
    messalign=getParameter("MESSAGEALIGN"); 
    if(messalign!=null) messalign=messalign.toUpperCase(); 

    String p; 
    if((p=getParameter("BORDER"))!=null && 
      p.toLowerCase().trim().indexOf("true")!=-1) border=true; 
 
    // Without a passing unlock, a notice spec is put ahead of the MESSAGE parameters, so it
    // becomes slot 0.
    if (!lock) v.addElement
	("InputDialog 1 12 ff0000| Non-Licensed |"+
	"InputDialog 0 12 000000|Please, contact Ticker_Author"+
	"|http://www.ticker.example/"); 
    
    for(int i=0;;i++) 
      if((p=getParameter("MESSAGE"+i))==null) { 
        break; 
      } else {
        v.addElement(p); 
      } 
    nmessages=v.size(); 
    // DIRECTION 0 or 2 stacks slots vertically; any other value lays them side by side. The extra
    // slot lets the wrap from the last message back to the first look seamless.
    if(move == 0 || move == 2)
      mbgi=createImage(w,h*(nmessages+1)); 
    else 
      mbgi=createImage(w*(nmessages+1),h); 
    mbgg=mbgi.getGraphics(); 
    mbgg.setColor(bgcolor); 
    // The fill covers w*(n+1) by h*(n+1), which is enough for either layout.
    mbgg.fillRect(0,0,w*(nmessages+1),h*(nmessages+1)); 
    for(int i=0;i<nmessages;i++) domes(i,(String)v.elementAt(i)); 
    String s=(String)v.elementAt(0); 
    domes(nmessages,s); 
              ix=0; 
              iy=0; 
    firsttime=true; 
  } 
 
  /**
   * A spec is "font|header|font|message|link", split on '|'. Each font part is read by setF. The
   * header is aligned within headersize and the message within the width that is left. A missing
   * link is stored as "null", which mouseDown skips.
   */
  void domes(int i,String s){ 
    mbgg.setColor(headerbgcolor); 
    if(move != 0 && move != 2)
        mbgg.fillRect(w*i+1,1,headersize-2,h-2); 
    else 
        mbgg.fillRect(1,h*i+1,headersize-2,h-2); 
    st=new StringTokenizer(s,"|"); 
    setF(st.nextToken()); 
    fm=mbgg.getFontMetrics(); 
    s=st.nextToken(); 
    int x,y; 
    if(move != 0 && move != 2) { 
      x=w*i; 
      y=(h+fm.getAscent())/2; 
    } else { 
      x=0; 
      y=h*i+(h+fm.getAscent())/2; 
    } 
    if(headeralign==null) 
         x+=(headersize-fm.stringWidth(s))>>1; 
    else { 
        if(headeralign.equalsIgnoreCase("RIGHT")) 
          x+=(headersize-fm.stringWidth(s)); 
        if(headeralign.equalsIgnoreCase("CENTER")) 
          x+=(headersize-fm.stringWidth(s))>>1; 
    } 
    mbgg.drawString(s,x,y); 
    setF(st.nextToken()); 
    fm=mbgg.getFontMetrics(); 
    s=st.nextToken(); 
    if(move != 0 && move != 2) 
      x=w*i+headersize; 
    else 
      x=headersize; 
    if(messalign==null) 
         x+=(w-headersize-fm.stringWidth(s))>>1; 
    else { 
        if(messalign.equalsIgnoreCase("RIGHT")) 
          x+=(w-headersize-fm.stringWidth(s)); 
        if(messalign.equalsIgnoreCase("CENTER")) 
          x+=(w-headersize-fm.stringWidth(s))>>1; 
    } 
    mbgg.drawString(s,x,y); 
    String go="null"; 
    if(st.hasMoreTokens()) go=st.nextToken(); 
    u.addElement(go); 
  } 
 
  /**
   * Font part is space-separated: name, style, size and hex color. Unparsable values fall back to
   * style 0, size 10 and color 0.
   */
  void setF(String s){ 
    StringTokenizer st2=new StringTokenizer(s); 
    mbgg.setFont(new Font( 
		st2.nextToken(), 
		parsenum(st2.nextToken(),10,0), 
		parsenum(st2.nextToken(),10,10) 
			 ) 
		); 
    mbgg.setColor(new Color(parsenum(st2.nextToken(),16,0))); 
  } 
 
  public void paint(Graphics g) { 
    update(g); 
  } 
 
  public void update(Graphics g) { 
    bgg.drawImage(mbgi,-ix,-iy,this); 
    if(border) { 
      bgg.setColor(bordercolor); 
      bgg.drawRect(0,0,w-1,h-1); 
    } 
    g.drawImage(bgi,0,0,this); 
  } 
 
  /**
   * The first call only returns freeze. For example, with h=30, delta=2, three messages and move
   * 0, iy counts 2, 4 and so on. At 30 the test (15%15==0) snaps and freezes. Past 90 (the
   * duplicate slot) iy restarts at 2.
   */
  int preparepaint() { 
    if(firsttime) {firsttime = false; return freeze; } 
    int p=delay; 
    switch(move) { 
      case 1: ix+=delta; break; 
      case 2: iy-=delta; break; 
      case 3: ix-=delta; break; 
      default: iy+=delta; 
    } 
    if(iy>h*nmessages) iy=delta; 
    if(iy<0) iy=h*nmessages-delta; 
    if(ix<0) ix=w*nmessages-delta; 
    if(ix>w*nmessages) ix=delta; 
    // While the pointer is inside, offsets round to the nearest slot each frame. When h and w are
    // multiples of delta, the freeze test then passes, so scrolling holds on one message.
    if(inside) {
      ix=(ix+w/2)/w*w; 
      iy=(iy+h/2)/h*h; 
    } 
    if ((ix/delta)%(w/delta) == 0 && 
	(iy/delta)%(h/delta) == 0) {
      	ix=(ix+w/2)/w*w; 
        iy=(iy+h/2)/h*h; 
        p=freeze; 
    } 
    return p; 
  } 
 
  /**
   * run's loop checks thread identity, so clearing the field is enough to end it.
   */
  public void stop() { 
    thread = null; 
  } 
 
  public void start() { 
    if (thread == null) { 
      thread = new Thread(this); 
    } 
    thread.start(); 
  } 
 
  public void run() { 
    Thread.currentThread().setPriority(Thread.MIN_PRIORITY); 
    while (Thread.currentThread() == thread) { 
      step++; 
      int p=preparepaint(); 
      repaint(); 
      try { 
        Thread.sleep(p); 
      } catch (InterruptedException e) {
        break;
      } 
    } 
 
  } 
 
  // Parse number with default value 
  int parsenum(String s,int radix,int _default){ 
     try { 
       return Integer.parseInt(s,radix); 
     } catch(NumberFormatException e) { 
     } catch(NullPointerException e) { 
     } 
     return _default; 
  } 
 
  public boolean mouseEnter(Event e,int mx,int my){ 
    inside=true; 
    return true; 
  } 
  public boolean mouseExit(Event e,int mx,int my){ 
    inside=false; 
    return true; 
  } 
  public boolean mouseDown(Event e,int mx,int my){ 
    // One of ix/w and iy/h is 0 in each layout, so max picks the slot. The %nmessages maps the
    // duplicate last slot to entry 0.
    int i=Math.max(ix/w,iy/h)%nmessages; 
    String s=(String)u.elementAt(i); 
    URL url=null; 
    if(!s.equalsIgnoreCase("null")) 
      try { 
        url=new URL(getDocumentBase(),s); 
      } catch(MalformedURLException mue){} 
    if(url!=null) 
      getAppletContext().showDocument(url,getParameter("TARGET")); 
    return true; 
  } 
 
  // security... 
  private boolean unlock() { 
    String auth=getParameter("AUTHOR"); 
    if(auth==null) return false; 
    if(auth.indexOf("Sample")==-1) return false; 
    if(getDocumentBase().getProtocol().equalsIgnoreCase("file")) return true; 
    String host=getDocumentBase().getHost(); 
    if (getParameter("KEY").trim().equalsIgnoreCase(
	encrypt(host,"vmaxticker"))) return true; 
    return false; 
  } 
 
  // hash function... 
  private String encrypt(String s1,String s2) { 
    s2=s2.toLowerCase().trim(); 
    s1=s1.toLowerCase().trim(); 
    String s=s1+s2; 
    int i=s.length(); 
    if(i<40) 
      for(int j=0;j<40-i;j++) s=s+(j%10); 
    if(i>40) s=s.substring(0,40); 
    byte b[]=new byte[40]; 
    s.getBytes(0,40,b,0); 
    for(i=0;i<20;i++) b[i]+=b[39-i]; 
    s=""; 
    for(i=0;i<10;i++) { 
      b[i]^= (byte)((b[i+10]<<8)+b[19-i]) >> (b[i]&3); 
      s=s+(Integer.toString(b[i],9)); 
    } 
    return s; 
  } 
 
 
}
