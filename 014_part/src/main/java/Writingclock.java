import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Date;

public class Writingclock extends Applet implements Runnable {

    String Author; // The Author of the program
    Thread thisThread;
    String greet; //This text is printed at the screen (examples: It's now about half past one in the evening.)
    Date now;
    int hour, minute, second; //here the time is saved
//ATTENTION: second is not used. Instead of that the seconds are read directly from now
//to decide whether to round up to the next minute near the full hour.

public void init() {

   Author = getParameter("Author");

   now = new Date();                           //Get the current time
   hour = now.getHours();
   minute = now.getMinutes();
   greet = ausgabe(hour,minute);               //build the first text before any paint
   setBackground(Color.black);
//starts the refresh:
  thisThread = new Thread(this);
  thisThread.start();
  }

public void run() {
   while (thisThread == Thread.currentThread()) { // refresh the text again and again
      now = new Date();                     //give me the date at this moment
      hour = now.getHours();                //take the date for the hour
      minute = now.getMinutes();            //...and for the minutes
      greet = ausgabe(hour,minute);         //...and build the text to print
      repaint ();

      // Ten-second steps mean the text lags a band change by at most ten seconds.
      try { Thread.sleep(10000); }          //waits 10 seconds
      catch (InterruptedException e) { System.out.println("Interrupted"); }
  }
}

public void start() {
   if (thisThread == null) {
      thisThread = new Thread(this);
      thisThread.start();
   }
}

public void stop() {
   Thread t = thisThread;
   thisThread = null;
   if (t != null)
      t.interrupt();
}

public void paint(Graphics g) {
   Dimension d = size();                 // get width and height
   int h = d.height;
   int w = d.width;

   g.setFont(new Font("TimesRoman", Font.BOLD, 15));
   g.setColor(Color.green);
   FontMetrics fm = g.getFontMetrics();  // get font metrics
   int tw = fm.stringWidth(greet); // get width of text
   int ht = fm.getHeight();        // get height of text
   int x = (w - tw) / 2;                 // align text center
   int y = (h + ht) / 2 - 3;
   if (Author.equals("Jane Doe"))  // only print if author name is ok
   g.drawString(greet, x, y);            //print it

}

/**
 * Only 1..12 have words; any other hour yields the literal text "null".
 */
public String wort(int hour) { //translates from number into English
  if (hour == 1) {
     return "one";
  }
  if (hour == 2) {
     return "two";
  }
  if (hour == 3) {
     return "three";
  }
  if (hour == 4) {
     return "four";
  }
  if (hour == 5) {
     return "five";
  }
  if (hour == 6) {
     return "six";
  }
  if (hour == 7) {
     return "seven";
  }
  if (hour == 8) {
     return "eight";
  }
  if (hour == 9) {
     return "nine";
  }
  if (hour == 10) {
     return "ten";
  }
  if (hour == 11) {
     return "eleven";
  }
  if (hour == 12) {
     return "twelve";
  }
   return "null";
} //end of wort

   /**
    * Each label covers the minutes nearest its five-minute mark, and hour must be 1..12.
    */
   public String whattime(int hour, int minute) {

	String hour_text = wort(hour);

   // Minutes 58 to 60 count as the next full hour; ausgabe has already advanced the hour for them.
   if (minute <= 3 || minute > 57)
      return hour_text + " o'clock";

   if (minute <= 7)
      return "five past " + hour_text;

	if (minute <= 12)
      return "ten past " + hour_text;

	if (minute <= 17)
      return "quarter past " + hour_text;

	if (minute <= 23)
      return "twenty past " + hour_text;

	if (minute <= 28)
      return "twenty-five past " + hour_text;

	if (minute <= 33)
      return "half past " + hour_text;

	if (minute <= 38)
      return "twenty-five to " + hour_text;

	if (minute <= 43)
      return "twenty to " + hour_text;

	if (minute <= 48)
      return "quarter to " + hour_text;

	if (minute <= 53)
      return "ten to " + hour_text;

	if (minute <= 58)
      return "five to " + hour_text;

       return "hour";
} // end of whattime

/**
 * Hours 0..11 are morning, 12..17 afternoon, 18..21 evening and 22..23 night.
 */
public String daytime(int hour){

   if (hour > 21)
        return " at night";
   else if (hour < 12)
        return " in the morning";
   else if (hour <= 17)
        return " in the afternoon";
   else return " in the evening";
 }

public String ausgabe(int hour, int minute) { //That is the main method for text-production
	// daytime needs the 24-hour value, so it must run before the modulo below.
	String attime = daytime(hour);

	// The 24-hour value has already given the part of day, so it is folded to 0..11 here, e.g. 13
	// becomes 1.
	hour = hour % 12; // else i get 12 o'clock in the afternoon, instead of in
		     // the morning
	// there is no wort[24], so I have to +/-12 -> use modulo

   if (minute > 57 && now.getSeconds() > 30) // round up near the full hour
      minute = minute + 1;
   if (minute > 60)
      minute = 0; // just to be sure! (that event can never happen)

   // From minute 34 on, whattime says "to" the next hour, so the hour is advanced, e.g. 2:40 gives
   // "twenty to three".
   if (minute > 33)
      hour = hour + 1; //  after the half hour the next hour is named

   if (hour > 12)
      hour = 1; // there's no wort[13]

   // Midnight and noon fold to 0 and are named twelve; 11:45 also ends here as "quarter to
   // twelve".
   if (hour == 0)
      hour = 12; // there's no wort[0], but the 12. hour really begins just
                  // at 12 o'clock

   return "It's now about " + whattime(hour, minute) + attime + ".";
} // end of ausgabe

} // end of class Writingclock
