/*
 * Plays, loops or later stops one audio clip as told by its mode and command. start() is
 * overridden, so this work runs on the thread that calls start() and no new thread begins.
 */
import java.applet.AudioClip;

class playsnd extends Thread{
		talk m_parent;
		AudioClip m_source;
        String m_mode="none";
		int m_command=1; // 0 wait until done, 1 regular, 2 special (kill)
		playsnd(talk parent, AudioClip p, String o, int command){
		   m_parent=parent; m_source=p; m_mode=o; m_command=command;
		}
		public void start(){
           if (m_source==null){return;}
           if (m_command<2){  // only for 0 or 1 
		     if (m_mode.equals("play")){
			    m_source.play(); return;
		     }
		     if (m_mode.equals("loop")){
			    m_source.loop(); return;
		     }
		   }	
		   // Command 2 waits nPrimaryRepeat seconds, then stops the clip. For example, 3 gives
		   // three one-second sleeps; -1 skips this.
		   if (m_command==2){
		      if(m_parent.nPrimaryRepeat>-1){
			     for (int i=0; i<m_parent.nPrimaryRepeat; i++){
				       try{Thread.sleep(1000);}catch(InterruptedException e){}
			     }
				  m_source.stop();
			      stop(); return;
			   }
		   }	  
	   }
	}
