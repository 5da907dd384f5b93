/*
 * An applet game in which the player throws a ball at one or two baskets by dragging an arrow out
 * of the ball. The ball runs its own thread that moves it and calls repaint. paint and update
 * redraw through an off-screen buffer via draw, and draw also polls for a hit through
 * checkTreffer. init reads the applet parameters and builds the basket array, the ball and a media
 * tracker, while start and stop reset the counters and start or stop the ball thread. After a hit,
 * getroffen blocks normal input until the next click, which calls Treffer to act according to
 * treffermode.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 *  Nur optisches Beispiel : Applet mit ball und korb
 *  macht wenig, aber das Werfen des Balls geht.
 */
public class BBApplet extends Applet {

    /**
     * Values of treffermode, read from the "mode" parameter; a valid "link" parameter later forces
     * LINK_MODE regardless of "mode".
     */
    protected final static int DEMO_MODE=0, GAME_MODE=1, LINK_MODE=2, TWO_PLAYER_MODE=3;

    protected URL link;

    protected Dimension offDimension;
    protected Image offImage;
    protected Graphics offGraphics;
    protected BBall  ball;
    /**
     * Shared with the ball, which keeps this same array; index 0 is the right basket, index 1 the
     * left one in two-player mode only, and ball.checkTreffer reports hits as index plus one.
     */
    protected Basket[] basket;
    protected int basketx,baskety;

    /**
     * dragball means the ball is being moved by hand, dragpfeil means a throw is being aimed,
     * drawpfeil means the arrow is visible, and getroffen means a hit waits for a click.
     */
    protected boolean dragball,dragpfeil,drawpfeil,getroffen;    
    /**
     * Set when the ball was moved by hand and cleared when a new throw is aimed; a hit while set
     * shows cheattext and counts nothing.
     */
    protected boolean cheat=false;
    protected int treffermode;

    /**
     * The aiming arrow runs from the ball centre (pfeilx0, pfeily0) to the mouse position (pfeilx,
     * pfeily).
     */
    protected int pfeilx0,pfeily0,pfeilx,pfeily;
    protected int oldx,oldy;
    protected long time;

    protected String infotext="";
    protected String standardtext="";
    protected String hittext="Click ball to go on!";
    protected String cheattext="You cheated, try again!";
    /**
     * Number of shots, raised once for each released arrow and reset in start.
     */
    protected int versuche;
    protected String shits="Hits", sshots="Shots";

    /**
     * Tracker IDs: 0 ball, 1 right basket, 2 background, 3 left basket, 4 and 5 speaker images;
     * draw checks each ID for errors.
     */
    protected MediaTracker mt;
    protected boolean loaded=false;
    protected String loadtext="Loading Images";

    protected Image backimg;

    protected boolean showspeaker;
    /**
     * Not assigned in this file, so the speaker sits at the top-left corner (0,0).
     */
    protected int speakerx,speakery;
    /**
     * The default size serves as the click rectangle until drawSpeaker copies the real image size.
     */
    protected int speakerw=20,speakerh=20;
    
    protected Image speakeron,speakeroff;


