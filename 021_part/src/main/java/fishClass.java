class fishClass
 {
  public int x,y,xdisp;
  public int number;
  public void move()
   {
    // Once x reaches 200, the fish starts again left of view.
    if (x >= 200)
       reset();
    else  
       x += xdisp;
   }


 // start left of the visible area with a random depth, speed and picture
 public void reset()
 {
  double ty = Math.random()*(213-123) + 32 ;
  double tx = Math.random()*(170-120) - 80 ;
  double xd = Math.random()*(14-2) + 2 ;
  // 0 to 2, one per rfish picture.
  number = (int)(Math.random()*3)%3;
  x = (int)tx;
  y = (int)ty;
  xdisp = (int)xd;
 }

 public fishClass () {reset();}
}
