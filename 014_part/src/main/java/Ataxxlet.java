/*
 * Applet that runs an Ataxx game. init reads the board size and square size from parameters, lays
 * out the message area, the Restart button and the board display, and loads the player classes
 * named by the Player1 and Player2 parameters. start makes one player object per slot, using the
 * mouse-driven AtaxxInterface for any slot whose class is missing or cannot be created, fills the
 * board from the position parameters and runs a GameControl thread. The Restart button stops and
 * restarts the game, and a click on the applet suspends or resumes that thread.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Event;
import java.awt.TextArea;
import java.util.StringTokenizer;

public class Ataxxlet extends Applet
{
Thread controller;

// Be sure to add the pos name here if you change the rules
String pos_param_names[] = {"Player1Pos", "Player2Pos", "BlocksPos"};

String player_param_names[] = {"Player1", "Player2"};
Class playerClasses[] = new Class[player_param_names.length];
AtaxxBoard board;
AtaxxDisplay display;
AtaxxInterface human;
boolean paused = false;

int ssize = 40; // size of the square, in pixels
int dim = 11; // height or width of the board, in squares

TextArea messageWindow;

public void init ()
{
  setLayout (null);
  
  String t;
  if ((t = getParameter ("dim")) != null)
    dim = Integer.valueOf(t);
  if ((t = getParameter ("ssize")) != null)
    ssize = Integer.valueOf(t);
  
  messageWindow = new TrailingTextArea ("Welcome to Ataxxlet...\n", 40, 3);
  add (messageWindow);
  messageWindow.reshape (0, dim*ssize, dim*ssize, 75);
  messageWindow.setEditable(false);
  
  Button b = new Button ("Restart");
  add (b);
  b.reshape((dim * ssize - 60)/2, dim * ssize + 100 - 21, 60, 20);
  
  display = new AtaxxDisplay (dim, ssize);  
  display.reshape(0, 0, dim * ssize, dim * ssize);

  // Allow players to be described by classes of AtaxxPlayer
  boolean playersLoaded = true;
  // A slot stays null when its parameter is absent or Class.forName throws; either case clears
  // playersLoaded.
  for (int p = 0; p < player_param_names.length; p++)
  {
    if ((t = getParameter (player_param_names[p])) != null)
      try
      {
        playerClasses[p] = Class.forName(t);
      }
      catch (Exception e)
      {
        System.err.println (e);
      }
    if (playerClasses[p] == null)
      playersLoaded = false;
  }

  // With any slot unfilled, the display goes inside the human panel, which covers the same area;
  // otherwise it goes straight into the applet.
  if (playersLoaded == false)
  {
    human = new AtaxxInterface (messageWindow, display, dim, ssize);
    human.reshape (0, 0, dim * ssize, dim * ssize);
    add (human);
    human.setLayout (null);
  }

  (human != null ? human : this).add(display);

  System.out.println("Ataxxlet, written by Jordan Vale, jvale@mail.example");
} // init()

// Parses pos_param_names for coordinate lists of the form x,y:x,y:x,y... and
// sets each owner number, based in their order in pos_param_names.
void initBoard()
{
  board = new AtaxxBoard (dim, 2);
  String t;
  // The board has two players, so blockId is 3 and p runs 1 to 3: Player1Pos sets owner 1,
  // Player2Pos owner 2, and BlocksPos writes the block value. For example, "2,3:4,5" sets squares
  // (2,3) and (4,5).
  for (int p = 1; p <= board.blockId; p++)
  if ((t = getParameter (pos_param_names[p - 1])) != null)
  {
    StringTokenizer positions = new StringTokenizer (t, ":");
    while (positions.hasMoreTokens())
    {
      String coords = positions.nextToken();
      int commapos = coords.indexOf(',');
      int sx = Integer.valueOf(coords.substring(0, commapos));
      int sy = Integer.valueOf(coords.substring(commapos + 1));
      board.setSpot (sx, sy, p);
    }
  }
}

public void start()
{
  AtaxxPlayer players[] = new AtaxxPlayer[player_param_names.length];
 
  for (int i = 0; i < players.length; i++)
  if (playerClasses[i] != null)
  {
    try   
   {
     players[i] = (AtaxxPlayer) playerClasses[i].newInstance();
   }
   catch (Exception e)
   {
     System.err.println(e);
     // The human panel is made here only if init did not make it, so at most one panel ever holds
     // the display.
     if (human == null)
     {
       human = new AtaxxInterface (messageWindow, display, dim, ssize);
       human.reshape (0, 0, dim * ssize, dim * ssize);
       add (human);
       human.setLayout (null);
       human.add (display);
     }
     players[i] = human;
   }
  }
  else
  {
    // This slot had no class, so init already made the human panel.
    players[i] = human;
  }

  initBoard();
  display.setBoard(board);

  controller = new GameControl(messageWindow, display, board, players);
  controller.start();
}

public void stop()
{
  if (controller != null)
  {
    controller.stop();
    controller = null;
  }
  // Cleared so that a new game does not begin in the paused state.
  paused = false;
  board = null;
}

public boolean action(Event evt, Object what)
{
  if (evt.target instanceof Button)
  {
    stop();
    messageWindow.setText("Game Restarted...\n");
    start();
    return true;
  }
  return false;
}

/**
 * Each click toggles the controller thread between suspended and running; the paused flag records
 * which call comes next.
 */
public boolean mouseDown (Event evt, int x, int y)
{
  if (controller != null)
  {        
    if (paused)
    {
      paused = false;
      controller.resume();
    }
    else
    {
      paused = true;
      controller.suspend();
    }
  }

  return true;
}

}