    public void init() {

        // creating a media tracker for loading images
        mt=new MediaTracker(this);

        versuche=0;

        basketx=size().width-80;
        baskety=size().height/2;

        String attr;

        if ( (attr=getParameter("background")) != null) {
            // read string "r g b" and convert to color
            try {
                // Expects "r g b" separated by spaces, for example "255 200 0"; a missing token or
                // a non-number keeps the default background.
                StringTokenizer tokenizer=new StringTokenizer(attr," ");
                int r=Integer.parseInt(tokenizer.nextToken());
                int g=Integer.parseInt(tokenizer.nextToken());
                int b=Integer.parseInt(tokenizer.nextToken());
                setBackground(new Color(r,g,b));
            }
            catch (NoSuchElementException nosuch) {
            }
            catch (NumberFormatException numform) {
            }
        }

        if ((attr = getParameter("mode")) != null) {
            try {
                // A non-numeric value falls back to DEMO_MODE, and an absent parameter also leaves
                // 0; the basket array below is sized from this value before the ball receives it.
                treffermode=Integer.parseInt(attr);
            }
            catch (NumberFormatException numform) {
                treffermode=0;
            }
        }

        // two players
        if (treffermode==TWO_PLAYER_MODE)
            basket=new Basket[2];
        else
            basket=new Basket[1];

        // construct ball

        try {
            // instantiate ball, player for sounds, create image, enter it into media tracker
            ball=new BBall(this,new URL(getCodeBase(),"baskball.gif"),basket);
            mt.addImage(ball.img,0);
        }
        catch(MalformedURLException Murl) {
            // Without an image URL the ball draws itself as a filled circle.
            ball=new BBall(this,null,basket);
        }

        // instantiate as right basket

        try {
            // instantiate basket, player for sounds, create image, enter it into media tracker
            basket[0]=new Basket(this,new URL(getCodeBase(),"basketr.gif"),size().width,size().height/2,false);
            // The right basket is placed at the right edge, half way down.
            mt.addImage(basket[0].img,1);
        }
        catch(MalformedURLException murl) {
            basket[0]=new Basket(this,null,size().width,size().height/2,false);
        }

        try {
            // Clips for bouncing off a wall, touching a basket rim and scoring a hit, in that
            // order.
            ball.setClips( new URL(getCodeBase(),"bounce.au"), 
                    new URL(getCodeBase(),"basket.au"),
                    new URL(getCodeBase(),"hit.au") );
        }
        catch(MalformedURLException murl) {
            ball.setClips(null,null,null);
        }

        speakeron=getImage(getCodeBase(),"spkon.gif");
        speakeroff=getImage(getCodeBase(),"spkoff.gif");
        mt.addImage(speakeron,4);
        mt.addImage(speakeroff,5);

        if (treffermode==TWO_PLAYER_MODE) {
            try {
                // The left basket starts at x = 0 and is created only in two-player mode, so
                // basket[1] exists only then.
                basket[1]=new Basket(this,new URL(getCodeBase(),"basketl.gif"),0,size().height/2,true);
                mt.addImage(basket[1].img,3);
            }
            catch(MalformedURLException murl) {
                basket[1]=new Basket(this,null,0,size().height/2,true);
            }
        }

        if ((attr=getParameter("backimage")) != null) {
            // try to create image and file it with the media tracker
            try {
                // Resolved against the code base; a malformed URL leaves the applet without a
                // background image.
                backimg=getImage(new URL(getCodeBase(),attr));	
                mt.addImage(backimg,2);			
            }
            catch (MalformedURLException Murl) {
                // no background image if the URL is malformed
                backimg=null;
            }
        }

        // link parameter for external html file
        try {
            // Evaluated after "mode", so a valid link always overrides it; the URL is relative to
            // the document base.
            if ((attr=getParameter("link"))!=null) {	
                    link=new URL(getDocumentBase(),attr);
                    treffermode=LINK_MODE;
            }
        }
        catch (MalformedURLException Murl) {
            link=null;
        }

        // Sound is enabled only for the exact value "on".
        if ( "on".equals(getParameter("sound")) ) {
            ball.sound=true;
        }
        else {                 
            ball.sound=false;
        }
       // showspeaker is fixed here, so the icon is drawn only when the applet starts with sound
       // on, yet a click inside the speaker rectangle toggles sound either way.
       showspeaker=ball.sound;
   
        // texts
        if ( (attr=getParameter("standardtext"))!=null ) {
            standardtext=attr;
        }
        // draw replaces this with loadtext until every tracked image has finished.
        infotext=standardtext;

        if ( (attr=getParameter("hittext"))!=null ) {
            hittext=attr;
        }

        if ( (attr=getParameter("cheattext"))!=null ) {
            cheattext=attr;
        }

        if ( (attr=getParameter("loadtext"))!=null ) {
            loadtext=attr;
        }
        
        // Two words: the label for hits, then the label for shots; with only one word, shits
        // changes and sshots keeps its default because the exception comes after the first
        // assignment.
        if ( (attr=getParameter("atempttext"))!=null ) {
            try {
            StringTokenizer tokenizer=new StringTokenizer(attr," ");
            // read strings "shits sshots"
            shits=tokenizer.nextToken();
            sshots=tokenizer.nextToken();
            }
            catch (NoSuchElementException nosuchelement) {
            }
        }

        validate();
    }

    /**
     * Resets the hits of both baskets and the shot count each time the host starts the applet.
     */
    public void start() {
        Basket baski=basket[0];
        versuche=0;
        baski.hits=0;
        if (basket.length>1) basket[1].hits=0;
        dragball=false;
        dragpfeil=false;
        drawpfeil=false;
        // ball.start creates a fresh thread on every call.
        if (ball!=null) ball.start();
    }

    public void stop() {
        dragball=false;
        dragpfeil=false;
        drawpfeil=false;
        if (ball!=null) ball.stop();
    }

    public void paint(Graphics g) {
        update(g);
    }

    /**
     * On the first call or after a resize the buffer is rebuilt and that frame is drawn straight
     * onto g; later frames go into the buffer and are copied in one step.
     */
    public void update(Graphics g) {
        Dimension d = size();
        if(offGraphics==null||d.width!=offDimension.width||d.height!=offDimension.height) {
            offDimension = d;
            offImage = createImage(d.width, d.height);
            offGraphics = offImage.getGraphics();
            draw(g);
        }
        else {
            draw(offGraphics);
            g.drawImage(offImage,0,0,this);
        }
    }


