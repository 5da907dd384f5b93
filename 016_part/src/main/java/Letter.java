/*
 * Copies a ww×hh rectangle of an image, starting at (x1,y1), row by row into pix, blocking in
 * grabPixels. On interrupt or abort it returns early, and the unfilled part of pix stays zero.
 */
import java.applet.Applet;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

class Letter extends java.applet.Applet
{
int w,h;
int pix[];
PixelGrabber pg;
Letter(Image ii,int x1,int y1,int ww,int hh)
   {boolean stat;
    w=ww;
    h=hh;
    pix=new int[w*h];
    pg=new PixelGrabber(ii,x1,y1,w,h,pix,0,w);
    ii.getSource().addConsumer(pg);
    stat=false;
    try {stat=pg.grabPixels();}
    catch(InterruptedException e){return;}
    if((pg.status() & ImageObserver.ABORT)!=0){return;}
   }


};
