import java.applet.Applet;
import java.applet.AudioClip;

public class AudioLoop extends Applet {
   //-------------------------------MEMBERS----------------------------------
   String url;                  // sound file to play
   String url2;                 // another sound to finish up with
   /**
    * Used only when url is null, and resolved against the document base.
    */
   String murl;
   /**
    * Fallback for the closing sound; with neither set, au2 stays null and stop plays nothing.
    */
   String murl2;
   AudioClip au;                // storage for the sound file
   AudioClip au2;               // storage for second sound
   int delay = 1000;            // time delay before we begin playing
   //-------------------------------METHODS----------------------------------
   // method for applet initialization
   public void init( ) {
      // read the parameters:
      // parameter "loop"
      // parameter "cul8r"
      // parameter "delay"
      // parameter "myloop"
      // parameter "mycul8r"
      url = getParameter("loop");
      url2 = getParameter("cul8r");
      murl = getParameter("myloop");
      murl2 = getParameter("mycul8r");
      // properify the location of the files
      if (url != null) {
         // go to the code base
         au = getAudioClip(getCodeBase( ), url);
      } else if (murl != null) {
         // go to the document base
         au = getAudioClip(getDocumentBase( ), murl);
      } else {
         // get the default file from the code base
         au = getAudioClip(getCodeBase( ), "loops/spacemusic.au");
      }
      // get the playoff tune
      if (url2 != null) {
         au2 = getAudioClip(getCodeBase( ), url2);
      } else if (murl2 != null) {
         au2 = getAudioClip(getDocumentBase( ), murl2);
      }
      // check for a delay parameter
      String param = getParameter("delay");
      // Without this parameter delay keeps 1000 ms; a non-numeric value makes parseInt throw
      // NumberFormatException.
      if (param != null) {
         // get the number of milliseconds to wait
         delay = Integer.parseInt(param);
      }
   }
   // start the sound playing.
   public synchronized void start( ) {
      // see if we have a sound
      if (au != null) {
         // wait for the delay before starting the loop
         try {
            // Runs on every start, so each restart waits delay milliseconds again; an interrupt
            // only cuts the wait short and the loop still starts.
            Thread.sleep(delay);
         } catch (InterruptedException e) { }
         // fire up the loop
         au.loop( );
      }
   }
   // stop the sound
   public synchronized void stop( ) {
      // see if we have a sound
      if (au != null) {
         // stop the sound from playing
         au.stop( );
      }
      // see if we have a second sound
      if (au2 != null) {
         // play the second sound
         au2.play( );
      }
   }
}
