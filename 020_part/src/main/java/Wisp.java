/*
 * A point with X, Y and Z position and velocity: each Tick nudges the velocity at random and moves
 * the point, and paint draws it at (X, Y) as nested discs fading from black at the rim to its
 * colour at the centre, larger for higher Z.
 */
import java.awt.Color;
import java.awt.Graphics;

public class Wisp
   {
   int m_iX, m_iY, m_iZ, m_idX, m_idY, m_idZ;
   Color m_color = Color.blue;
   int m_iMaxRadius = 50;

   private double fRandOffset (double fLimit)
      {
      return (fLimit * (Math.random () * 2 - 1));
      }

   public void Set (Wisp wspSource)
      {
      m_iX = wspSource.m_iX;
      m_iY = wspSource.m_iY;
      m_iZ = wspSource.m_iZ;
      m_idX = wspSource.m_idX;
      m_idY = wspSource.m_idY;
      m_idZ = wspSource.m_idZ;
      m_color = wspSource.m_color;
      }
      
   public Wisp ()
      {
      m_iX = 0;
      m_iY = 0;
      m_iZ = 0;
      }

   public Wisp (int iX, int iY, int iZ)
      {
      m_iX = iX;
      m_iY = iY;
      m_iZ = iZ;
      }

   public Wisp (Wisp wspSource)
      {
   	Set (wspSource);
      }

   public void Tick (int iTickNum)
      {
      // Adds -1, 0 or +1: the value lies in [-1.5, 1.5) and the cast truncates toward zero, so
      // each end has a one-in-six chance.
      m_idX += (int) (3 * Math.random () - 1.5);
      m_idY += (int) (3 * Math.random () - 1.5);
      m_idZ += (int) (3 * Math.random () - 1.5);
      m_iX += m_idX;
      m_iY += m_idY;
      m_iZ += m_idZ;
      }

   public void paint (int iWidth, int iHeight, Graphics g)
      {
      // radius
      int iLimit = (iWidth + iHeight) >> 1;
      // Mean of width and height, divided by 8, times 1 + Z/mean: for 400 by 200 the mean 300
      // gives 37 at Z 0 and 0 at Z -300.
      int iRadius = (int) ((iLimit >> 3) * (1 + (double) m_iZ / iLimit));
      if (iRadius < 0)
         iRadius = 0;
      else if (iRadius > m_iMaxRadius)
         iRadius = m_iMaxRadius;

      // draw concentric circles, brightening toward the center
      int iRed, iGreen, iBlue;
      iRed = m_color.getRed ();
      iGreen = m_color.getGreen ();
      iBlue = m_color.getBlue ();

      Color cPerim;
      int   i, iX, iY;
      double fRatio;
      iX = m_iX;
      iY = m_iY;
      int iDecr = iRadius >> 4;
      if (iDecr < 1)
         iDecr = 1;
      for (i = iRadius << 1; i >= 0; i -= iDecr)
         {
         // Steps down a sixteenth of the radius at a time; the ratio rises from 0 on the outermost
         // disc to 1 at the centre, each disc painted over the last.
         fRatio = ((iRadius << 1) - i) / (double) (iRadius << 1);
         cPerim = new Color ((int) (fRatio * iRed), (int) (fRatio * iGreen),
                             (int) (fRatio * iBlue));
         g.setColor (cPerim);
         g.fillOval (iX - (i >> 1), iY - (i >> 1), i, i);
         }
      }
   } // Wisp
