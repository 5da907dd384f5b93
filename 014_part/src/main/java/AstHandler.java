/*
 * Holds a fixed pool of Ast objects and runs them as one group, reusing free slots (state -1)
 * rather than creating new objects. AstCreate fills the first slots for a level, move and paint
 * act on the live ones, and check runs the shot test on every moving one, splits each one that was
 * hit and advances each burst. Only indices 0 to 39 are used by these loops.
 */
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Graphics;

class AstHandler {

  Ast[] asts = new Ast[41];
  Color col1;
  
  public AstHandler () {

    int i=0;
    while (i<41) {

      asts[i] = new Ast ();
      i++;
    }
    
  } // constructor
  
  
  private int i=0;
  
  public void AstCreate (int level, int width, int height) {

    double velo;
    
    i=0;
    // The count is random: level 1 gives 4 to 7 objects, and at most 40.
    while (i<(int)((Math.random()*4+2)+level*2) && i<40) {
      // level/2 is integer division, so level 3 gives a top speed of 2.
      velo=1+level/2;
      asts[i].create((Math.random()*width),(Math.random()*height), Math.random()*2*Math.PI, Math.random()*velo, (Math.random()*28)+16);

      i++;
    }
  
  } // asts create()
  
  public int check (ShotHandler shots, int level, int score, AudioClip clip, int width, int height) {


    int r;
    // r stays -1 when no object was in state 1, and the method then returns -1 instead of the
    // score.
    r=-1;
    i=0;
    while (i<40) {
        if (asts[i].state==1) {

          try {asts[i].check(shots, width, height);} catch (NullPointerException e) {};

          r++;
        }
        // The same pass that sets state 2 reaches this test at once, so the split, the score gain
        // and the sound happen in the same call as the hit.
        if (asts[i].state==2) {

          try {split(i,level);} catch (NullPointerException e) {};

          score+=5*level;
          clip.play();
        }
        if (asts[i].state==3) {

          try {asts[i].kill();} catch (NullPointerException e) {};

        }
      i++;

    }
    i=0;
    
    if (r==-1) score=r;
    return score;
    
  } // asts check()
  
  public void split(int c, int level) {

    int ii[] = new int[2];
    ii[0]=-1;
    ii[1]=-1;

    
    // The first two free slots get the halves; an object of size 12 or less leaves no halves, so a
    // size-44 object splits to 22, then 11.
    for (int i=0;i<40;i++) {
      
      if (asts[i].state==-1 && ii[0]==-1) ii[0]=i;
      
    } // for
    for (int i=0;i<40;i++) {
      
      if (asts[i].state==-1 && ii[0]!=i && ii[1]==-1) ii[1]=i;
      
    } // for
    for (int i=0;i<2;i++) {

      if (ii[i]!=-1 && asts[c].size>12) {
        asts[ii[i]].create(asts[c].xco, asts[c].yco, Math.random()*2*Math.PI, Math.random()*(2+level/2), (asts[c].size/2));
      }
	    
    } // for
    asts[c].state=3;

  } // split()

  
  public void move () {
    i=0;
    while (i<40) {
        if (asts[i].state==1) asts[i].move();
      i++;
    }
  } // asts move()

  public void paint (Graphics g) {

    i=0;
    while (i<40) {
        if (asts[i].state!=-1) asts[i].paint(g);
      i++;
    }

  } // asts paint()

} // classe AstHandler
