/*
 * Draws a row of text links, each with a small triangle, into an offscreen image, and opens pages
 * through the applet context when one is clicked. init reads colours, fonts, sound, layout and
 * options from applet parameters, and getSettings fills parallel per-entry arrays. The mouse
 * handlers hit-test the pointer's x against the same layout formula that paint uses. They only set
 * shared fields (selItem, oldItem, spareOffset, the flags, typeMessage) and request a repaint;
 * paint reads those fields and draws the whole strip. Because the loop index i and x1Offset are
 * fields shared by all methods, each method resets x1Offset before walking the entries.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

public class ryHotStrip extends Applet {

   //Declare colour variables:
   Color bgColor, textColor, lightColor, lockColor, lineColor, typeColor;
   /**
    * Fallback colours, used by getProperty when the matching colour parameter is absent.
    */
   Color defaultBgColor = new Color(0, 0, 0);
   Color defaultTextColor = new Color(96, 96, 96);
   Color defaultLightColor = new Color(240, 240, 255);
   Color defaultLockColor = new Color(204, 0, 0);
   Color defaultLineColor = new Color(204, 0, 255);
   Color defaultTypeColor = new Color(0, 255, 0);

   //Declare other variables:
   String displayFontName, typeFontName;
   /**
    * Parallel arrays of length entryCount; index k holds the settings of parameter number k+1
    * (Entry1 is index 0).
    */
   String[] entryTexts, entryUrlStrings, entryUrlAStrings, entryUrlBStrings, entryUrlCStrings, entryTargets, entryTargetAs, entryTargetBs, entryTargetCs, entryMessages;
   String defaultTarget, typeMessage;
   URL[] entryUrls, entryUrlAs, entryUrlBs, entryUrlCs;
   int displayFontStyle, displayFontSize, typeFontStyle, typeFontSize;
   /**
    * i is the one loop counter for every method, and x1Offset is a running total of text widths
    * rebuilt by each loop over the entries.
    */
   int i, spacing, entryCount, arrowX2, arrowX1, arrowX3, entryX, baseline, arrowY1, arrowY2, arrowY3, width, height, selItem, x1Offset, spareOffset, xOffset, oldItem, mouseX1, entryY, underlineTop, underlineBottom;
   boolean soundEnabled, activated, activeLock, highlightEntry, linkOpened, running, linkStart, typeMessageEnabled, unlockOnExit, hasOverSound, hasClickSound, delaySound, pendingOpen, mouseInside;
   AudioClip overSound, clickSound;
   Graphics screen, offscreen;
   Image offImage;
   StringTokenizer displayFontParams, typeFontParams;
   Font displayFont, typeFont;
   FontMetrics displayFontMetrics, typeFontMetrics;
   int typeMessageX, typeMessageY, typeMessageWidth;

   /**
    * Parses the parameter as a hexadecimal RGB value, so "FF0000" gives 16711680, which is red. A
    * missing parameter yields the default's RGB, and a non-hex value throws NumberFormatException
    * out of init.
    */
   private int getProperty(String propName, Color defaultValue) {
      String tmp = getParameter(propName);
      if ((tmp != null))
         return Integer.valueOf(tmp, 16).intValue();
      return defaultValue.getRGB();
   }

   /**
    * Must run before any mouse event or paint, because it creates the offscreen image, the font
    * metrics and the arrays that those methods use without null checks.
    */
   public void init() {
      //Load the applet properties:
      bgColor = new Color(getProperty("BgColor", defaultBgColor));
      textColor = new Color(getProperty("TextColor", defaultTextColor));
      lightColor = new Color(getProperty("LightColor", defaultLightColor));
      lockColor = new Color(getProperty("LockColor", defaultLockColor));
      lineColor = new Color(getProperty("LineColor", defaultLineColor));
      typeColor = new Color(getProperty("TypeColor", defaultTypeColor));
      setBackground(bgColor);

      //Display font:
      String displayFontParam = getParameter("DisplayFont");
      // The font parameter is "name,style,size". Fewer than three comma-separated tokens make
      // nextToken throw, and a non-numeric size makes parseInt throw.
      if ((displayFontParam == null)) displayFontParam="Dialog" + "," + "bold" + "," + "12";
      displayFontParams = new StringTokenizer(displayFontParam, ",");
      displayFontName = displayFontParams.nextToken();
      String fStyle = displayFontParams.nextToken();
      // An unrecognised style name matches none of these tests, so the field keeps its initial 0,
      // which equals Font.PLAIN.
      if ((fStyle.equalsIgnoreCase("plain"))) displayFontStyle=Font.PLAIN;
      if ((fStyle.equalsIgnoreCase("bold"))) displayFontStyle=Font.BOLD;
      if ((fStyle.equalsIgnoreCase("italic"))) displayFontStyle=Font.ITALIC;
      if ((fStyle.equalsIgnoreCase("bolditalic"))) displayFontStyle=Font.BOLD + Font.ITALIC;
      displayFontSize = Integer.parseInt(displayFontParams.nextToken());

      //Type message font:
      String typeFontParam = getParameter("TypeFont");
      if ((typeFontParam == null)) typeFontParam="Helvetica" + "," + "plain" + "," + "9";
      typeFontParams = new StringTokenizer(typeFontParam, ",");
      typeFontName = typeFontParams.nextToken();
      String tfStyle = typeFontParams.nextToken();
      if ((tfStyle.equalsIgnoreCase("plain"))) typeFontStyle=Font.PLAIN;
      if ((tfStyle.equalsIgnoreCase("bold"))) typeFontStyle=Font.BOLD;
      if ((tfStyle.equalsIgnoreCase("italic"))) typeFontStyle=Font.ITALIC;
      if ((tfStyle.equalsIgnoreCase("bolditalic"))) typeFontStyle=Font.BOLD + Font.ITALIC;
      typeFontSize = Integer.parseInt(typeFontParams.nextToken());

      //Load fonts:
      displayFont = new Font(displayFontName, displayFontStyle, displayFontSize);
      displayFontMetrics=getFontMetrics(displayFont);
      typeFont = new Font(typeFontName, typeFontStyle, typeFontSize);
      typeFontMetrics=getFontMetrics(typeFont);

      //Retrieve the Applet's width and height:
      width = size().width;
      height = size().height;

      //Check Sound parameters:
      String soundParam = getParameter("Sound");
      // Any value other than yes or no leaves the flag at its initial false.
      if ((soundParam != null)) {
         if ((soundParam.equalsIgnoreCase("yes"))) soundEnabled=true;
         if ((soundParam.equalsIgnoreCase("no"))) soundEnabled=false;
      } else soundEnabled=false;

      // The clips are loaded only when sound is on, so overSound and clickSound stay null
      // otherwise. Each play call is therefore guarded by the soundEnabled and has* flags.
      if ((soundEnabled)) {
         String soundOverParam = getParameter("OverSound");
         if ((soundOverParam != null)) {
            overSound=getAudioClip(getCodeBase(), soundOverParam);
            hasOverSound=true;
         } else hasOverSound=false;

         String soundClickParam = getParameter("ClickSound");
         if ((soundClickParam != null)) {
            clickSound=getAudioClip(getCodeBase(), soundClickParam);
            hasClickSound=true;
         } else hasClickSound=false;
      }

      //Retrieve the number of entries:
      String entryParam = getParameter("EntryCount");
      // With no EntryCount parameter the strip holds one entry; a value of 0 gives empty arrays
      // and draws no entries.
      if ((entryParam != null)) entryCount = Integer.parseInt(entryParam); else entryCount=1;

      //Retrieve the horizontal spacing:
      String spacingParam = getParameter("Spacing");
      if ((spacingParam != null)) spacing = Integer.parseInt(spacingParam); else spacing=20;
   
      //Retrieve the default-target:
      defaultTarget = getParameter("DefaultTarget");
      if ((defaultTarget == null)) defaultTarget="_top";

      //Retrieve the selected entry:
      String selItemParam = getParameter("HighlightedEntry");
      if ((selItemParam != null)) {
         activeLock=true;
         linkOpened=true;
         // selItem is set only when this parameter exists; otherwise it keeps its initial 0. In
         // that case no lock is drawn, because activeLock and linkOpened also stay false.
         selItem = Integer.parseInt(selItemParam)-1; //-1 because it is used as an array index.
      }     

      //Load the Applet's location:
      String locationParam = getParameter("Location");
      if ((locationParam != null)) {
         if ((locationParam.equalsIgnoreCase("top"))) linkStart=true;
         if ((locationParam.equalsIgnoreCase("bottom"))) linkStart=false;
      } else linkStart=false;

      //Make offscreen graphics devices:
      offImage = createImage(width, height);
      offscreen = offImage.getGraphics();

      //Check the floating lock parameters:
      String unlockParam = getParameter("UnlockOnExit");
      if ((unlockParam != null)) {
         if ((unlockParam.equalsIgnoreCase("yes"))) {
            unlockOnExit=true; 
            activeLock=true;
            // 90 is outside the index range of any strip with 90 or fewer entries, so no entry
            // equals selItem and none is drawn in the lock colour.
            selItem=90;
         }
         if ((unlockParam.equalsIgnoreCase("no"))) unlockOnExit=false;
      } else unlockOnExit=false;

      //Check the type-message parameters:
      String typemsgParam = getParameter("TypeMessage");
      if ((typemsgParam != null)) {
         if ((typemsgParam.equalsIgnoreCase("yes"))) typeMessageEnabled=true;
         if ((typemsgParam.equalsIgnoreCase("no"))) typeMessageEnabled=false;
      } else typeMessageEnabled=true;

      //Initialise arrays:
      entryTexts=new String[entryCount];
      entryUrlStrings=new String[entryCount];
      entryUrlAStrings=new String[entryCount];
      entryUrlBStrings=new String[entryCount];
      entryUrlCStrings=new String[entryCount];
      entryTargets=new String[entryCount];
      entryTargetAs=new String[entryCount];
      entryTargetBs=new String[entryCount];
      entryTargetCs=new String[entryCount];
      entryMessages=new String[entryCount];
      entryUrls=new URL[entryCount];
      entryUrlAs=new URL[entryCount];
      entryUrlBs=new URL[entryCount];
      entryUrlCs=new URL[entryCount];

      //Load arrays:
      getSettings();
   }

   /**
    * Loads one entry per index. Missing texts, URLs, targets and messages get defaults, while the
    * a, b and c URL strings may stay null.
    */
   public void getSettings() {
      for (i=0; i<entryCount; i++) {
         entryTexts[i]=getParameter("Entry"+(i+1));
         if ((entryTexts[i]==null)) entryTexts[i]=""; //None specified, so using blank string.
         entryUrlStrings[i]=getParameter("URL"+(i+1));
         if ((entryUrlStrings[i]==null)) entryUrlStrings[i]="";
         entryUrlAStrings[i]=getParameter("URL"+(i+1)+"a");
         entryUrlBStrings[i]=getParameter("URL"+(i+1)+"b");
         entryUrlCStrings[i]=getParameter("URL"+(i+1)+"c");
         entryTargets[i]=getParameter("Target"+(i+1));
         if ((entryTargets[i]==null)) entryTargets[i]=defaultTarget; //Unspecified, so using applet default.
         entryTargetAs[i]=getParameter("Target"+(i+1)+"a");
         if ((entryTargetAs[i]==null)) entryTargetAs[i]=defaultTarget; //Unspecified, so using applet default.
         entryTargetBs[i]=getParameter("Target"+(i+1)+"b");
         if ((entryTargetBs[i]==null)) entryTargetBs[i]=defaultTarget; //Unspecified, so using applet default.
         entryTargetCs[i]=getParameter("Target"+(i+1)+"c");
         if ((entryTargetCs[i]==null)) entryTargetCs[i]=defaultTarget; //Unspecified, so using applet default.
         entryMessages[i]=getParameter("Message"+(i+1));
         // The default message is built from the URL string after its own empty-string default, so
         // an entry without a URL shows "Link to ".
         if ((entryMessages[i]==null)) entryMessages[i]="Link to " + entryUrlStrings[i]; //None specified, so using default.
   
         //Resolve the URLstrings to URLs:
         try { entryUrls[i]=new URL(getDocumentBase(), entryUrlStrings[i]); }
         catch (MalformedURLException e) {}
         try { entryUrlAs[i]=new URL(getDocumentBase(), entryUrlAStrings[i]); }
         catch (MalformedURLException e) {}
         try { entryUrlBs[i]=new URL(getDocumentBase(), entryUrlBStrings[i]); }
         catch (MalformedURLException e) {}
         try { entryUrlCs[i]=new URL(getDocumentBase(), entryUrlCStrings[i]); }
         catch (MalformedURLException e) {}
      }
   }
   
   /**
    * Walks the entries left to right and stops at the first one whose text span contains x. Each
    * entry tested before that hit runs the else branch, which clears activated and running and
    * asks for a repaint.
    */
   public boolean mouseDown(Event e, int x, int y) {
      x1Offset=0;
      running=false;
      for (i=0; i<entryCount; i++) {
         // Left edge of entry i is 7 plus the widths of all earlier texts plus spacing per gap.
         // With spacing 20 and widths 40 and 50, entries start at 7, 67 and 137.
         entryX=7+x1Offset+spacing*i;

         x1Offset+=displayFontMetrics.stringWidth(entryTexts[i]); //Calculate offset.
         // Both ends are inclusive, and the triangle is not part of the hit area, only the text
         // width.
         if ((x >= entryX && x <= entryX+displayFontMetrics.stringWidth(entryTexts[i]))) {
            if (!(running)) {
               activated=true;
               running=true;
               linkOpened=true;
               activeLock=true;
            } else {
               activated=false;
               running=true; //A different entry selected.
            }
    
            selItem=i;

            // spareOffset is the summed width of the texts before the hit entry, which paint
            // combines with spacing*index to find its x again.
            spareOffset=x1Offset-displayFontMetrics.stringWidth(entryTexts[selItem]);
            repaint();

            // The main link opens first, then the optional a, b and c links below, each with its
            // own target, so one click can load up to four documents.
            if ((entryUrls[selItem] != null)) getAppletContext().showDocument(entryUrls[selItem], entryTargets[selItem]);

            if ((running) && (soundEnabled) && (hasClickSound)) clickSound.play();

            showStatus("HotStrip " +  "\u00A9" + " Jane Doe 1997 [jane.doe @ mail.example]");
            // Makes mouseMove show the "Opening" message until the pointer re-enters the applet or
            // moves onto a different entry.
            pendingOpen=true;

            // The a, b and c links open only when their own parameter gave a valid URL, each in
            // its own target.
            if ((entryUrlAs[selItem] != null)) getAppletContext().showDocument(entryUrlAs[selItem], entryTargetAs[selItem]);
            if ((entryUrlBs[selItem] != null)) getAppletContext().showDocument(entryUrlBs[selItem], entryTargetBs[selItem]);
            if ((entryUrlCs[selItem] != null)) getAppletContext().showDocument(entryUrlCs[selItem], entryTargetCs[selItem]);
            break;
         }
         else { //Not on an entry.
            activated=false;
            running=false;
            repaint();
         }
      }
      return true;
   }

   /**
    * Tracks the pointer's x for the sweep line and clears pendingOpen, so a fresh entry drops the
    * "Opening" text.
    */
   public boolean mouseEnter(Event e, int x, int y) {
      mouseInside=true;
      mouseX1=x;
      pendingOpen=false;
      if ((unlockOnExit)) {
         running=false;
         activeLock=true;
         selItem=90;
         repaint();
         // Restores the configured lock colour, which mouseExit replaced with the text colour when
         // unlockOnExit is set.
         lockColor = new Color(getProperty("LockColor", defaultLockColor));
      }
      // delaySound makes the hover sound play once per highlight rather than on every event; paint
      // clears it once no entry is highlighted.
      if ((highlightEntry && !delaySound)) {
         if ((soundEnabled) && (hasOverSound)) overSound.play();
         delaySound=true;
      }
      repaint();
      return true;
   }

   /**
    * Clears the hover state, the type message and the status line, so the next paint draws no
    * highlight, message or sweep line.
    */
   public boolean mouseExit(Event e, int x, int y) {
      mouseInside=false;
      typeMessage=null;
      delaySound=false;
      if ((overSound != null)) overSound.stop();
      highlightEntry=false;

      if ((unlockOnExit)) {
         // With unlockOnExit the locked entry is drawn in plain text colour, and selItem is moved
         // to 90 so that no entry matches it.
         lockColor = textColor;
         activeLock=true;
         selItem=90;
      }
      showStatus("");
      repaint();
      return true;
   }

   /**
    * Uses the same hit test as mouseDown to record which entry is under the pointer, in oldItem
    * and spareOffset. It then chooses one message: the "Opening" text while pendingOpen holds,
    * else the hovered entry's message if it is not the selected one, else nothing.
    */
   public boolean mouseMove(Event e, int x, int y) {
      mouseX1=x;
      repaint();
      x1Offset=0;
      highlightEntry=false;
      for (i=0; i<entryCount; i++) {
         entryX=7+x1Offset+spacing*i;

         x1Offset+=displayFontMetrics.stringWidth(entryTexts[i]); //Calculate offset.
         if ((x >= entryX && x <= entryX+displayFontMetrics.stringWidth(entryTexts[i]))) {
            oldItem=i;
            spareOffset=x1Offset-displayFontMetrics.stringWidth(entryTexts[oldItem]); //New spareOffset for painting the highlighted entry.
            
            if (!(highlightEntry)) highlightEntry=true;
            // Moving onto any entry other than the selected one ends the "Opening" message.
            if ((oldItem != selItem)) pendingOpen=false; //Reset flag when a different entry selected.
            break;
         } else {
            highlightEntry=false;
            repaint();
         }
      }
      repaint();

      // The message goes to the browser status bar when on-screen messages are off.
      if ((!typeMessageEnabled)) {
         if (pendingOpen) showStatus("Opening " + entryUrlStrings[selItem]);
         else if (highlightEntry && (oldItem != selItem)) showStatus(entryMessages[oldItem]); else showStatus("");
      }

      if ((typeMessageEnabled)) { //For showing the message on screen.
         if ((pendingOpen)) {
            typeMessage="Opening " + entryUrlStrings[selItem];
            // The width is stored so that paint can pull the text left when it would pass the
            // right edge.
            typeMessageWidth = typeFontMetrics.stringWidth("Opening " + entryUrlStrings[selItem]);
            repaint();
         } else if (highlightEntry && (oldItem != selItem)) {
            typeMessage=entryMessages[oldItem];
            typeMessageWidth = typeFontMetrics.stringWidth(entryMessages[oldItem]);
            repaint();
         } else {
            typeMessage=null;
            showStatus("");
            repaint();
         }
      }

      return true;
   }

   /**
    * Re-reading HighlightedEntry restores the preset selection after stop moved selItem to 90.
    */
   public void start() {
      running=true;
      String selItemParam = getParameter("HighlightedEntry");
      if ((selItemParam != null)) selItem=Integer.parseInt(selItemParam)-1;
      repaint();
   }

   /**
    * Moving selItem to 90 makes no entry match the lock tests in paint.
    */
   public void stop() {
      running=true;
      selItem=90;
      repaint();
   }

   /**
    * Redraws the whole strip on the offscreen image in layers (background, all entries, lock
    * colour, hover highlight, message, sweep line), then copies it to the screen. Later layers
    * paint over earlier ones.
    */
   public void paint(Graphics screen) {
      displayFont = new Font(displayFontName, displayFontStyle, displayFontSize);
      displayFontMetrics=getFontMetrics(displayFont);
      
      if (!(linkStart)) { //HotStrip starting/ending at top of applet panel.
         // For this layout the triangle has its base at y=7 and its apex at y=1, so it points up.
         // The text baseline sits one line height below y=8.
         arrowY1=7;
         arrowY2=7;
         arrowY3=1;
         baseline=7+1+displayFontMetrics.getHeight();
         underlineTop = baseline-displayFontMetrics.getAscent();
         underlineBottom = baseline+displayFontMetrics.getDescent();
      }

      if ((linkStart)) { //HotStrip starting/ending at bottom of applet panel.
         // This layout mirrors the other: the baseline is 13 px above the bottom, and the apex at
         // height-1 points the triangle down.
         baseline=height-13;
         arrowY1=height-7;
         arrowY2=height-7;
         arrowY3=height-1;
         underlineTop = baseline-displayFontMetrics.getAscent();
         underlineBottom = baseline+displayFontMetrics.getDescent();
      }

      int yPoints[]={arrowY1, arrowY2, arrowY3};

      // The sweep line spans 60 px centred on the last pointer x.
      int lineX1 = mouseX1-30;
      int lineX2 = mouseX1+30;

      offscreen.setColor(bgColor);
      offscreen.fillRect(0, 0, width, height);
      offscreen.setFont(displayFont);
      offscreen.setColor(textColor);

      x1Offset=0;
      for (i=0; i<entryCount; i++) { //Paint all text in an entry:
         entryX=7+x1Offset+spacing*i;
         // The triangle's base runs from entryX to entryX+12 with its apex at entryX+6, so it
         // shares the text's left edge.
         arrowX1=7+12+x1Offset+spacing*i;
         arrowX2=7+x1Offset+spacing*i;
         arrowX3=7+6+x1Offset+spacing*i;

         int xPoints[]={arrowX1, arrowX2, arrowX3};
         offscreen.fillPolygon(xPoints, yPoints, xPoints.length);
         offscreen.drawString(entryTexts[i],entryX, baseline);

         //Check if clicked-on item is to be maintained activated:
         if ((activeLock && (i==selItem))) {
            offscreen.setColor(lockColor);
            offscreen.drawString(entryTexts[selItem],entryX, baseline);
            offscreen.fillPolygon(xPoints, yPoints, xPoints.length);
            offscreen.setColor(textColor);
         }
         x1Offset+=displayFontMetrics.stringWidth(entryTexts[i]); //Add offset for the next entry.
      }

      x1Offset=0;
      for (i=0; i<entryCount; i++) {
         entryX=7+x1Offset+spacing*i;
         arrowX1=7+12+x1Offset+spacing*i;
         arrowX2=7+x1Offset+spacing*i;
         arrowX3=7+6+x1Offset+spacing*i;
         int xPoints[]={arrowX1, arrowX2, arrowX3};
         offscreen.fillPolygon(xPoints, yPoints, xPoints.length);

         offscreen.drawString(entryTexts[i],entryX, baseline);
         // While linkOpened holds, this second pass redraws the selected entry in the lock colour
         // on every paint.
         if ((linkOpened && (i==selItem))) {
            offscreen.setColor(lockColor);
            offscreen.drawString(entryTexts[selItem],entryX, baseline);
            offscreen.fillPolygon(xPoints, yPoints, xPoints.length);
            activeLock=false;
            offscreen.setColor(textColor);
         }
         x1Offset+=displayFontMetrics.stringWidth(entryTexts[i]); //Add offset for the next entry.
      }

      // The hovered entry is redrawn in the highlight colour on top, unless it is the selected
      // one. Its x uses the spareOffset saved by mouseMove, so with widths 40 and 50, spacing 20
      // and oldItem 1, entryX = 7+40+20 = 67.
      if ((highlightEntry && (oldItem != selItem))) { //Paint highlighted link on top:
         entryX=7+spareOffset+spacing*oldItem;
         arrowX1=7+12+spareOffset+spacing*oldItem;
         arrowX2=7+spareOffset+spacing*oldItem;
         arrowX3=7+6+spareOffset+spacing*oldItem;

         int xPoints[]={arrowX1, arrowX2, arrowX3};
         offscreen.setColor(lightColor);
         offscreen.fillPolygon(xPoints, yPoints, xPoints.length);
         offscreen.drawString(entryTexts[oldItem],entryX, baseline);

         if ((soundEnabled) && (hasOverSound) && (!delaySound)) overSound.play();
         delaySound=true;
      }

      if ((typeMessageEnabled)) {
         typeMessageX=mouseX1+6;
         // The message starts 6 px right of the pointer. If it would run past the edge, it is
         // moved left so its right end meets the edge. With width 300, message width 80 and
         // pointer at 250: 300-256=44 < 80, so x=220.
         if ((width-(mouseX1+6)) < typeMessageWidth) typeMessageX=width-typeMessageWidth;
         // Places the message two line heights below the top strip, or just above the text line in
         // the bottom layout.
         if ((!linkStart)) typeMessageY=9+displayFontMetrics.getHeight()*2;
         if ((linkStart)) typeMessageY=height-13-displayFontMetrics.getAscent()-displayFontMetrics.getDescent()*2;

         if ((typeMessage != null)) {
            offscreen.setColor(typeColor);
            offscreen.setFont(typeFont);
            offscreen.drawString(typeMessage, typeMessageX, typeMessageY);
         }
      }

      // Lines are drawn at the top and bottom of the text line, so the sweep line brackets the
      // text.
      if ((mouseInside)) {
         offscreen.setColor(lineColor);
         offscreen.drawLine(lineX1, underlineTop, lineX2, underlineTop);
         offscreen.drawLine(lineX1, underlineBottom, lineX2, underlineBottom);
      }

      // Clearing the flag here lets the hover sound play again the next time an entry gets
      // highlighted.
      if (!(highlightEntry)) delaySound=false;
      screen.drawImage(offImage, 0, 0, this);
   }

   /**
    * Skips the default clearing of the background before paint; the offscreen image already covers
    * the whole area, so the screen is never blanked between frames.
    */
   public void update(Graphics screen) {
      paint(screen);
   }

   /**
    * Returns a fixed descriptive string built from literals.
    */
   public String getAppletInfo() {
      return "HotStrip v1.0 = " + "\u00A9" + " Jane Doe 1997 [jane.doe@mail.example]";
   }
}
