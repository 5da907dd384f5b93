/*
 * Animates s points that fly out from the centre of a w×h area, each with a position and a
 * per-frame velocity. draw moves and plots every point, and any point that leaves the area is
 * restarted at the centre with a new random velocity.
 */
import java.applet.Applet;
import java.awt.Graphics;

class Particles extends java.applet.Applet
{
double xs[],ys[];
double dxs[],dys[];
boolean after[];
int center_x,center_y;
int w,h;
int sterren;


public void reset(int nr)
      {         xs[nr]=center_x;
                ys[nr]=center_y;
                dxs[nr]=0;
                // Both velocity components are uniform in [-5, 5). The draw repeats only until the
                // x component is nonzero, so the y component may still be 0.
                while(dxs[nr]==0)
                  {dxs[nr]=((Math.random()*10)-5);
                   dys[nr]=((Math.random()*10)-5);
                  }
        }

Particles (int s,int w1,int h1)
   {xs=new double[s];
    ys=new double[s];
    dxs=new double[s];
    dys=new double[s];
    w=w1;
    h=h1;
    center_x=w/2;
    center_y=h/2;
    sterren=s;
    resetAll();
   }

public void resetAll()
   {int t;
    for(t=0;t<sterren;t++){
    xs[t]=center_x;
    ys[t]=center_y;
    dxs[t]=0;
    while(dxs[t]==0)
      {dxs[t]=((Math.random()*10)-5);
       dys[t]=((Math.random()*10)-5);
      }
    }
   }


public void draw(Graphics gc)
   {for (int t=0;t<sterren;t++)
             {xs[t]+=dxs[t];
              ys[t]+=dys[t];
              // Bounds are checked after the move, so a restarted point is plotted at the centre
              // in the same frame.
              if ((xs[t]>w)||(xs[t]<0)||(ys[t]>h)||(ys[t]<0))
                 {reset(t);
                 }
         gc.drawLine((int)xs[t],(int)ys[t],(int)xs[t],(int)ys[t]);
         }
    }
    }
