/*
 * Plays a colour memory game on a disc split into anzahlFelder sectors. The timer thread started
 * by start() calls repaint every 1100 ms, and since update() calls paint() without clearing, each
 * paint call advances the state machine in gameStatus by one step and redraws only the sectors
 * that change. In the show phase paint lights the stored sequence in game one sector per tick. In
 * the play phase mousePressed maps each press to a sector and checks it against game[gameCounter].
 * A full correct repeat makes paint append a new random sector and replay, and a wrong press leads
 * to gameLoose, which clears the board and restarts with one sector.
 */
package nico.games;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.Beans;
import java.io.Serializable;
import java.util.Vector;

import nico.beans.NicoLogo;

public class Memo1 extends Applet implements MouseListener, Serializable, Runnable {

    private int   Memo1Art;
    /**
     * Identity of the ticker thread; run() keeps looping only while this refers to the current
     * thread.
     */
    private Thread timer=null;
    private Label label;
    private Button button;
    private Choice choice;
    /**
     * fireAction copies this under the applet's monitor and notifies the copy.
     */
    private Vector theListeners = new Vector();
    /*Variablen*/
    private NicoLogo nicoLogo;
    /**
     * Number of disc sectors, 3 to 8, taken from the Choice index plus 3.
     */
    private int      anzahlFelder;

    private int      gameCounter;      // diese Zahl zeigt auf game[gameCounter],den nächsten Spielzug
    /**
     * Together with game_bak, these are the last values painted in the score box; paint redraws
     * the box only when gameCounter or the sequence length differs from them.
     */
    private int      gameCounter_bak;
    private Vector   game = new Vector(); // speichert die Spielzüge als Integer
    private int      game_bak;

    /**
     * Holds one of gameStopped, gameShow, gamePlay or gameLoose; paint advances it and
     * mousePressed switches it to gameLoose.
     */
    private int      gameStatus;

 public Memo1() {
        super();
    }
    
 public void destroy() {        
    }      
    
  public void fireAction() {
        // Message an alle ActionListener schicken

        Vector targets;
        synchronized (this) {
            // Iterating a copy keeps the loop unaffected if listeners are added or removed during
            // delivery, and the lock is not held while listeners run.
            targets = (Vector) theListeners.clone();
        }
        ActionEvent actionEvt = new ActionEvent(this, 0, null);
        for (int i = 0; i < targets.size(); i++) {
            ActionListener target = (ActionListener) targets.elementAt(i);
            target.actionPerformed(actionEvt);
        }
    }
    
    /*Spiel Status*/
    final int gameStopped = 0; /* Spiel gestoppt */
    final int gameShow = 1; /* Spiel: Spielzüge werden angezeigt */
    final int gamePlay = 2; /* Spiel: Spielzug vom Benutzer */
    /**
     * Set by a wrong press; the next paint clears the disc and returns to gameStopped.
     */
    final int gameLoose = 3;

    public String getAppletInfo() {
        return "Name   : Memo1\r\nAuthor : Jan Beispiel\r\nVersion: 1.0 (1998)  :-)";
    }

    public int getMemo1Art() {
        return Memo1Art;
    }

    private void handleException(Throwable exception) {
    }

