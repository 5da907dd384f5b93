/*
 * Runs a rotating image banner applet: run() reads up to five image, link, wait and target
 * parameter sets, then loops forever, advancing to the next image and revealing it with a randomly
 * chosen wipe or zoom. The transition methods only change the shared clip fields x1, y1, x2 and y2
 * and call repaint(), and update() clips to that rectangle before paint() draws the current image.
 * Mouse handlers show or open the link of whichever image is current.
 */
import java.applet.Applet;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

public class AnBanner extends  Applet implements Runnable
{  

    URL mainUrl;
    Image[] images=new Image[5];
    URL[] links=new URL[5];
    String[] targets=new String[5];
    /**
     * Per-image pause in milliseconds after its transition; a zero or missing value ends parameter
     * reading.
     */
    int[] holds=new int[5];
    /**
     * Clip rectangle handed to clipRect as x, y, width and height, so x2 and y2 are sizes, not
     * corners.
     */
    int x1,x2,y1,y2;
    int totimg,currimg;
    Thread runner;
    MediaTracker tracker=new MediaTracker(this);
    int ww,hh;
    int stapx,stapy;

    /**
     * Only one animation thread exists at a time; stop() clears runner so a later start() makes a
     * fresh one.
     */
    public void start(){
        if(runner==null){
            runner=new Thread(this);
            runner.start();
        }
    }

    public void stop(){
        if(runner!=null){
            runner.stop();
            runner=null;
        }
    }

    /**
     * The background is not cleared first, so the previous image stays visible outside the clip
     * while the new one is revealed.
     */
    public void update(Graphics g){
        g.clipRect(x1,y1,x2,y2);
        paint(g);
    }

    public void paint(Graphics g){
        // The image index doubles as its MediaTracker ID, so nothing is drawn until that image has
        // loaded.
        if (tracker.checkID(currimg)) g.drawImage(images[currimg],0,0,ww,hh,this);
        else if(currimg==0){g.drawString("Please wait while images are loading...",10,10);}
    }
    void bo(){
        x1=0;y1=0;x2=ww;
        for(int i=0;i<=hh;i++){
            y2=i;repaint();pause(1);
        }
    }
    void ob(){
        x1=0;y2=hh;x2=ww;
        for(int i=hh;i>=0;i--){
            y1=i;repaint();pause(1);
        }
    }
    void lr(){
        x1=0;y2=hh;y1=0;
        for(int i=0;i<=ww;i+=4){
            x2=i;repaint();pause(1);
        }
    }
    void rl(){
        x2=ww;y2=hh;y1=0;
        for(int i=ww;i>=0;i-=4){
            x1=i;repaint();pause(1);
        }
    }
    void tile(){
        x1=0;y1=0;
        y2=hh/2;
        // Stepping up to ww+8 makes the last strip reach past the right edge even when ww is not a
        // multiple of 8.
        for(int i=0;i<=ww+8;i+=8){
            x2=i;repaint();pause(1);
        }
        y2=hh;
        for(int i=0;i<=ww+8;i+=8){
            x2=i;repaint();pause(1);
        }
    }
    void zoomin(){
        // With ww=200, stapx=10; after ten steps x1 is 100-100=0 and the width is 10*10*2=200, the
        // full banner.
        x1=ww/2;x2=ww/2;y1=hh/2;y2=hh/2;
        stapx=ww/20;stapy=hh/20;
        for(int i=1;i<=10;i++){
            x1-=stapx;x2=stapx*i*2;
            y1-=stapy;y2=stapy*i*2;
            repaint();pause(50);
        }
        x1=0;y1=0;x2=ww;y2=hh;
        repaint();
        pause(1);
    }
    void pause(int time){
        try{Thread.sleep(time);}catch(InterruptedException e){}
        }
    @Override
    public void run(){
        // Setup runs only on the first start, since a restarted thread finds totimg already set.
        if(totimg==0){
            ww=size().width;hh=size().height;
            String targetValue=new String();
            for(int i=0;i<5;i++){
                String gifName=new StringBuffer("gif").append(i+1).toString();
                String linkName=new StringBuffer("link").append(i+1).toString();
                String waitName=new StringBuffer("wait").append(i+1).toString();
                String targetName=new StringBuffer("targetwindow").append(i+1).toString();
                String getname=getParameter(gifName);
                images[i]=getImage(getCodeBase(),getParameter(gifName));
                try{
                    // An absolute link is tried first, then one relative to the document base; if
                    // both fail the link stays null.
                    links[i]=new URL(getParameter(linkName));
                }catch(MalformedURLException e){
                    try{
                        links[i]=new URL(getDocumentBase(),getParameter(linkName));
                    }catch(MalformedURLException e2){
                    }
                }
                String s=getParameter(waitName);
                if(s==null) holds[i]=0;
                else holds[i]=Integer.parseInt(s);
                targetValue=null;
                targetValue=getParameter(targetName);
                targets[i]=targetValue;
                if(targets[i]==null) targets[i]="_blank";
                // The first incomplete set ends the loop, so only images before it are counted and
                // shown.
                if (images[i]!=null && links[i]!=null && holds[i]!=0){totimg++;tracker.addImage(images[i],i);}
                else i=5;
            }

            x1=0;
            x2=ww;
            y1=0;
            y2=hh;
        }
        currimg=0;
        repaint();
        // The first image is awaited alone so the opening zoom can start before the rest finish
        // loading.
        try{tracker.waitForID(0);}catch(InterruptedException e){}
        /************Add some extra lines so that the first time is a type zoom****/
        zoomin();
        try {tracker.waitForAll();} catch (InterruptedException e) {}  
        for(;;){
            currimg++;
            if(currimg>=totimg) currimg=0;
            // Values 5 and 6 both zoom, giving zoom two chances in seven.
            int rnd=(int)Math.floor(Math.random()*7);
            switch(rnd){
                case 0:bo();break;
                case 1:ob();break;
                case 2:lr();break;
                case 3:rl();break;
                case 4:tile();break;
                case 5:zoomin();break;
                case 6:zoomin();break;
            }
            // The wait belongs to the image just revealed.
            pause(holds[currimg]);
        }
    }
    public boolean mouseMove(Event evt, int x, int y) {
        getAppletContext().showStatus(new StringBuffer("").append(links[currimg]).toString());
        return true;
    }
    public boolean mouseDown(Event evt, int x, int y) {
        if (evt.shiftDown() && evt.controlDown())getAppletContext().showStatus("Connecting to http://banner-author.example/Java/Banner/main.html");
        else getAppletContext().showStatus(new StringBuffer("Connecting to ").append(links[currimg]).toString());
        return true;
    }

    public boolean mouseUp(Event evt, int x, int y) {
        // Shift plus Control opens a fixed page in a new window instead of the current link.
        if (evt.shiftDown() && evt.controlDown())
            {
            try{
            mainUrl=new URL("http://banner-author.example/Java/Banner/main.html");
            }catch(MalformedURLException e){}
            getAppletContext().showDocument(mainUrl,"_blank");}
        else getAppletContext().showDocument(links[currimg],targets[currimg]);
            return true;
    }
}
