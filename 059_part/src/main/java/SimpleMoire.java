import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class SimpleMoire extends Applet implements Runnable 
{
    Thread      mThread;			//The animation thread

    Graphics    mOffScrGraphics;		//Hidden graphics context
    Image       mOffScrImage;           	//Hidden image for double buffering

    int i, j;				//temporary variables
    int x, y;			

    int mCx, mCy;			//center of the drawing area
    int mMagicNum;                          //step factor for the pattern
    int mHalfWidth, mHalfHeight;            //A half width and height to prevent recalculation
    
    boolean mReadyToBlit = false;           //Is /it/ ready for a blit yet? 
    boolean mUpdate;                        //Set when the off-screen buffer has been rebuilt

    public void init()
    {
        mThread = null;

        mUpdate = false;
        mReadyToBlit = true;

        setBackground( Color.black );
        // Builds the off-screen buffer at the applet size before start launches the thread.
        reshape( 0, 0, size().width, size().height );
    }

    public void start()
    {
        // Each start makes a new thread, and stop ends it.
        mThread = new Thread( this );
        mThread.start();
    }
    
    public void run()
    {

        //Wait until the off-screen buffer is ready.
        while( !mReadyToBlit );

        for(;;)                                         //Keep it all alive :)
        {
            for( mMagicNum = 1 ; mMagicNum < 500 ; mMagicNum++ )
            {
                x = mMagicNum;                              //Get some stuff to work with.

                for( i = 0 ; i <= mHalfHeight; i++ )
                {
                    try
                    {
                        y = x;

                        for( j = i ; j <= mHalfWidth; j++ )    
                        {
                            // With m = mMagicNum, k = m*m*((i+1)^2 + (j+1)^2).
                            int k =  x * x + y * y;         //Here is *the* color formula
                    
                            // Only the low 8 bits count (Color once masked them; it now throws
                            // above 255): the wrap-around of the grey makes the moire rings.
                            mOffScrGraphics.setColor(new Color( k & 0xFF, k & 0xFF, k & 0xFF ));
                            
                            // These eight calls mirror one octant (j >= i) across both axes and
                            // both diagonals.
                            mOffScrGraphics.drawRect( mCx + i, mCy + j, 1, 1 );
                            mOffScrGraphics.drawRect( mCx + j, mCy + i, 1, 1 );
                            mOffScrGraphics.drawRect( mCx + j, mCy - i, 1, 1 );
                            mOffScrGraphics.drawRect( mCx + i, mCy - j, 1, 1 );
                            mOffScrGraphics.drawRect( mCx - i, mCy - j, 1, 1 );
                            mOffScrGraphics.drawRect( mCx - j, mCy - i, 1, 1 );
                            mOffScrGraphics.drawRect( mCx - j, mCy + i, 1, 1 );
                            mOffScrGraphics.drawRect( mCx - i, mCy + j, 1, 1 );

                            y += mMagicNum;                 //Get ready for the next pixel.
                        }
                        Thread.sleep( 10 );
                        repaint();
                    }
                    catch( Exception e )
                    {
                    }
                    // This sits outside the try, so x still advances for rows cut short by the
                    // exception.
                    x += mMagicNum;                         //Advance x for the next row.
                }
            }
        }
    }

    public synchronized void reshape( int left, int top, int width, int height )
    {
        // Cleared while the buffer is replaced. Being synchronized with paint, a half-built image
        // is never blitted.
        mReadyToBlit = false;                               //Not ready.
        mOffScrImage = createImage( width, height );           //Create the image at the new size.
        mOffScrGraphics = mOffScrImage.getGraphics();          //Get the new graphics context.
        
        //Get some stuff for calculations
        mCx = width / 2 - 1;                         
        mCy = height / 2 - 1;
        // For width 200, mCx and mHalfWidth are both 99, so columns run from 0 to 198.
        mHalfWidth = width / 2 - 1;
        mHalfHeight = height / 2 - 1;
        
        mOffScrGraphics.clipRect( 0, 0, width, height );       //Clip to the applet area.
        
        mOffScrGraphics.setColor( getBackground() );           //Set the color
        mOffScrGraphics.fillRect( 0, 0, width, height );       //Clear to the background color
        
        mUpdate = true;                                     
        super.reshape( left, top, width, height );              //Reshape
        
        mReadyToBlit = true;                                    //Ready to blit again.
    }

    public void stop()
    {
        if( mThread != null  )
        {
            if( mThread.isAlive())
            {
                mThread.stop();
            }
        }
    }

    public synchronized void paint( Graphics g )
    {
        g.drawImage( mOffScrImage, 0, 0, this );            //Blit the off-screen image.
    }

    public void update( Graphics g )
    {
	// Skips the default background clear, so frames don't flicker.
	paint( g );
    }
}
