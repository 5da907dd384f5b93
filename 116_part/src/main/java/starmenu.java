/*
 * Shows a vertical applet menu whose labels come from numbered item and url parameters, and opens
 * the matching URL when a label is clicked. init reads the parameters and sets up an off-screen
 * image, and drawing goes to it through g before it is copied to the screen through g2. Once
 * registration matches, run plays an intro in which a growing star appears on each row before that
 * row's label. Clicks are ignored until notready is cleared at the end of the intro. A click
 * blinks the chosen label, opens its link and slides the arrow markers from the old row to the new
 * one.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

public class starmenu extends Applet implements Runnable  {
    AppletContext appletcontrol;
    private Graphics g2, g;
    boolean isanimated;
    private Thread program_thread;

    /**
     * space is the row height in pixels, and row n has its text baseline at n*space+space. sel2 is
     * the selected row, oldsel is the row the arrows sit on, and blink alternates between -1 and 1
     * while a label flashes.
     */
    private int fontsize=16, space, displace, i, j, mult, sel, blink=-1, oldsel, sel2, savedtime;
    private String target;
    private Font font;
    private Image bufferscreen;
    private Dimension d;
    private Color backgroundcolor, foregroundcolor, shadowcolor;
    AudioClip whoosh;
    double PI=3.1415926535, alpha;
    private long enabledtime;

    String items[];
    private boolean registered=false;
    String urls[];
    int maxitems=8;
    boolean notready=true;

    public void init(){
        super.init();
        setLayout(null);
        addNotify();
        d=size();
        prepareVariables();
        isanimated=false; blink=-1;
        // The nine extra pixels are the gap between rows. A fontsize of 16 gives rows 25 pixels
        // apart.
        space=fontsize+9;
        bufferscreen=createImage(d.width, d.height);
        appletcontrol=getAppletContext();
        g=bufferscreen.getGraphics();
        g2=getGraphics();
        g.setFont(font);
        g2.setFont(font);
    }

    public boolean handleEvent(Event ev){
        return super.handleEvent(ev);
    }

    public void checkreg(){
        String company=getParameter("demicron");
        String regcode=getParameter("reg");
        if ((company!=null) && (regcode!=null) && (company.compareTo("www.menumaker.example")==0) && (regcode.compareTo("REGISTRATION_CODE")==0)) {
            registered=true;
        } else registered=false;
    }

    public String[][] getParameterInfo(){
        String[][] info={{"width","integer number","applet width"},
            {"height","integer number","applet height"},
            {"foreground","hexadecimal color value","foreground color"},
            {"background","hexadecimal color value","background color"},
            {"shadow","hexadecimal color value","shadow color"},
            {"maxitems","integer number","maximum items"},
            {"target","text","Target frame"},
            {"font","text","Font type"},
            {"fontsize","integer number","fontsize"},
            {"italic","text (yes or no)","Italic fonttype"},
            {"bold","text (yes or no)","Bold fonttype"},
            {"tipfont","text","font type of the tip text"},
            {"tipfontsize","integer number","Tip font size"},
            {"horizontal","text (yes or no)","Buttons shown horizontally"},
            {"tipxx","text","Item tip"},
            {"itemxx","text","Menu item text"},
            {"displace","integer number","Displacement between shadow and menu text"},
            {"urlxx","text","URL to switch to when clicked"}

        };
        return (info);
    }
    public int stylecheck(){
        int style=0;
        // The values match Font.ITALIC (2) and Font.BOLD (1), so the result is 0, 1, 2 or 3.
        if (getParameter("italic")!=null && getParameter("italic").toLowerCase().charAt(0)=='y') style=2;
        if (getParameter("bold")!=null && getParameter("bold").toLowerCase().charAt(0)=='y') style++;
        return(style);
    }


    public void prepareVariables(){
        checkreg();
        fontsize=getIntegerParameter("fontsize",10);
        font=new Font(getParameter("font"),stylecheck(),fontsize);
        resize(getIntegerParameter("width",10),getIntegerParameter("Height",10));
        target=getParameter("target");
        displace=getIntegerParameter("displace",10);
        d=size();
        bufferscreen=createImage(d.width, d.height);
        appletcontrol=getAppletContext();
        backgroundcolor=new Color(getIntegerParameter("background",16));
        foregroundcolor=new Color(getIntegerParameter("foreground",16));
        shadowcolor=new Color(getIntegerParameter("shadow",16));
        String strval="";
        // Starting at -1 means the first pass of the loop tests item0. If item0 to item2 exist and
        // item3 is missing, the count ends at 3, and any items after the gap are never read.
        maxitems=-1;
        // count the consecutive item0, item1, ... parameters
        while (strval!=null){
            maxitems++;
            strval=getParameter("item"+maxitems);
        }
        urls=new String[maxitems];
        items=new String[maxitems];
        for (i=0; i<maxitems; i++){
            String ii=String.valueOf(i);
            urls[i]=getParameter("url"+ii);
            items[i]=getParameter("item"+ii);
        }

        g2=getGraphics();
        g=bufferscreen.getGraphics();
    }

    public int getIntegerParameter(String c,int toterr){
        int val;
        String strval=getParameter(c);
        try{
            // The second argument is the radix. A missing parameter throws NumberFormatException
            // here and yields 0, and a background value of ff0000 in base 16 yields 16711680.
            val=Integer.parseInt (strval,toterr);
        } catch (NumberFormatException e) {
            val=0;
        }
        return(val);
    }

    public boolean mouseMove(Event ev,int x,int y){

        return(true);
    }

    public void drawarrow(int displacement, boolean draw){
        // The cleared strips on both edges are as wide as a ">" glyph, so each call first erases
        // the previous arrows. It then draws them at row oldsel, shifted down by displacement
        // pixels, which may be negative.
        int w1=g.getFontMetrics(font).stringWidth(">");
        g.setColor(backgroundcolor);
        g.fillRect(0,0,w1+1,d.height);
        g.fillRect(d.width-w1,0,w1+1,d.height);
        g.setColor(foregroundcolor);
        g.drawString(">",1,oldsel*space+space+displacement);
        g.drawString("<",d.width-w1,oldsel*space+space+displacement);
        if (draw) g2.drawImage(bufferscreen,0,0,this);
    }

    /**
     * Draws mult frames about 70 ms apart, each showing the first sel labels centred with their
     * shadows offset by displace. When blank is true, blink flips after each frame so row sel2 is
     * painted in the background colour every other frame. With mult 6 it starts at -1 and is
     * hidden in frames 2, 4 and 6.
     */
    public void drawitems(int mult, int sel, boolean blank){
        // Resetting to -1 makes the steady frame after a flash show the selected label.
        if (blank==false) blink=-1;
        FontMetrics fm2;
        int i,j,w1;
        for(i=0; i<mult; i++){
            g.setColor(backgroundcolor);
            g.fillRect(0,0,d.width,d.height);
            fm2=g.getFontMetrics(font);
            for (j=0; j<sel; j++){
                drawarrow(0,false);
                w1=d.width/2-fm2.stringWidth(items[j])/2;
                g.setColor(shadowcolor);
                if ((sel2==j)&&(blink==1)) g.setColor(backgroundcolor);
                g.drawString(items[j],w1+displace,j*space+space+displace);
                g.setColor(foregroundcolor);
                if ((sel2==j)&&(blink==1)) g.setColor(backgroundcolor);
                g.drawString(items[j],w1,j*space+space);
            }
            if (blank==true) blink=blink*-1;
            g2.drawImage(bufferscreen,0,0,this);
            try{
                Thread.sleep(70);
            } catch (InterruptedException e){   }
        }
    }
    public boolean mouseDown(Event ev,int x,int y){
        URL targeturl;
        if (notready==true) return(true);
        // Integer division maps the click to a row, so with space 25 a click at y 60 selects row
        // 2.
        int sel=y/space;
        if (sel<maxitems){
            oldsel=sel2;
            sel2=sel;
            if ((sel2>-1)&&(sel2<maxitems)){
                g2.drawImage(bufferscreen,0,0,this);
                // The six flashing frames come before the single steady frame, so the label is
                // left visible.
                drawitems(6,maxitems,true);
                drawitems(1,maxitems,false);
                try{
                    targeturl=new URL(getDocumentBase(),(urls[sel2]));
                } catch (MalformedURLException e){
                    return(true);
                }
                // The link is opened before the arrow animation runs. A malformed URL returns
                // early, leaving the arrows on their old row.
                appletcontrol.showDocument(targeturl,target);
                sel=sel2-oldsel;
                if (sel>0){
                    // j is increased twice per pass, so the arrows move two pixels per frame.
                    // Moving from row 1 to row 3 with space 25 draws offsets 1, 3, up to 49, all
                    // relative to oldsel.
                    for (int j=0;j<sel*space; j++){
                        j++;
                        drawarrow(j,true);
                    }
                } else {
                    for (int j=0;j<(oldsel-sel2)*space; j++){
                        j++;
                        drawarrow(-j,true);
                    }
                }
                // Only after the slide is oldsel moved, so later drawarrow calls place the arrows
                // directly on the new row.
                oldsel=sel2;
                return(true);
            }
        }
        return(true);

    }

    public void paint(Graphics g){
        if (registered==true){
            // Before the intro has finished, nothing is drawn, so run's frames are not overdrawn.
            if (notready==false) drawitems(1,maxitems,false);
        } else {
            g.setColor(Color.black);
            g.fillRect(0,0,d.width,d.height);
            Font font=new Font("TimesRoman",Font.PLAIN,12);
            g.setFont(font);
            g.setColor(Color.yellow);
            g.drawString("Registration parameters must ",0, 12);
            g.drawString("be specified. Contact Menumaker:",0, 24);
            g.drawString("http://www.menumaker.example", 0, 36);
        }
    }

    /**
     * Calling paint directly skips the default clear of the background, which would otherwise
     * flicker between buffered frames.
     */
    public void update(Graphics g){
        paint(g);
    }
    /**
     * A value of 0 or more records the current time and a period in ms. A negative value sleeps
     * for what is left of that period, but at least 4 ms, so a period of 50 ms with 30 ms gone
     * sleeps 20 ms.
     */
    public void syncsleep(int action){
        if (action>-1){
            enabledtime=System.currentTimeMillis();
            savedtime=action;
        } else {
            try{
                Thread.sleep(Math.max(savedtime-(System.currentTimeMillis()-enabledtime),4));
            } catch(InterruptedException e){ }
        }

    }
    public void start(){
        if(program_thread == null){
            program_thread =new Thread(this);
            program_thread.start();

        }
    }

    public void stop(){
        if(program_thread != null && program_thread.isAlive()){
            program_thread.stop();
        }
        program_thread =null;
    }
    // draws a glowing star from two crossing series of shrinking ovals
    public void star(Graphics g, int x,int y,int realw, double red,double green, double blue, int depth, double stretch){
        // With realw 0, depth becomes -1 and the loop draws nothing. With realw 1, it is raised to
        // 1.
        if(depth>=realw) depth=realw-1;
        if (depth==0) depth=1;
        int i;
        red=red/255;
        green=green/255;
        blue=blue/255;
        // The integer division happens before the conversion to double, so depth 10 gives 25. The
        // brightness factor colorstep*i then rises from 0 (black) to 225 on the last step.
        double colorstep=255/depth;
        int realstep=realw/depth;
        for (i=0; i<depth; i++){
            Color c2=new Color((int)((red*colorstep)*65536*(i)+(green*colorstep)*256*(i)+(blue*colorstep)*(i)));
            g.setColor(c2);
            // Each step makes one oval narrower and taller and the other wider and flatter, drawn
            // brighter over the earlier ones. With realw 40, depth 10 and stretch 1.5, the pair
            // starts as two 60x26 ovals and ends as a 6x50 and a 114x2 spike.
            int w1=(int)((realw-realstep*i)*stretch);
            int h1=(int)((realw+realstep*i)/stretch);
            g.fillOval(x-w1/2,y-h1/2,w1,h1);
            int w2=(int)((realw+realstep*i)*stretch);
            int h2=(int)((realw-realstep*i)/stretch);
            g.fillOval(x-w2/2,y-h2/2,w2,h2);
            c2=null;
        }
    }

    public void run(){
        if (registered==true){
            // isanimated keeps the intro from replaying when the applet is started again.
            if (isanimated==false){
                i=0;
                j=0;
                oldsel=0;
                sel2=0;
                notready=true;
                g2.drawImage(bufferscreen,0,0,this);
                g.setColor(backgroundcolor);
                g.fillRect(0,0,d.width,d.height);
                whoosh=getAudioClip(getCodeBase(),"woosh.au");
                g.getFontMetrics(font);
                for (i=0; i<maxitems;i++){
                    if (whoosh!=null) whoosh.play();
                    for (j=0; j<fontsize-3;j++){
                        g.setColor(backgroundcolor);
                        g.fillRect(0,i*space+space/2,d.width,d.height);
                        // Each frame widens the star by 4 pixels, and green rises toward 255, so
                        // it turns from red to yellow. Frame 0 has width 0 and draws nothing.
                        star(g,d.width/2,i*space+space/2,j*4,255.0,255*j/(fontsize-3),0,10,1.5);
                        g2.drawImage(bufferscreen,0,0,this);
                        try{
                            Thread.sleep(20);
                        } catch(InterruptedException e){}
                    }
                    // Draws rows 0 to i over the star, so each label replaces its star.
                    drawitems(1,i+1,false);

                }
                g2.drawImage(bufferscreen,0,0,this);
                isanimated=true;
                notready=false;
            }
        } else {
            g.setColor(Color.black);
            g.fillRect(0,0,d.width,d.height);
            Font font=new Font("TimesRoman",Font.PLAIN,12);
            g.setFont(font);
            g.setColor(Color.yellow);
            g.drawString("Registration parameters must ",0, 12);
            g.drawString("be specified. Contact Menumaker:",0, 24);
            g.drawString("http://www.menumaker.example", 0, 36);
        }
    }
}
