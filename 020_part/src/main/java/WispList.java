/*
 * Keeps a growable array of wisps set up from applet parameters, moves them each Tick inside box
 * limits, and paints them in array order. Tick bounces a wisp by reversing the outward velocity
 * component, prunes wisps sunk below the Z floor down to the minimum count, and swaps neighbours
 * so the array drifts toward ascending Z, drawing higher wisps over lower ones. Nothing here
 * locks; callers guard shared use with synchronized blocks.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

public class WispList
   {
   Wisp  []m_awspWisps;
   int   m_iNumWisps, m_iNumWispsAllocated, m_iMinWisps;
   Color m_colorBase;

   int m_iZLoLimit = -50, m_iZHiLimit = 50;
   int m_iYLoLimit = -50, m_iYHiLimit = 50;
   int m_iXLoLimit = -50, m_iXHiLimit = 50;
   int m_iMaxRadius = 50;

   public WispList (Applet app)
      {
      // get minimum number of wisps
      try
         {
         // A missing or non-numeric parameter makes the Integer constructor throw
         // NumberFormatException, which keeps the default: 0 wisps, 128 per channel, radius 50.
         m_iMinWisps = (new Integer (app.getParameter ("MinWisps") )).intValue ();
         }
      catch (NumberFormatException e)
         {
         }

      // get base color
      int iRed = 128, iGre = 128, iBlu = 128;
      try
         {
      	iRed = (new Integer(app.getParameter("BaseRed") )).intValue ();
         }
      catch (NumberFormatException e)
         {
         }
      try
         {
      	iGre = (new Integer(app.getParameter("BaseGreen") )).intValue ();
         }
      catch (NumberFormatException e)
         {
         }
      try
         {
      	iBlu = (new Integer(app.getParameter("BaseBlue") )).intValue ();
         }
      catch (NumberFormatException e)
         {
         }
      // Each channel must lie in 0 to 255, or the Color constructor throws.
      m_colorBase = new Color (iRed, iGre, iBlu);
      System.out.println ("Color(" + iRed + ", " + iGre + ", " + iBlu + ")");

      // get maximum radius
      try
         {
      	 m_iMaxRadius = (new Integer(app.getParameter("MaxRadius") )).intValue ();
         }
      catch (NumberFormatException e)
         {
         }
      m_iNumWisps = 0;
      m_iNumWispsAllocated = 1;
      m_awspWisps = new Wisp [m_iNumWispsAllocated];

      // add initial wisps
      for (int i = 0; i < m_iMinWisps; i++)
         AddWisp (0, 0, 0);
      } // WispList

   public void AddWisp (int iX, int iY, int iZ)
      {
      m_iNumWisps++;
      // Doubling the capacity (1, 2, 4, 8...) and copying the count-1 existing entries keeps
      // appends cheap on average.
      if (m_iNumWisps > m_iNumWispsAllocated)
         {
         // resize array
         Wisp [] m_awspNew;
         m_iNumWispsAllocated *= 2;
         m_awspNew = new Wisp [m_iNumWispsAllocated];
         for (int i = 0; i < m_iNumWisps - 1; i++)
            m_awspNew [i] = m_awspWisps [i];
         m_awspWisps = m_awspNew;
         }

      // New wisps start with zero velocity and take the list's base colour and maximum radius.
      Wisp wispNew = new Wisp (iX, iY, iZ);
      wispNew.m_color = m_colorBase;
      wispNew.m_iMaxRadius = m_iMaxRadius;
      m_awspWisps [m_iNumWisps - 1] = wispNew;
      } // AddWisp

   public boolean bDeleteWisp (int iIndex)
      {
      if (iIndex >= m_iNumWisps)
         {
         System.out.println ("Error: WispList.bDeleteWisp");
         return (false);
         }

      // The last wisp moves into the vacated slot, so order is not kept; when the list empties
      // only the slot is cleared.
      m_iNumWisps--;
      if (m_iNumWisps > 0)
      	m_awspWisps [iIndex] = m_awspWisps [m_iNumWisps];
      m_awspWisps [m_iNumWisps] = null;

      return (true);
      } // bDeleteWisp

   public void Tick (int iTickNum)
      {
      Wisp wisp, temp;
      int i, iFudge;

      for (i = 0; i < m_iNumWisps; i++)
         {
         wisp = m_awspWisps [i];
         wisp.Tick (iTickNum);
         if (wisp.m_iZ < m_iZLoLimit)
            {
            // prune wisps, but leave at least m_iMinWisps
            if (m_iNumWisps > m_iMinWisps)
               {
               bDeleteWisp (i);
               // The slot now holds the former last wisp, not yet ticked this pass, so the index
               // is revisited.
               i--;
               continue;
               }
            else
               {
               // slow this wisp down and send it back up in Z
               wisp.m_idX >>= 1;
               wisp.m_idY >>= 1;
               wisp.m_idZ >>= 1;
               if (wisp.m_iZ < m_iZLoLimit && wisp.m_idZ < 0)
               	wisp.m_idZ *= -1;
               }
            }
         if (wisp.m_iZ > m_iZHiLimit && wisp.m_idZ > 0)
            wisp.m_idZ *= -1;
         if (wisp.m_iY < m_iYLoLimit && wisp.m_idY < 0)
            wisp.m_idY *= -1;
         else if (wisp.m_iY > m_iYHiLimit && wisp.m_idY > 0)
            wisp.m_idY *= -1;
         if (wisp.m_iX < m_iXLoLimit && wisp.m_idX < 0)
            wisp.m_idX *= -1;
         else if (wisp.m_iX > m_iXHiLimit && wisp.m_idX > 0)
            wisp.m_idX *= -1;

         // keep wisps roughly ordered by Z: swap with the (i-1)st element
         // if that one is clearly further along in Z
         iFudge = (m_iZHiLimit - m_iZLoLimit) / 10;
         // With the default Z range of -50 to 50 the tolerance is 10, so a swap needs the previous
         // wisp over 10 higher. Contents are exchanged through Set via a copy, so the objects stay
         // put.
         if (i > 0 && wisp.m_iZ + iFudge < m_awspWisps [i-1].m_iZ)
            {
            temp = new Wisp (m_awspWisps[i - 1]);
      	   m_awspWisps [i - 1].Set (wisp);
            wisp.Set (temp);
            }
         } // for wisps
      } // Tick

   public void paint (int iWidth, int iHeight, Graphics g)
      {
      int i, iTargetRed, iTargetGreen, iTargetBlue;
      Wisp wisp;

      for (i = 0; i < m_iNumWisps; i++)
         {
         wisp = m_awspWisps [i];

         // set target color, kept within the valid channel range
         iTargetRed = (int) ((wisp.m_iX - m_iXLoLimit) / (double) (m_iXHiLimit - m_iXLoLimit) * 255.9);
         iTargetGreen = (int) ((wisp.m_iY - m_iYLoLimit) / (double) (m_iYHiLimit - m_iYLoLimit) * 255.9);
         iTargetBlue = (int) ((wisp.m_iZ - m_iZLoLimit) / (double) (m_iZHiLimit - m_iZLoLimit) * 255.9);
         iTargetRed = Math.max (0, Math.min (255, iTargetRed));
         iTargetGreen = Math.max (0, Math.min (255, iTargetGreen));
         iTargetBlue = Math.max (0, Math.min (255, iTargetBlue));

         // set current wisp color half way between current and target colors
         wisp.m_color = new Color ( (wisp.m_color.getRed () + iTargetRed) >> 1,
                                    (wisp.m_color.getGreen () + iTargetGreen) >> 1,
                                    (wisp.m_color.getBlue () + iTargetBlue) >> 1);

         wisp.paint (iWidth, iHeight, g);
         }
      } // paint
   } // class WispList
