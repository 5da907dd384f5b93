import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

public class GrayLink extends Applet {  
  String Wort;                                      // WortIn
  /**
   * Selects the image in paint: 1 is plain, 2 is striped. Only these two values are ever set.
   */
  int i=1;                                          // Schiebevariable
  String Author;                                    // Author-Parameter
  String Adresse;                                   // Zieladresse
  Font Schriftoption;                               // Schriftart
  URL[] url=new URL[1];                             // URL fuer Link
  Image image1;                                     // Image with green letters and black background
  Image image2;                                     // Image with green letters and black background with light grey horizontal stripes
  Dimension Groesse;                                // Applet Dimension
  int appBreite;                                    // Breite des AppletFensters
  int appHoehe;                                     // Hoehe des AppletFensters
  Graphics g;                                       // Grafiktool

  public void init()  {                             // Initialiserungsfunktionen
  Author=getParameter("Author");                    // Author-Parameter lesen
  Schriftoption=new Font("TimesRoman",Font.BOLD,15);// Schriftoption festlegen                                                    
  Wort=getParameter("Wort");                        // Wort aus Parameter
  Adresse=getParameter("Adresse");                  // Link aus Parameter
  Groesse=size();                                   // Groesse des AppletFensters bestimmen
  appBreite=Groesse.width;                          // Breite des AppletFensters
  appHoehe=Groesse.height;                          // Hoehe des AppletFensters
  // Both images keep the size the applet has at init.
  image1=createImage(appBreite,appHoehe);           // Image to write
  g=image1.getGraphics();                           // Grafiktool bestimmen
  g.setFont(Schriftoption);                         // Schriftart einstellen
  FontMetrics sw=g.getFontMetrics();                // Groessenbestimmung
  int laenge=sw.stringWidth(Wort);                  // bestimmen der Breite                                                                                                                  
  // Centers the word horizontally with integer division, e.g. width 200 and text width 61 give
  // 100-30=70.
  int startpos=appBreite/2-laenge/2;                // Startposition berechnen
  g.setColor(Color.black);                          // Zeichenfarbe setzen
  g.fillRect(0,0,appBreite,appHoehe);               // schwarzer Hintergrund
  g.setColor(Color.green);                          // Zeichenfarbe setzen
  // Baseline is fixed at 16 pixels whatever the applet height.
  g.drawString(Wort,startpos,16);                   // WortOut
  image2=createImage(appBreite,appHoehe);           // Image to write                                        
  g=image2.getGraphics();                           // Grafiktool bestimmen                 
  g.setFont(Schriftoption);                         // Schriftart einstellen                            
  g.setColor(Color.black);                          // Zeichenfarbe setzen           
  g.fillRect(0,0,appBreite,appHoehe);               // schwarzer Hintergrund                                        
  g.setColor(Color.green);                          // Zeichenfarbe setzen                 
  g.drawString(Wort,startpos,16);                   // WortOut  
  g.setColor(Color.lightGray);                      // Zeichenfarbe setzen
  // Stripe pattern: every third row, a light gray mark every second column. drawRect with width 0
  // and height 1 covers one column and two rows, so two of every three rows are dotted.
  for(int s=0;s<appHoehe;s=s+3)                     // Querstreifen zeichnen
  for(int z=0;z<appBreite;z=z+2) 
  g.drawRect(z,s,0,1);
       try {
        // If Adresse does not form a valid URL, the exception is ignored and url[0] stays null.
        url[0] = new URL(getDocumentBase(),Adresse);// Link aus getParameter wandeln 
        } catch (MalformedURLException e) {}
  setBackground(Color.black);                       // Hintergrund = Schwarz
  }

  public void paint(Graphics g)  {                  // Zeichnen
   // Images are drawn only when the Author parameter matches this exact value; otherwise paint
   // draws nothing and only turns the background red.
   if ("Jan Muster".equals(Author))                 // nur mit passendem Author-Parameter
    {if(i==1)g.drawImage(image1,0,0,appBreite,appHoehe,this);  // schwarzes Bild        
     if(i==2)g.drawImage(image2,0,0,appBreite,appHoehe,this);} // Streifen-Bild                                 
        else setBackground(Color.red);              // sonst roter Hintergrund                               
  }

  public boolean mouseEnter(Event e,int x,int y)    // falls Folder beruehrt wird...
  {i=2;                                             // ...Streifen-Bild (ObenDrauf) 
   repaint();                                       // anzeigen.
   // Returning true marks the event as handled.
   return true;}
 
  public boolean mouseExit(Event e,int x,int y)     // wenn Mouse rausfaehrt..
  {i=1;                                             // ...schwarzes Screen zeigen
   repaint();
   return true;}
 
  /**
   * Releasing the button shows the plain image again, even while the pointer is still inside.
   */
  public boolean mouseUp(Event e,int x,int y)  	    // Beim Loslassen der Maustaste Bild schnell wieder wegnehmen...                  
  {i=1;
   repaint();
   return true;}

  public boolean mouseDown(Event e,int x,int y)     // ... und Link oeffnen.
  {getAppletContext().showDocument(url[0]);
   i=1;
   repaint();
   return true;}
}