    public void init() {
        super.init();
        try {
            setName("Memo1");
            setFont(new Font("dialog", 0, 12));
            setLayout(null);
            setBackground(Color.lightGray);
            setSize(319, 319);
            Memo1Art = 0;
            choice   = new Choice();
            choice.addItem("3");
            choice.addItem("4");
            choice.addItem("5");
            choice.addItem("6");
            choice.addItem("7");
            choice.addItem("8");
            // Index 2 is the item "5", matching the initial anzahlFelder.
            choice.select(2);
            anzahlFelder = 5;
            choice.setBounds(270, 40, 30, 20);
            label = new Label("Spielstufe:");
            label.setBounds(245, 15, 55, 20);
            button  = new Button("Neustart");
            button.setBounds(15, 15, 60, 20);
            setLayout(null);
            add(choice);
            add(label);
            add(button);
            choice.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // Items run from "3" at index 0 to "8" at index 5, so index plus 3 is the
                    // sector count; neuesSpiel then discards moves drawn for the old count.
                    anzahlFelder = choice.getSelectedIndex()+3;
                    neuesSpiel();
                }
            });
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    neuesSpiel();
                }
            });

            this.addMouseListener(this);
            gameCounter = 1;
            gameCounter_bak = gameCounter;
            nicoLogo = new NicoLogo();
            nicoLogo.setBounds(280, 280, 20, 20);
            add(nicoLogo);
        } catch (Throwable exception) {
            handleException(exception);
        }
    }
    public static void main(String[] args) {
        try {
            Frame frame;
            try {
                // Uses this test frame class if it can be loaded; any failure falls back to a
                // plain Frame.
                Class aFrameClass = Class.forName("com.ibm.uvm.abt.edit.TestFrame");
                frame = (Frame) aFrameClass.newInstance();
            } catch (Throwable WE) {
                frame = new Frame();
            }
            Class iiCls = Class.forName("nico.games.Memo1");
            ClassLoader iiClsLoader = iiCls.getClassLoader();
            Memo1 aMemo1;
                aMemo1 = (Memo1) Beans.instantiate(iiClsLoader, "nico.games.Memo1");
            frame.add("Center", aMemo1);
            frame.setSize(aMemo1.getSize());
            frame.setVisible(true);
            aMemo1.start();
        } catch (Throwable exception) {
            System.err.println("Exception occurred in main() of java.applet.Applet");
            exception.printStackTrace(System.out);
        }
    }
    
/**
 * Fills sector i of the disc centred at (159,159) with radius 144, hue i/anzahlFelder; bON gives
 * full saturation and brightness, otherwise both drop to 0.8. Angles run counter-clockwise from
 * three o'clock, e.g. with 5 sectors sector 2 spans 144 to 216 degrees.
 */
