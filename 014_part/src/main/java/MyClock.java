/*
 * Shows an analog clock on a fixed 200-pixel face, with yellow second, green minute and red hour
 * hands and twelve blue dots, and the local date and time beneath it. A timer thread requests a
 * repaint every 500 ms; update recomputes all hand endpoints from the current Date and redraws
 * everything, and paint delegates to it.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Date;

public class MyClock extends Applet implements Runnable
{
	int width, height;
	int cmx, cmy;
	int cr2,crs,cr;
	int lh,lm,ls;
	double pi,pi2,pi30,pi180;
	Font  font;
	Thread timer;

	public String getAppletInfo() 
  	{
		return "MyClock v1.01\nDezember 1995 von Max Beispiel\nhttp://www.clock.example/~mb/";
	}

	public void init()
	{
		width=200;
		height=200;

		pi=Math.PI;
		pi2=pi/2.0;
		pi30=pi/30.0;
		pi180=pi/180.0;
	
		cmx=width/2;
		cmy=height/2;
		cr=cmx-10; 
		cr2=cr/2;
		// crs is cr·cos 30° and cr2 is cr/2; together they place the dots between the quarter
		// marks at 30° steps, e.g. cr 90 gives crs 77 and cr2 45.
		crs=(int)(Math.cos(pi/6.0)*(float)cr);
		ls=cr-5;
		lm=cr-10;
		lh=cr-40;
		font=new Font("Helvetica",Font.BOLD,14);
		// The extra 32 pixels hold the date line drawn under the face.
		resize(width,height+32);
	}
	
	public void draw_dot(Graphics g,int x,int y)
	{
		g.fillRect(x-2,y-2,4,4);
	}

	public void update(Graphics g)
	{
		Date d=new Date();
		String datum=d.toLocaleString();
		int sekunde=d.getSeconds();
		int minute=d.getMinutes();
		int stunde=d.getHours();
	
		int x,y;
	
		g.setColor(Color.black);
		g.fillRect(0,0,width,height+32);
	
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
		// The hour angle is 30 degrees per hour plus half a degree per minute, so 3:30 gives
		// 90+15=105; subtracting pi2 starts angles at twelve, and because screen y grows downward
		// the hands turn clockwise.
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

		g.setColor(Color.white);
		g.setFont(font);
		g.drawString(datum,14+0,height+20);
	}

	public void paint(Graphics g)
	{
		update(g);
	}
	
	public void run()
	{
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
