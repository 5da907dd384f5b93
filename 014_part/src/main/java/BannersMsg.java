import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

// This simple object holds all the text strings, parameters, and calculated
// values we need to draw a message from the banner.  We need a number of
// these objects assembled in a linked list of messages.
class BannersMsg {
  /**
   * Holds at most 20 lines; numLines says how many are used.
   */
  String text[] = new String[20];  // Text to be displayed
  String url;                      // Where to go if the user clicks on it
  String fontName;                 // The name of the font to use
  String bgImageURL;		   // Allowing backgrounds in Banner text
  String urlTargetFrame;

  /**
   * These fields start at -1. shadowDepth, repeatCnt, state and the text metrics start at 0.
   */
  int size     = -1,         // The font size
      style    = -1,         // The font style: BOLD, ITALIC, plain
      fps      = -1,         // The number of frames per second to run at
      cpf      = -1,         // The number of cycles per frame
      repeat   = -1,         // How many times to show the message
      enter    = -1,         // Entrance effect
      exit     = -1,         // Exit effect
      pause    = -1,         // Pause effect
      align    = -1,         // Alignment
      effect   = -1,         // Scrolling direction
      shadowDepth,           // How deep the shadow is
      bgEnter  = -1,         // Background entry effect
      bgExit   = -1,         // Background exit effect
      repeatCnt,             // A counter to count repeats
      imageNum = -1,	     // The next gif
      state,                 // Where we are in the animation sequence
      numLines,              // How many text lines are in the message
      textWidth,             // The width of the text for this message
      textHeight,            // The height of the text for this message
      textAscent,            // The ascent of the text for this message
      textDescent,           // The descent of the text for this message
      lineHeight;            // The height of each line

  Color textColor,           // The color of the text
	shadowColor,         // The color of the shadow effect
	bgColor;           // The color of the background

  Font font;                 // The font for this message

  Image bgImage;	     // The image that is loaded to be used in the background
  /**
   * bgLoaded starts false, so bgImage is not counted as loaded until it is set to true.
   */
  boolean emboss    = false, // If we should emboss the text
          bgLoaded  = false; // If we've loaded the background image

  /**
   * Messages form a singly linked list through next.
   */
  BannersMsg next;           // The next message in the list
}