    public void draw(Graphics g) {
        // old background
        g.setColor(getBackground());
        g.fillRect(0,0,size().width,size().height);
        g.setColor(getForeground());
        g.drawRect(0,0,size().width-1,size().height-1);
        if (!loaded) {
            // checkAll(true) also starts loading; once all images are done, any that failed are
            // set to null so the draw fallbacks take over.
            if (!mt.checkAll(true)) {
                // images not loaded so far
                infotext=loadtext;
            }
            else {
                // all images loaded --> checking for errors
                if (mt.isErrorID(0)) ball.img=null;   
                if (mt.isErrorID(1)) basket[0].img=null;
                if (mt.isErrorID(3)) basket[1].img=null;
                if (mt.isErrorID(2)) backimg=null;
                if (mt.isErrorID(4)) speakeron=null;
                if (mt.isErrorID(5)) speakeroff=null;
                infotext=standardtext;
                loaded=true;
            }
        }
        // background image
        if ( backimg != null) {
            g.drawImage(backimg,
                        (size().width-backimg.getWidth(this))/2,
                        (size().height-backimg.getHeight(this))/2,
                        this);
        }
        if (showspeaker) drawSpeaker(g);
        drawText(g);
        ball.draw(g);
        for (int i=0;i<basket.length;i++) basket[i].draw(g);
        if (drawpfeil) g.drawLine(pfeilx0,pfeily0,pfeilx,pfeily);

        // Hit detection runs once per redraw, so it follows the repaint rate driven by the ball
        // thread.
        checkTreffer();
	}



    /**
     * The ball returns 0 for no hit or a one-based basket number, which is decremented to an
     * index. The ball is stopped and parked at the middle of the 60-pixel opening, and getroffen
     * makes the next click call Treffer.
     */
    void checkTreffer() {
        // check for hits
        int korb=ball.checkTreffer();
        if (korb!=0) {
            korb--;
            if (cheat) {
                infotext=cheattext;
            }
            else {
                basket[korb].hits++;
                infotext=hittext;
            }
            ball.stop();
            ball.move(basket[korb].basketx+30,basket[korb].baskety+15);
            getroffen=true;
        }
    }

    public void drawSpeaker(Graphics g) {
        // Uses the matching image if it exists; otherwise draws a line speaker and, when sound is
        // off, crosses it out in red.
        if (!ball.sound && speakeroff != null) {
            g.drawImage(speakeroff,speakerx,speakery,this);
            speakerw=speakeroff.getWidth(this);
            speakerh=speakeroff.getHeight(this);
        }
        else {
            if (speakeron != null)  {
                g.drawImage(speakeron,speakerx,speakery,this);
                speakerw=speakeron.getWidth(this);
                speakerh=speakeron.getHeight(this);
            }
            else {
                g.setColor(new Color(0,0,0));
                // base
                g.drawRect(speakerx+2,speakery+6,8,8);
                // lines
                g.drawLine(speakerx+10,speakery+6,speakerx+17,speakery);
                g.drawLine(speakerx+17,speakery,speakerx+17,speakery+20);
                g.drawLine(speakerx+17,speakery+20,speakerx+10,speakery+14);
            }
            if (!ball.sound) {
                // nicht angemacht
                g.setColor(new Color(0xff,0,0));
                // The cross spans the last known speaker width and height.
                g.drawLine(speakerx,speakery,speakerx+speakerw,speakery+speakerh);
                g.drawLine(speakerx+speakerw,speakery,speakerx,speakery+speakerh);
            }
        }
    }

    public void drawText(Graphics g) {
        g.setColor(new Color(0xff,0,0));
        g.setFont(new Font("Helvetica",Font.PLAIN,18));
        FontMetrics fontmet = g.getFontMetrics();
        int w,h;
        w=fontmet.stringWidth(infotext);
        // The message is centred a quarter of the way down; for example, a 100-pixel text on a
        // 400-pixel applet starts at x = 150.
        h=size().height/4;
        g.drawString(infotext, (size().width-w)/2,h);
        if (treffermode==GAME_MODE) {  
            g.setFont(new Font("Courier",Font.BOLD,15));
            // Produces a score line such as "3 Shots   1 Hits".
            String s=new StringBuffer().append(versuche).append(" ").append(sshots).append("   ").append(basket[0].hits).append(" ").append(shits).toString();
            w=g.getFontMetrics().stringWidth(s);
            g.setColor(new Color(0,0,0xC8));
            g.drawString(s, (size().width-w)/2,h+30);
        }
        if (treffermode==TWO_PLAYER_MODE) {
            g.setFont(new Font("Courier",Font.BOLD,15));
            // Left-basket hits go 100 pixels from the left edge, right-basket hits end 100 pixels
            // from the right edge, and the shot count is centred.
            String s=new StringBuffer().append(basket[1].hits).append(" ").append(shits).toString();
            g.setColor(new Color(0,0,0xC8));
            g.drawString(s,100,h+30);
            s=new StringBuffer().append(basket[0].hits).append(" ").append(shits).toString();
            w=g.getFontMetrics().stringWidth(s);
            g.drawString(s,size().width-w-100,h+30);
            s=new StringBuffer().append(versuche).append(" ").append(sshots).toString();
            w=g.getFontMetrics().stringWidth(s);
            g.drawString(s, (size().width-w)/2,h+30);
        }
        g.setColor(new Color(0,0,0));
    }

