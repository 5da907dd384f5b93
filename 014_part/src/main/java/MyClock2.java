/*
 * Draws an analog clock as a black disc sized to the applet over a dark blue background, with
 * yellow second, green minute and red hour hands and twelve blue dots. The radius and hand lengths
 * follow from the applet size read in init. A timer thread requests a repaint every 500 ms, and
 * update recomputes the hands from the current Date.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Date;

public class MyClock2 extends Applet implements Runnable
{
	int width, height;
	int  cmx, cmy;
	int cr2,crs,cr;
	int lh,lm,ls;
	double pi,pi2,pi30,pi180;
	Thread timer;
	Font font;

	public String getAppletInfo() 
  	{
		return "MyClock2 v1.0\nDezember 1995 von Max Beispiel\nhttp://www.clock.example/~mb/";
	}

	public void init()
	{
		setBackground(new Color(0,0,128));
		height=size().height;
		width=size().width;
		
		pi=Math.PI;
		pi2=pi/2.0;
		pi30=pi/30.0;
		pi180=pi/180.0;
		
		cmx=width/2;
		cmy=height/2;
		// The radius comes from the smaller of width and height, so the face fits the cleared disc.
		cr=Math.min(cmx,cmy)-10;
		cr2=cr/2;
		crs=(int)(Math.cos(pi/6.0)*(float)cr);
		// Hand lengths scale with cr: in a 200×200 applet cr is 90, giving second, minute and hour
		// hands of 88, 81 and 54 pixels.
		ls=((cr*98)/100);
		lm=((cr*90)/100);
		lh=((cr*60)/100);
	}
	
	public void draw_dot(Graphics g,int x,int y)
	{
		g.fillRect(x-2,y-2,4,4);
	}

	public void update(Graphics g)
	{
		Date d=new Date();
		int sekunde=d.getSeconds();
		int minute=d.getMinutes();
		int stunde=d.getHours();
	
		int x,y;
	
		g.setColor(Color.black);
		// A 360-degree fillArc clears an oval spanning the whole applet, leaving the corners in
		// the background colour.
		g.fillArc(0,0,width,height,0,360);
	
		x=(int)(Math.cos((double)sekunde*pi30-pi2)*ls
			+cmx);
		y=(int)(Math.sin((double)sekunde*pi30-pi2)*ls
			+cmy);
		int sx=x;
		int sy=y;
		x=(int)(Math.cos((double)minute*pi30-pi2)*lm
			+cmx);
		y=(int)(Math.sin((double)minute*pi30-pi2)*lm
			+cmy);
		int mx=x;
		int my=y;
		x=(int)(Math.cos((double)(stunde*30+minute/2)*pi180-pi2)*lh
			+cmx);
		y=(int)(Math.sin((double)(stunde*30+minute/2)*pi180-pi2)*lh
			+cmy);
		int hx=x;
		int hy=y;
		
		g.setColor(Color.yellow);
		g.drawLine(cmx,cmy,sx,sy);
		g.setColor(Color.green);
		g.drawLine(cmx,cmy,mx,my);
		g.setColor(Color.red);
		g.drawLine(cmx,cmy,hx,hy);
	  
		g.setColor(Color.blue);
		draw_dot(g,cmx+1,cmy+1);

		
		draw_dot(g,cmx+cr,cmy);
		draw_dot(g,cmx-cr,cmy);
		draw_dot(g,cmx,cmy+cr);
		draw_dot(g,cmx,cmy-cr);

		draw_dot(g,cmx+crs,cmy+cr2);
		draw_dot(g,cmx+cr2,cmy+crs);
		draw_dot(g,cmx-crs,cmy-cr2);
		draw_dot(g,cmx-cr2,cmy-crs);
		draw_dot(g,cmx-crs,cmy+cr2);
		draw_dot(g,cmx-cr2,cmy+crs);
		draw_dot(g,cmx+crs,cmy-cr2);
		draw_dot(g,cmx+cr2,cmy-crs);
	}

	public void paint(Graphics g)
	{
		update(g);
	}
	
	public void run()
	{
		// Loops until stop() clears timer; each repaint reaches the overridden update, which
		// redraws the whole face.
		while(timer!=null)
		{
	    		try
			{
		    		Thread.sleep(500);
			} 	catch (InterruptedException e)
				{
				}
			repaint();
		}
		timer=null;
	}
	
	public void start()
	{
		if (timer==null)
		{
      			timer=new Thread(this);
			timer.start();
		}
	}

	public void stop()
	{
  		if ((timer!=null)&&(timer.isAlive()))
			timer.stop();
		timer=null;
	}
}
