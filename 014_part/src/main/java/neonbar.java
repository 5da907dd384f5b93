import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Random;

/**
 * Bar of vertical lines whose red, green and blue values each random-walk between 0 and 255 while
 * the bar scrolls left.
 */
public class neonbar extends Applet implements Runnable
{
	private Random rand = new Random();
	private Image mBarImg;
	private Graphics mBarGraph;
	private int mRgbR, mRgbG, mRgbB;
	private int mDirR, mDirG, mDirB;
	private int mBarWidth, mBarHite;
	private int mScrollSpeed;
	private int mCurStep;
	private int mfGo;
	private int mSmooth;
	private Thread m_colorbar;

	public void stop()
	{
		if (m_colorbar != null)
		{
			m_colorbar.stop();
			m_colorbar = null;
		}
	}

	/**
	 * Fills pArray with a walk from a random start, with steps below mSmooth that reflect at 0 and
	 * 255. Returns the final direction so UpdateColorBar continues the same walk.
	 */
	private int BounceOneColor(int[] pArray)
	{
		int nDir;

		pArray[0] = (rand.nextInt() & 0x00FF);

		/*
		 * get a random direction
		 */
		nDir = (rand.nextInt() & 0x0001);
		int nTmp;

		for (int i = 1 ; i < mBarWidth; i++)
		{

			/*
			 * obtain the random delta
			 */
			nTmp = (0x0000FFFF & rand.nextInt());
			// The delta is 0 to mSmooth-1. init keeps mSmooth at 2 or more, so this is never a
			// modulo by zero.
			nTmp = nTmp % mSmooth;	// truncate the delta

			/*
			 * generate color at point i with the last point and the delta
			 * bound the color to [0, 255]
			 */
			if (nDir == 0) nTmp = -nTmp;
			nTmp = nTmp + pArray[i-1];

			if (nTmp > 255)
			{
				// A mSmooth of 4 with a previous value of 254 and a step of 3 gives 257, which
				// becomes 253, and the walk turns downward. Because steps stay below 128, one
				// reflection keeps the value in range.
				nTmp = 255 - (nTmp - 255);
				nDir = 0;
			}
			else if (nTmp < 0)
			{
				nTmp = -nTmp;
				nDir = 1;
			}

			pArray[i] = nTmp;
		}

		/*
		 * nDir can be either 0 or 1, as returned from the loop
		 */
		return nDir;
	}

	/**
	 * Left empty so the background is never cleared; run draws straight onto the applet.
	 */
	public void update(Graphics g)
	{
	}

	public void start()
	{
		// init leaves mfGo at 0 when the size or a parameter is rejected, so no thread starts.
		if (mfGo == 0) return;
		if (m_colorbar == null)
		{
			m_colorbar = new Thread(this);
			m_colorbar.start();
		}
	}

	public String getAppletInfo()
	{
		return "Java Neonbar 1.0 by Sam Doe. Best viewed on high-color and true-color displays.";
	}

	private void CreateColorBar()
	{
		int rgbR[] = new int[mBarWidth];
		int rgbG[] = new int[mBarWidth];
		int rgbB[] = new int[mBarWidth];

		// The last value and direction are kept so new columns join the end of the bar without a
		// jump.
		mDirR = BounceOneColor(rgbR);
		// save the last for the next screen and continuation.
		mRgbR = rgbR[mBarWidth-1];

		mDirG = BounceOneColor(rgbG);
		// save the last for the next screen and continuation.
		mRgbG = rgbG[mBarWidth-1];

		mDirB = BounceOneColor(rgbB);
		// save the last for the next screen and continuation.
		mRgbB = rgbB[mBarWidth-1];

		mBarImg = createImage(mBarWidth, mBarHite);
		mBarGraph = mBarImg.getGraphics();

		for (int i = 0; i < mBarWidth; i++)
		{
			mBarGraph.setColor(new Color(rgbR[i], rgbG[i], rgbB[i]));
			mBarGraph.drawLine(i, 0, i, mBarHite);
		}
		mCurStep = 0;
	}

