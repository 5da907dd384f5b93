import java.applet.Applet;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.Random;

public class ImageChunks extends Applet implements Runnable
{
	Thread		animator;
	MediaTracker	tracker;
	Image		im;
	Image		backBuffer;
	Graphics	backGC;
	int		xDivisions = 20;
	int		yDivisions = 4;
	int		width, height;
	int 		x,y;
	int		launchOrder[];
	double		totalTime = 4.0;
	double		travelTime = 2.0;

/*	NAME        :   init()
 *	DESCRIPTION :   The init method:
 *			      loads the image
 *			      reads the parameters
 *			      builds the launchOrder vector
 *	RETURNS     :   nothing
 */
	public void init( )
	{
		tracker = new MediaTracker( this);
		im = getImage( getDocumentBase( ), getParameter( "image"));

		String ttstr = getParameter( "traveltime");
		if (ttstr != null)
		{
			travelTime = Double.valueOf(ttstr).doubleValue( );
		}
		ttstr = getParameter( "totaltime");
		if (ttstr != null)
		{
			totalTime = Double.valueOf(ttstr).doubleValue( );
		}
		ttstr = getParameter( "xdivisions");
		if (ttstr != null)
		{
			xDivisions = Integer.valueOf(ttstr).intValue( );
		}
		ttstr = getParameter( "ydivisions");
		if (ttstr != null)
		{
			yDivisions = Integer.valueOf(ttstr).intValue( );
		}

		tracker.addImage( im, 0);

		try {
			// Waits for the image to load, so start() can draw it whole.
			tracker.waitForID( 0);
		}
		catch (InterruptedException e) {
			return;
		}

// Calc the lauchOrder vector. Set it up in sequentual order and 
// then randomly flip the order of the entries

		Random r = new Random( );
		int i;
		launchOrder = new int[xDivisions * yDivisions];
		for (i = 0; i < launchOrder.length; i++)
		{
			launchOrder[i] = i;
		}
		int j;

		for (i = 0; i < launchOrder.length * 2; i++)
		{
			// Java's % keeps the sign of nextInt, so a negative index is negated below. The result
			// always stays under length.
			j = r.nextInt( ) % launchOrder.length;
			int k = r.nextInt( ) % launchOrder.length;
			if (j < 0)
			{
				j = -j;
			}
			if (k < 0)
			{
				k = -k;
			}
			int t = launchOrder[j];
			launchOrder[j] = launchOrder[k];
			launchOrder[k] = t;
		}
	}
/*	NAME        :   start( )
 *	DESCRIPTION :   Create the background buffer and draw the pic to it.
 *			Start the animator thread
 *	RETURNS     :   nothing
 */
	public void start( )
	{
		width = size( ).width;
		height = size( ).height;
		// The buffer is twice the applet's height. The top half holds the whole picture and the
		// bottom half, from y = height down, is the frame being shown.
		backBuffer = createImage( width, height * 2);
		backGC = backBuffer .getGraphics( );
		backGC.drawImage( im, 0, 0, this);
		animator = new Thread( this);
		animator.setPriority( 2);
		animator.start( );
	}

/*	NAME        :   stop( )
 *	DESCRIPTION :   Stop all activity, free up the Thread.
 *	RETURNS     :   nothing
 */
	public void stop( )
	{
		if (animator != null)
		{
			animator.stop( );
			animator = null;
		}
	}

	/*
	   Just restart the animator when you click on the applet
	*/
	public synchronized boolean mouseDown( Event evt, int Mx, int My)
	{
		if (animator.isAlive( ))
		{
			animator.stop( );
		}
		animator = new Thread( this);
		animator.setPriority( 2);
		animator.start( );
		return( true);
	}

/*	NAME        :   run( )
 *	DESCRIPTION :   All the animation magic happens here.
 *			We loop through the pices of the picture, 
 *			drawing it's position	in an off-screen buffer.
 *	RETURNS     :   nothing
 */
	public void run( )
	{
		long startTime = System.currentTimeMillis( );
		int segWidth = width / xDivisions;
		int segHeight = height / yDivisions;
		double elapsedTime;

		Thread me = Thread.currentThread( );

		while (true)
		{
			elapsedTime = ((double)(System.currentTimeMillis( ) - startTime)) / 1000.0;
			// Clearing the frame half every pass keeps moving chunks from leaving trails.
			backGC.clearRect( 0, height, width, height);
			for (int i = 0; i < launchOrder .length; i++)
			{
				int fromX, toX, toY;
				// Launches are spread evenly over totalTime: 80 chunks over 4.0 seconds start 0.05
				// seconds apart.
				double launchTime = (i * totalTime) / (double)launchOrder.length;
				int imageNum = launchOrder[i];
				x = imageNum % xDivisions;
				y = imageNum / xDivisions;

// Has this chunk finished traveling

				if (elapsedTime > launchTime + travelTime)
				{
// yes -> just copy it into place in the off-screen gc.
					backGC.copyArea( x * segWidth, y * segHeight, segWidth, segHeight, 
						0, height);
				}
				else if (elapsedTime > launchTime)
				{
// No -> Is it currently traveling = copy the patch over to it
					if (x < xDivisions / 2)
					{
						fromX = width;
					}
					else
					{
						fromX = -segWidth;
					}
					toX = x * segWidth;
					toY = y * segHeight;
					// Moves linearly from fromX to toX over travelTime. For example, with fromX
					// 400, toX 40 and one of two seconds gone, this gives 400 - 360 * 0.5 = 220.
					int newXpos = (int)(fromX + (toX - fromX) * (elapsedTime - launchTime) / travelTime);
					
					// Copies the chunk from its place in the top half down into the frame half,
					// shifted sideways to newXpos.
					backGC.copyArea( toX, toY, segWidth, segHeight, 
						newXpos - toX, height);
				}
// Finished with this piece - go around again
			}
			repaint( );
			try
			{
				Thread.sleep( 50);
			}
			catch (InterruptedException e)
			{
				return;
			}
		if (elapsedTime >= totalTime + travelTime)
			break;
		}
	}

	public void update( Graphics g)
	{
		// Skips the default background clear to avoid flicker.
		paint( g);
	}

/*	NAME        :   paint
 *	DESCRIPTION :   Just paint the backBuffer to the screen so we
 * 			are sure we won't catch the animation in the middle 
 *			of a screen update.
 *	RETURNS     :   nothing
 */
public void paint( Graphics  g)
{
	// Drawing at -height shifts the top half off screen, so only the bottom frame half is visible.
	g.drawImage( backBuffer, 0, -height, this);
}

} // End of ImageChunks
