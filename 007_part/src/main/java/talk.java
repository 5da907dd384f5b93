/*
 * Reads applet parameters to pick a primary clip and a set of numbered clips, then plays them. A
 * matching registration code lets parameters choose the clips; otherwise a fixed set is loaded.
 * start() runs run() on its own thread to step through the numbered clips, and another thread
 * plays the primary clip and may stop it later. stop() halts every clip and thread field.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

public class talk extends Applet implements Runnable{
     Thread animator;
	 playsnd soundPlayer, primaryPlayer, killPrimary;
	 AudioClip primarySound, sndsounds[];
	 String TheAudio, primaryMode, sndMode, TheStatus, TheURL[], RegistrationCode1, RegistrationCode2;
     boolean DoStatus=true, DoWlecome=true, InApplet=false, threadStarted=false;
	 /**
	  * nPrimaryRepeat -1 leaves the primary clip playing; 0 or more is how many seconds pass
	  * before it is stopped.
	  */
	 int i,j,w,h,state, loadState, nSound, lastSound, randomPeriod, period, playWhich=1, nPrimaryRepeat=-1;
	 String sndOrder, aboutMe, mmm="none";
	 int tttt=1;
     public void init(){
        String param1, e;
		int i;
		sndMode=primaryMode="play"; period=2; randomPeriod=0; sndOrder="regular"; nPrimaryRepeat=-1;
		RegistrationCode1="f1.0-3222"; RegistrationCode2="f1.0-4111";
		loadState=0;
		Dimension s = size(); w=s.width; h=s.height;   
		e=getParameter("primaryMode");
		if(e!=null){primaryMode=e;}
		e=getParameter("sndMode");
		if (e!=null){sndMode=e;}
        aboutMe="Why not go http://homepages.example/applets  to place this applet in your page?!";
		TheStatus=aboutMe;
        e=getParameter("sndorder");
		// A missing sndorder gives "random", replacing the "regular" set above.
		if(e!=null){sndOrder=e;} else {sndOrder="random";}
		e=getParameter("nprimaryrepeat");
		// A non-numeric value here throws NumberFormatException out of init().
		if(e!=null){nPrimaryRepeat=Integer.valueOf(e).intValue();}else{nPrimaryRepeat=-1;}
        e=getParameter("period");
		if(e!=null){period=Integer.valueOf(e).intValue();}else {period=2;}
        e=getParameter("randomperiod");
		if(e!=null){randomPeriod=Integer.valueOf(e).intValue();} else {randomPeriod=0;}
		e=getParameter("RegistrationCode");
		// A missing parameter is null, which equals() rejects, so the fixed clip set is used.
		if(RegistrationCode1.equals(e)||RegistrationCode2.equals(e)){ 
		   e=getParameter("nsndsound");
		   if(e!=null){nSound=Integer.valueOf(e).intValue();}else {nSound=0;}
		   TheAudio=getParameter("primarySound");
		   if(TheAudio==null){TheAudio="";}
		   mmm=TheStatus;
		   DoWlecome=!(TheAudio.equals(""));
		   DoStatus=!(TheStatus.equals(""));
 		   if(DoWlecome){primarySound=getAudioClip(getCodeBase(), TheAudio);}
		   if(nSound>0){
		     // Slot 0 is never filled; clips sit at 1..nSound to match the sndsoundN names.
		     sndsounds=new AudioClip[nSound+1];
		     for (i=1; i<nSound+1; i++){
                 param1="sndsound"+i;
			     e=getParameter(param1);
			     // The first missing or empty name ends loading, so later slots stay null. With
			     // nsndsound=4 and no sndsound3, slots 3 and 4 are null. Null clips are not
			     // played, but the pause after each still runs.
			     if (e==null||e.equals("")){sndsounds[i]=null; break;}
			     sndsounds[i]=getAudioClip(getCodeBase(), e);
		     }
		   }
		} else {
		   nSound=5; period=2; TheAudio="LAUGH.AU"; TheStatus=aboutMe;
		   DoWlecome=!(TheAudio.equals(""));
		   DoStatus=!(TheStatus.equals(""));
 		   if(DoWlecome){primarySound=getAudioClip(getCodeBase(), "chinese.au");}
		   sndsounds=new AudioClip[nSound+1];
		   sndsounds[1]=getAudioClip(getCodeBase(), "leavemsg.au");
		   sndsounds[2]=getAudioClip(getCodeBase(), "LAUGH.au");
		   sndsounds[3]=getAudioClip(getCodeBase(), "noise1.au");
		   sndsounds[4]=getAudioClip(getCodeBase(), "noise2.au");
		   sndsounds[5]=getAudioClip(getCodeBase(), "noise3.au");
		} 
		TheStatus=aboutMe; 
	 }
	 public void start(){
		
		// The clip-stepping thread is only needed when there are numbered clips.
		if(nSound>0){
		  animator = new Thread(this); animator.setPriority(1); 
		  animator.start(); 
		}
        // Command 1 plays the primary clip and then pauses; command 2 then schedules its stop when
        // a repeat count is set.
        new Thread(){ public void run(){
        playSource(primaryPlayer, primarySound, primaryMode, 1, 2);  
		if (nPrimaryRepeat> -1){
		   playSource(killPrimary, primarySound, primaryMode, 2, 2); 
		}  
        }}.start();
     }
	 /**
	  * Commands 0 and 1 make a playsnd at priority 10 or 1, show the status and sleep the pause.
	  * Command 2 only hands the stop job to a playsnd.
	  */
	 public int playSource(playsnd source, AudioClip t, String m, int command, int priority){
       //command: 0 - wait until the sound is done, 1 - not wait, 2 - kill
		playsnd newthread;
		int i,n;
		if(command<=1){
		   if(t!=null){
		      newthread=new playsnd(this, t, m, command);   
		      if (priority==2) {newthread.setPriority(10);} 
                else {newthread.setPriority(1);}
              newthread.start();
			  // Command 0 joins the player before the pause.
			  if(command==0){
                	try{newthread.join(0);}catch(InterruptedException e){return(-1);} 
					newthread.stop(); newthread=null;
			  }
	       }
		    showStatus(TheStatus); 

			// With period 2 and randomPeriod 3, Math.random()*4 floors to 0..3, so the pause is 2
			// to 5 seconds.
			n=period+(int)(Math.random()*(randomPeriod+1));
			for(i=0; i<n; i++){
			   try{Thread.sleep(1000);}catch(InterruptedException e){}
			}
			return(0);
		}
		newthread=new playsnd(this, t, m, command);   
		if (priority==2) {newthread.setPriority(10);} else {newthread.setPriority(1);}
		newthread.start(); 
		return(0);
	}
	public void run(){
	  if(sndMode.equals("play") && nSound>0){
	    // "play" mode goes through each clip once, in order.
	    for (playWhich=1; playWhich<nSound+1; playWhich++){ 
			playSource(soundPlayer, sndsounds[playWhich], "play", 0,1); 
		}
	  } else	if (sndMode.equals("loop") && nSound>0){
		 // "loop" mode never leaves this loop; only stop() ends it.
		 while(true){
		   if(sndOrder.equals("regular")){
		 	for (playWhich=1; playWhich<nSound+1; playWhich++){ 
			    playSource(soundPlayer, sndsounds[playWhich], "play", 0,1); 
			}
		   } else{
			// Draws 0..nSound and retries on 0; with nSound 5 the draw covers 0..5 and keeps only
			// 1..5.
			do { playWhich=(int)(Math.random()*(nSound+1)); }
			while (playWhich>nSound||playWhich<1); 
			playSource(soundPlayer, sndsounds[playWhich], "play", 0,1); 
		  }
	     }
	  }
	 if(!(primaryPlayer==null||nPrimaryRepeat<0)){
	    try{primaryPlayer.join(0);}catch(InterruptedException e){return;} 
	 }
	 // Once "play" mode ends, every clip is halted, the primary clip included.
	 stop(); return;
	}
	public void stop(){
	 if (primarySound!=null){ primarySound.stop();} 
	 // The loop runs only when nSound > 0, which is also when sndsounds was allocated.
	 for (int k=1; k<nSound+1; k++){
	    if (sndsounds[k]!=null){
	        sndsounds[k].stop();
	 }}
     if(animator!=null){animator.stop(); animator=null;}
	 if(soundPlayer!=null){soundPlayer.stop(); soundPlayer=null;}
     if(primaryPlayer!=null){primaryPlayer.stop(); primaryPlayer=null;}
     if(killPrimary!=null){killPrimary.stop(); killPrimary=null;}
    }
    /**
     * Painting without clearing first avoids the flash of a blank background.
     */
    public void update(Graphics g){paint(g);} //prevent flashing
    public boolean mouseDown(Event e, int x, int y){
		 return(true);
	}
	public boolean mouseExit(Event E, int x, int y){
        // Leaving the applet also blanks the status line set by playSource.
        InApplet=inside(x,y);
 	    showStatus("");
		return true;
	} 
    public boolean mouseEnter(Event e, int x, int y){
        InApplet=inside(x,y);
		return true;
	}	
    public boolean mouseMove(Event e, int x, int y){
  		return true;
	}
}