	public void UpdateColorBar()
	{
		int nTmp;
		int nCnt;

		// Each frame overwrites the mScrollSpeed oldest columns, starting at mCurStep, with new
		// colors.
		for (int i = 0; i < mScrollSpeed; i++)
		{

			/*
			 * obtain the random delta
			 */
			nTmp = (0x000000FF & rand.nextInt());
			nTmp = nTmp % mSmooth;	// truncate the delta

			/*
			 * generate color at point i with the last point and the delta
			 * bound the color to [0, 255]
			 */
			if (mDirR == 0) nTmp = -nTmp;
			mRgbR += nTmp;

			if (mRgbR > 255)
			{
				mRgbR = 255 - (mRgbR - 255);
				mDirR = 0;
			}
			else if (mRgbR < 0)
			{
				mRgbR = -mRgbR;
				mDirR = 1;
			}

			/*
			 * obtain the random delta
			 */
			nTmp = (0x000000FF & rand.nextInt());
			nTmp = nTmp % mSmooth;	// truncate the delta

			/*
			 * generate color at point i with the last point and the delta
			 * bound the color to [0, 255]
			 */
			if (mDirG == 0) nTmp = -nTmp;
			mRgbG += nTmp;
			if (mRgbG > 255)
			{
				mRgbG = 255 - (mRgbG - 255);
				mDirG = 0;
			}
			else if (mRgbG < 0)
			{
				mRgbG = -mRgbG;
				mDirG = 1;
			}

			/*
			 * obtain the random delta
			 */
			nTmp = (0x000000FF & rand.nextInt());
			nTmp = nTmp % mSmooth;	// truncate the delta

			/*
			 * generate color at point i with the last point and the delta
			 * bound the color to [0, 255]
			 */
			if (mDirB == 0) nTmp = -nTmp;
			mRgbB += nTmp;
			if (mRgbB > 255)
			{
				mRgbB = 255 - (mRgbB - 255);
				mDirB = 0;
			}
			else if (mRgbB < 0)
			{
				mRgbB = -mRgbB;
				mDirB = 1;
			}

			mBarGraph.setColor(new Color(mRgbR, mRgbG, mRgbB));
			mBarGraph.drawLine(mCurStep, 0, mCurStep, mBarHite);


			// Each low byte of one random int gives that channel a 1 in 256 chance to reverse
			// direction.
			nCnt = rand.nextInt();		// 1st
			if (128 == (0xFF & nCnt) )
				mDirR = mDirR ^ 1;

			nCnt = nCnt >>> 8;
			if (128 == (0xFF & nCnt) )
				mDirG = mDirG ^ 1;
			nCnt = nCnt >>> 8;

			// -*- don't count on any rand routine, 1/256
			if (128 == (0xFF & nCnt) )
				mDirB = mDirB ^ 1;

			mCurStep++;
			if (mCurStep == mBarWidth)
				mCurStep = 0;
		}
	}

	public void run()
	{
		showStatus(getAppletInfo());
		Graphics g = getGraphics();
		try
		{
			while(true)
			{
				// The image is a ring. With width 100 and mCurStep 30, columns 30 to 99 land at x
				// 0 to 69 and columns 0 to 29 at x 70 to 99.
				g.drawImage(mBarImg, -mCurStep, 0, null);
				if (mCurStep != 0)
					g.drawImage(mBarImg, mBarWidth - mCurStep, 0, null);
				UpdateColorBar();
				Thread.sleep(110);	// refresh rate
			}
		}
		catch (InterruptedException e){
			stop();
		}
		finally {
			g.dispose();
		}
	}

	public void init()
	{
		mfGo = 0;

		Dimension d = size();
		if (d.height < 1 || d.width < 1)
			return;
		mBarWidth = d.width;
		mBarHite = d.height;
		mScrollSpeed = 1;
		mSmooth = 4;
		try {
			String s = getParameter("ScrollSpeed");
			if (s != null) {
				mScrollSpeed = Integer.parseInt(s);
				// A value of 0 is allowed and leaves the bar unchanged.
				if (mScrollSpeed < 0 || mScrollSpeed > mBarWidth)
					return;
			}
			s = getParameter("ColorSpeed");
			if (s != null) {
				mSmooth = Integer.parseInt(s);
				if (mSmooth < 2 || mSmooth > 128)
					return;
			}
		} catch (NumberFormatException e) {return;}
		CreateColorBar();
		mfGo = 1;
	}
}
