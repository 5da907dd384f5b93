/*
 * Renders an animated tunnel or cone by mapping a texture image onto the applet through a
 * per-pixel offset table. init reads and clamps the applet parameters, grabs the texture pixels
 * into sourceBuffer, and fills texture_off once with maketunnel or makecone. For each frame,
 * update calls paint, where dotunnel advances the shared scroll offset nn and copies texels into
 * destinationBuffer; that buffer becomes an image, drawn through the offscreen buffer and scaled
 * by res. update ends by calling repaint, so frames keep coming until kicker is false or
 * pernorallentare is set; mouseDown opens the tunnelb window, which pauses the loop.
 */
import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class tunnel extends Applet implements Runnable
{
    /**
     * kicker gates paint and update: start sets it true and stop sets it false, so no frame is
     * drawn while the applet is stopped.
     */
    boolean kicker = false;
    Thread Tkicker;
    /**
     * Info window opened by mouseDown; its pernorallentare flag pauses drawing while it is open.
     */
    tunnelb winlink;

    final double rad = 0.01745329;
    final double Frad = 6.2831844;
    double CONE_SIZE_X;
    double CONE_SIZE_Y;
    double CONE_SIZE_Z;
    int[]  texture_off;
    int    textw;
    int    texth;
    double startx;
    double starty;
    /**
     * Number of texels, textw*texth; texture indexes are reduced modulo this value.
     */
    int    texturesize;
    /**
     * Pixel block size: the frame is computed at the applet size divided by res and then stretched
     * back, so res 2 on a 400 by 300 applet renders 200 by 150 pixels.
     */
    int    res = 1;
    int    movement;
    int    sourceBuffer[], destinationBuffer[];
    private Image       image;
    private Graphics    graphics;
    String    imageParam;
    String    resParam;
    String    startxParam;
    String    startyParam;
    String    texwParam;
    String    texhParam;
    String    conexParam;
    String    coneyParam;
    String    conezParam;
    String    effectParam;
    String    movementParam;

    private Image       offImage;
    private Graphics    offGraphics;
    /**
     * nn is the scroll offset added to every texture_off entry; init seeds it with texturesize,
     * which dotunnel's modulo brings back into range.
     */
    int     appw, apph, nn;

    public String getAppletInfo()
    {
        return "AnfyTunnel by Mario Bianchi\nGo to http://www.tunnelapplets.example/java.html\nfor my last applets.\n";
    }

    public void init()
    {
        int effect;

        // A missing parameter falls back to the default string below before parsing; a value that
        // is present but not numeric makes the parse calls throw NumberFormatException.
        resParam = getParameter("res");
        if (resParam == null) resParam = "1";
        startxParam = getParameter("startx");
        if (startxParam == null) startxParam = "100";
        startyParam = getParameter("starty");
        if (startyParam == null) startyParam = "1";
        texwParam = getParameter("textw");
        if (texwParam == null) texwParam = "256";
        texhParam = getParameter("texth");
        if (texhParam == null) texhParam = "256";
        conexParam = getParameter("conex");
        if (conexParam == null) conexParam = "150";
        coneyParam = getParameter("coney");
        if (coneyParam == null) coneyParam = "215";
        conezParam = getParameter("conez");
        if (conezParam == null) conezParam = "1000";
        effectParam = getParameter("effect");
        if (effectParam == null) effectParam = "1";
        movementParam = getParameter("movement");
        if (movementParam == null) movementParam = "1";

        res = Integer.valueOf(resParam).intValue();
        movement = Integer.valueOf(movementParam).intValue();
        startx = (Double.valueOf(startxParam)).doubleValue();
        starty = (Double.valueOf(startyParam)).doubleValue();
        textw = Integer.valueOf(texwParam).intValue();
        texth = Integer.valueOf(texhParam).intValue();
        texturesize = textw * texth;
        nn = texturesize;
        CONE_SIZE_X = (Double.valueOf(conexParam)).doubleValue();
        CONE_SIZE_Y = (Double.valueOf(coneyParam)).doubleValue();
        CONE_SIZE_Z = (Double.valueOf(conezParam)).doubleValue();
        effect = Integer.valueOf(effectParam).intValue();

        // movement selects one of the eight cases in dotunnel and res divides the applet size, so
        // both are forced into 1 to 8; effect selects maketunnel or makecone.
        if (movement > 8) movement = 8;
        else if (movement < 1) movement = 1;
        if (res > 8) res = 8;
        else if (res < 1) res = 1;
        if (effect > 2) effect = 2;
        else if (effect < 1) effect = 1;
        Dimension d = size();
        appw = d.width / res;
        apph = d.height / res;

        imageParam = getParameter("image");
        if( imageParam == null ) System.out.println("Error: (image)");
        image = getImage(getDocumentBase(), imageParam);

        // texture_off and destinationBuffer are indexed by j*appw+i in reduced-resolution
        // coordinates.
        texture_off = new int[appw * apph * 5];
        sourceBuffer = new int[texturesize];
        destinationBuffer = new int[appw * apph];
        PixelGrabber pg = new PixelGrabber(image,0,0,textw,texth,sourceBuffer,0,textw);
        try {
            if(pg.grabPixels()!=true) System.out.println("Errore grabPixels()!");
        } catch (InterruptedException e1) { System.out.println("grabPixels interrotto!"); }

        if (effect==1) maketunnel();
        else if (effect==2) makecone();
        try {
            // The offscreen buffer is full applet size so the reduced frame can be stretched into
            // it; if creation fails, offGraphics stays null and update draws the small image
            // directly.
            offImage=createImage(appw*res,apph*res);
            offGraphics=offImage.getGraphics();
        } catch (Exception e) {offImage=null;System.out.println("Errore creando l'offImage!");}
        // The window is built and packed here but only shown from mouseDown.
        winlink = new tunnelb(getAppletContext(),this);
        winlink.setTitle("Tunnel Applet by Mario Bianchi");
        winlink.pack();
    }

    public void destroy()
    {
        if ( Tkicker != null ) Tkicker.stop();
        image.flush();
        image = null;
        texture_off = null;
        sourceBuffer = destinationBuffer = null;
        offImage=null;
        offGraphics=null;
        if (winlink != null) winlink.dispose();
        winlink = null;
    }

    public void start()
    {
        if ( Tkicker == null )
        {
            Tkicker = new Thread(this);
            Tkicker.start();
        }
        kicker = true;
    }

    public void stop()
    {
        if(Tkicker!=null && Tkicker.isAlive()) Tkicker.stop();
        kicker = false;
        Tkicker = null;
    }

    public void run()
    {
        // The thread calls repaint only once; from then on update keeps the animation going by
        // requesting the next repaint itself.
        repaint();
    }

    public final void paint(Graphics g)
    {
        // Returns without drawing while the applet is stopped or while the info window is open.
        if ( kicker == false || winlink.pernorallentare==true) return;
        dotunnel();
        try
        {
           // Wraps destinationBuffer, appw pixels per row, in a new image that update then draws;
           // until the first frame, image still holds the texture loaded in init.
           image = createImage(new MemoryImageSource(appw, apph, destinationBuffer, 0, appw));
        } catch (Exception e) { System.out.println("Errore in createImage!"); }
    }

    public final void update(Graphics g)
    {
        // Returning here also skips the repaint at the end, so the frame loop halts until
        // something else calls repaint, as tunnelb does when its window closes.
        if ( kicker == false || winlink.pernorallentare==true) return;
        paint(g);
        if (offGraphics!=null)
        {
            offGraphics.drawImage(image,0,0,this);
            // With res above 1, a stretched copy filling appw*res by apph*res covers the unscaled
            // draw.
            if (res!=1) offGraphics.drawImage(image,0,0,appw*res,apph*res,this);
            g.drawImage(offImage,0,0,this);
        } else g.drawImage(image,0,0,null);
        image.flush();
        // Requesting the next repaint from inside update makes the animation self-sustaining.
        repaint();
    }

    final void dotunnel()
    {
        int i, l=appw*apph;
        // Each case moves the texture window: plus or minus textw shifts it by one texture row per
        // frame, plus or minus 1 shifts it by one column, and cases 5 to 8 combine both
        // diagonally.
        switch (movement) {
           case 1 :
                nn =(nn + textw    )%texturesize;
                break;
           case 2:
                nn =(nn - textw    )%texturesize;
                break;
           case 3:
                nn =(nn + 1)%texturesize;
                break;
           case 4:
                nn =(nn - 1)%texturesize;
                break;
           case 5:
                nn =(nn + textw + 1)%texturesize;
                break;
           case 6:
                nn =(nn + textw - 1)%texturesize;
                break;
           case 7:
                nn =(nn - textw + 1)%texturesize;
                break;
           case 8:
                nn =(nn - textw - 1)%texturesize;
                break;
        }
        // Java's % keeps the sign of the dividend, so a negative step needs wrapping: with textw
        // 256, texturesize 65536 and nn 0, movement 2 gives -256, which is corrected to 65280.
        if (nn < 0) nn += texturesize;
        // Each screen pixel reads the texel at its precomputed offset shifted by nn, so the
        // picture scrolls through the texture without recomputing geometry.
        for (i = 0; i < l; i++) destinationBuffer[i]=sourceBuffer[(texture_off[i]+nn)%texturesize];
    }

    // Precomputes the texture offset shown at each screen pixel
    final void maketunnel()
    {
        // Samples u across startx and v across starty, turns them into fu and fv in [0,1), places
        // each point on an elliptical ring with radii CONE_SIZE_X and CONE_SIZE_Y pushed back by
        // fv*CONE_SIZE_Z, and projects it by dividing by that depth plus 150.
        double l, u, v, fu, fv, x3, x3r, y, z;
        double k2 = 0.0;
        int i, j, s, t;
        // mat marks screen pixels that already have an offset, so the first sample to reach a
        // pixel, the one with the smallest v, keeps it.
        short  mat[][] = new short[appw][apph];
        for( v = 0; v < starty; v += k2 )
            for( u = 0; u < startx; u += l )
            {
                fu = u/startx;
                fv = v/starty;
                // Both steps grow from 0.065 at fv 0 to nearly 0.465, so sampling is densest at
                // the near end; the v step uses the k2 left by the last inner iteration.
                k2 = l = 0.065 + 0.4 * fv;
                x3 = fu * Frad;
                y = CONE_SIZE_X * Math.cos( x3 );
                z = CONE_SIZE_Y * Math.sin( x3 );
                x3r = fv * CONE_SIZE_Z;
                // Example with appw 200, CONE_SIZE_X 150 and fu 0: at fv 0, x3r is 0 and i =
                // 150*100/150+100 = 200, which is off screen; at fv 0.5 with CONE_SIZE_Z 1000, x3r
                // is 500 and i = 15000/650+100 = 123.
                i = (int)((y * (appw / 2)) / (x3r + 150) + (appw /2));
                j =(int)( ((z * Math.cos(fv) + (x3r * Math.sin(fv))) * (apph /1.3)) / (x3r + 150) + (apph / 2));
                // Projected points outside the reduced frame are dropped; pixels that no sample
                // reaches keep offset 0.
                if (j >= apph || i >= appw || j < 0 || i < 0) continue;
                if (mat[i][j]!=0) continue;
                s = (int)(fu * textw);
                // The offset is texture row int(fv*texth) times textw plus column int(fu*textw),
                // so the angle runs across the texture width and depth runs down its height.
                t = (int)(fv * texth) * textw + s;
                if (t >= texturesize) t-=texturesize;
                texture_off[j * appw + i ] = t;
                mat[i][j] = 1;
            }
    }

    /**
     * Same sampling and projection as maketunnel but without the first-hit check, so each later,
     * deeper sample overwrites any pixel already set.
     */
    final void makecone()
    {
        double l, u, v, fu, fv, x3, x3r, y, z;
        double k2 = 0.0;
        int i, j, s, t;
        short  mat[][] = new short[appw][apph];
        for( v = 0; v < starty; v += k2 ) {
            for( u = 0; u < startx; u += l ) {
                fu = u/startx;
                fv = v/starty;
                k2 = l = 0.065 + 0.4 * fv;
                x3 = fu * Frad;
                y = CONE_SIZE_X * Math.cos( x3 );
                z = CONE_SIZE_Y * Math.sin( x3 );
                x3r = fv * CONE_SIZE_Z;
                i = (int)((y * (appw / 2)) / (x3r + 150) + (appw /2));
                j = (int)(((z * Math.cos(fv) + (x3r * Math.sin(fv))) * (apph /1.3)) / (x3r + 150) + (apph / 2));
                if (j >= apph || i >= appw || j < 0 || i < 0) continue;
                s = (int)(fu * textw);
                t =(int)(fv * texth) * textw + s;
                if (t >= texturesize) t-=texturesize;
                texture_off[j * appw + i ] = t;
            }
        }
    }

    /**
     * A click opens the info window and sets pernorallentare first, so paint and update stop
     * drawing while it is visible; returns false when the window is already showing.
     */
    public boolean mouseDown(Event evt, int x, int y)
    {
        if(winlink.isShowing()==false) {
           winlink.pernorallentare=true;
           winlink.show();
           return true;
        }
        else return false;
    }

}