    /**
     * Called on the click after a hit. Game modes drop the ball on the floor at a random x: with
     * width 500 and radius 25, GAME_MODE picks x in 0 to 349, and TWO_PLAYER_MODE keeps it at
     * least 100 from the left. The ball is not restarted, so it waits for the next throw.
     */
    public synchronized void Treffer() {
        getroffen=false;
        infotext=standardtext;
        switch (treffermode) {
            case (GAME_MODE) : ball.move((int) (Math.random()*(size().width-100-2*ball.radius)), size().height-ball.radius);break;
            case (TWO_PLAYER_MODE) : ball.move(100+(int) (Math.random()*(size().width-200-2*ball.radius)), size().height-ball.radius);break;
            case (DEMO_MODE) : ball.start();repaint();break;
            case (LINK_MODE) : if (link!=null) getAppletContext().showDocument(link);break;
        }
    }

    public boolean mouseDown(Event evt,int x,int y) {
        boolean inside=ball.inside(x,y);

        // While a hit is pending, any click only triggers Treffer.
        if (getroffen) {
            Treffer();
            return true;
        }

        // With the meta modifier a press on the ball starts moving it by hand; without it a press
        // on the ball starts aiming.
        if (evt.metaDown()) {
            dragball=inside;
        }
        else
        {
            dragpfeil=inside;
        }
        if (dragball) {
            ball.stop();
            ball.setVelocity(0d,0d);
            cheat=true; // wenn man ihn versetzt hat
            // move returns false when the new spot hit a wall or basket rim, which ends the drag
            // at once.
            if  (!ball.move(x,y))  {
                // stop drag action when falling in wall or basket
                // else the next dragMove event will also move the ball
                dragball=false;
                ball.start();
                return true;
            }
        }
        if ( dragpfeil ) {
            ball.stop();
            pfeilx0=ball.x;
            pfeily0=ball.y;
            pfeilx=x;
            pfeily=y;
            drawpfeil=true;
            cheat=false;
            repaint();
            return true;
        }
        else {
            // A press outside the ball may toggle sound when it lands in the speaker rectangle.
            if ((new Rectangle(speakerx,speakery,speakerw,speakerh).inside(x,y))) {
                ball.sound=!ball.sound;
                repaint();
            }
        }
        return true;
    }

    public boolean mouseUp(Event evt,int x,int y) {
        if ( dragball ) {
            dragball= false;
            ball.start();
        }
        if (dragpfeil == true) {
            versuche++;
            dragpfeil=false;
            drawpfeil=false;
            // Speed is a quarter of the arrow length, and atan2(dx, dy) with sin and cos splits it
            // again. For example, an arrow with dx = 48, dy = -64 has length 80 and speed 20,
            // giving vx = 12, vy = -16.
            double veloz=Math.sqrt((pfeilx-pfeilx0)*(pfeilx-pfeilx0)+(pfeily-pfeily0)*(pfeily-pfeily0))/4d;  // speed from arrow length
            double dirz=Math.atan2(pfeilx-pfeilx0,pfeily-pfeily0);  // direction of the arrow
            ball.setVelocity(veloz*Math.sin(dirz),veloz*Math.cos(dirz));
            ball.start();
        }
        return true;
    }

    public boolean mouseDrag(Event evt, int x, int y) {

        System.currentTimeMillis();

        if (dragball) {
            if  (!ball.move(x,y))  {
                // stop drag action when falling in wall or basket
                // else the next dragMove event will also move the ball
                ball.start();
                dragball=false;
                return true;
            }
            return true;
        }
        else {
            if (dragpfeil) {
                drawpfeil=true;
                pfeilx=x;
                pfeily=y;
                repaint();
            }
        }

        // Drags that neither move the ball nor aim are left to the default handler.
        return super.mouseDrag(evt,x,y);
    }
    public String getAppletInfo() {
        return "BBApplet.java by Max Muster,\nFreeware - Version 0.9b,\n";
    }

    /**
     * Lists only the "link" and "background" parameters.
     */
    public String[][] getParameterInfo() {
        String[][] info = {
            { "link", "url", "where to go" },
            { "background", "ints", "red green blue" },
        };
        return info;
    }
}