public void MaleZug(Graphics g, int i,boolean bON) {
        if (bON)
              g.setColor(new Color(Color.HSBtoRGB((float)i/anzahlFelder,(float)1,(float)1)));
        else
              g.setColor(new Color(Color.HSBtoRGB((float)i/anzahlFelder,(float)0.8,(float)0.8)));
      g.fillArc(15,15,288,288,i*360/anzahlFelder,360/anzahlFelder);
}

  public void mouseClicked(MouseEvent evt) {
  }
  public void mouseEntered(MouseEvent evt) {
  }
  public void mouseExited(MouseEvent evt) {
  }
  public void mousePressed(MouseEvent evt) {
    int x=evt.getX(),y=evt.getY(),i;
    if (gameStatus==gamePlay) {
      int alpha=0;
      // liegt der Punkt innerhalb des Kreises (Radius 144)?
      if ((x-159)*(x-159)+(y-159)*(y-159)>20736) return;
      // Winkel des Punktes zum Mittelpunkt berechnen
      alpha=(int)(Math.atan((double)(159-y)/(double)(x-159))*360/2/Math.PI);
      if (alpha  < 0)   alpha+=360;                         // Winkel in 0..360 bringen
      // Example (100,100): atan(59/-59) gives -45, raised to 315, minus 180 gives 135, the
      // upper-left direction.
      if ((x<  159) && (y< 159)) alpha-=180;  // Sonderbehandlung oben links
      // Example (100,200): atan(-41/-59) gives 34, plus 180 gives 214.
      if ((x<  159) && (y>=159)) alpha+=180;  // Sonderbehandlung unten links
      // With 5 sectors each spans 72 degrees, so 214 maps to sector 2.
      i=alpha*anzahlFelder/360;                           // Berechnung des Feldes
      // Presses after the whole sequence was entered but before paint starts the replay are
      // ignored.
      if (gameCounter>=game.size()) return;
      if (i==((Integer)game.elementAt(gameCounter)).intValue()) gameCounter++;
      else gameStatus=gameLoose;
    }
    repaint();
  }
  public void mouseReleased(MouseEvent evt) {
    repaint();
  }
  /**
   * Does not repaint itself; the next timer tick paints a fresh first move.
   */
  public void neuesSpiel() {
    gameCounter=0;
    gameStatus=gameStopped;
    game.setSize(0);
  }
  public synchronized void paint(Graphics g) {
     int i;
     
        // Draws a 10-pixel bevel: right and bottom edges use grey rising from 0 at the outer edge
        // to 180 inward, top and left from 130 to 220.
        for (i=0;i<10;i++) {
            g.setColor(new Color(i*20,i*20,i*20));
            g.drawLine(319-i,i,319-i,319-i);
            g.drawLine(i,319-i,319-i,319-i);
        }
        for (i=0;i<10;i++) {
            g.setColor(new Color(0x82+i*10,0x82+i*10,0x82+i*10));
            g.drawLine(i,i,i,319-i);
            g.drawLine(i,i,319-i,i);
        }
    switch (gameStatus) {
      case gameStopped:
        // A new game starts with one random sector; nothing is lit until the next tick enters
        // gameShow.
        game.addElement(new Integer((int)(Math.random()*anzahlFelder)));
        gameStatus=gameShow;
        gameCounter=0;
        break;
      case gameShow: // Spielzüge nacheinander anzeigen
        // Traced for two moves: tick 1 sets gameCounter 1, dims all sectors and lights game[0];
        // tick 2 dims game[0] and lights game[1]; tick 3 dims game[1], finds 3 > 2 and hands over
        // to gamePlay with gameCounter 0.
        if (gameCounter<=0)
          for (i=0;i<anzahlFelder;i++)       // Display weg,Ausgangslage zeichnen
          MaleZug(g,i,false);
        gameCounter++;             // Neues Feld malen,altes löschen
        if (gameCounter>1)
          MaleZug(g,((Integer)game.elementAt(gameCounter-2)).intValue(),false);
        if ((gameCounter>0) && (gameCounter<=game.size())) {
          MaleZug(g,((Integer)game.elementAt(gameCounter-1)).intValue(),true);
        }
        if (gameCounter > game.size()) {
          gameCounter=0;
          gameStatus=gamePlay;
        }
        break;
      case gamePlay:
          // Here gameCounter counts correct presses, so the last matched sector is lit and the one
          // before it dimmed.
          if (gameCounter>1)        // altes Feld löschen
              MaleZug(g,((Integer)game.elementAt(gameCounter-2)).intValue(),false);
          if (gameCounter>0)             // neues Feld
              MaleZug(g,((Integer)game.elementAt(gameCounter-1)).intValue(),true);
          // Once every move has been repeated, the replay starts from zero with one more sector
          // appended.
          if (gameCounter >= game.size()) {
            gameCounter=0;
            gameStatus=gameShow;
            // Zufallzahl, die nicht der letzten im Stack ist
            do i=(int)(Math.random()*anzahlFelder); while (i==((Integer)game.elementAt(game.size()-1)).intValue());
            game.addElement(new Integer(i));
          }
        break;
      case gameLoose:
        // The sectors reappear dimmed when the next show begins.
        g.setColor(getBackground());                              // Display komplett löschen
        g.fillArc(15,15,288,288,0,360);
        gameStatus=gameStopped;
        gameCounter=0;
        game.setSize(0);
        break;
      default:;
    }
    // gameCounter is drawn at x 20 and the sequence length at x 50, after clearing the box behind
    // them.
    if (gameCounter<=game.size() && (gameCounter_bak!=gameCounter || game_bak!=game.size())){
      g.setColor(getBackground());
      g.fillRect(15,280,60,29);
      g.setFont(new Font("DEFAULT",Font.BOLD,20));
      g.setColor(Color.blue);
      g.drawString(Integer.toString(gameCounter),20,300);
      g.drawString(Integer.toString(game.size()),50,300);
      gameCounter_bak=gameCounter;game_bak=game.size();
    }
  }

    public void run() {
        // Each pass sleeps 1100 ms then repaints, giving one game step per tick; an interrupt just
        // leads to the next check.
        while (timer==Thread.currentThread()) 
         {try{
            
             timer.sleep(1100);
           repaint();
       
           
        } 
      catch (InterruptedException e) {
      }
          
        }
     }

    
    public void setMemo1Art(int _i) {
        Memo1Art = _i;
    }

/**
 * Each call starts a new ticker; an earlier thread ends at its next check because timer no longer
 * refers to it.
 */
public void start(){
    timer=new Thread(this);
    timer.start();
    
     }

public void stop(){
    timer=null;
     }
    /**
     * Skips the default background clear, so sectors drawn in earlier ticks stay visible and paint
     * only redraws what changed.
     */
    public void update(Graphics g) {
        paint(g);
    }
}
