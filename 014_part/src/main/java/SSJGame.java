import java.awt.Canvas;
import java.awt.Event;
import java.awt.Graphics;

/**
 * Game canvas. A single runner thread drives three doors in 10 ms ticks, and run() acts on the
 * command each RunGame() call returns.
 */
public class SSJGame extends Canvas implements Runnable
{
	// -- Zero(nothing) Don't change this
	static private final byte RETCMD_NONE		 = 0x0; 

	// -- Commands returned by RunGame()
	static private final byte RETCMD_GAMERESTART = 0x1;
	static private final byte RETCMD_SCNRESTART	 = 0x2;
	static private final byte RETCMD_SCNENDED	 = 0x3;
	static private final byte RETCMD_INTERUPT    = 0x4;	

	// -- Starting state...
	static private final int iStartLife = 3;

	// ==== Runner game variables ....
	static boolean PlayedSnd = true;
	
	// ==== Game vars
	int iLife, iLevel, nBullets, iMoney;
	SSJArt art;
	SSJDoor Door[];
	boolean Shot[] = {false, false, false};
	boolean fLockKeyboard = true;
	boolean fRunDoors = false;

	private Thread runner = null;
	private boolean fCanShoot = false;
	
	public SSJGame()
	{
		nBullets = 6;
	}
	
	// -------------------------------------------------------------
	// -- Init code
	// -------------------------------------------------------------		
	public void init()
	{
		art = new SSJArt(this);
		Door = new SSJDoor[3];
		for (int t = 0; t < 3; t++) Door[t] = new SSJDoor(t, art);
	};

	// -------------------------------------------------------------
	// -- Runner thread functions 
	// -------------------------------------------------------------
	public void start() {
		requestFocus();
		synchronized (this) {
			if (runner == null) {
				runner = new Thread(this);
				runner.start();
			}
		}
	}
	
	public void run() {
		// Starting with GAMERESTART makes the first pass reset money, level and lives.
		byte cmd = RETCMD_GAMERESTART;
		// An interrupt during this first second ends the thread before any level starts.
		if (SleepFor(1000)) return;
		fRunDoors = true;
		while (fRunDoors) {
			switch (cmd) {
			case RETCMD_GAMERESTART:
				// Starting money equals the price of one bullet refill.
				iMoney = SSJArtElems.iBulletsCost;
				iLevel = SSJArtElems.nStartLevel;
				iLife = iStartLife;
				StartSequence(0);
				break;
			// The player was hit and loses one life. At zero the game ends; otherwise the level
			// restarts with clip 4.
			case RETCMD_SCNRESTART:
				// ==================================================================
				// Man got shot, he is killed 
				if (--iLife <= 0) {	
					art.showLife(iLife);
					// ==============================================================
					// Show the kill animation...
					art.showDead();
					// PlayedSnd is static, so clips 6 and 9 alternate across successive
					// game-overs, even between game instances.
					if (PlayedSnd) { 
						if ((SSJArtElems.fSound) && (SSJArtElems.nClips > 6))	
							SSJArtElems.auClip[6].play();						
						PlayedSnd = false;
					} else {
						if ((SSJArtElems.fSound) && (SSJArtElems.nClips > 9))	
							SSJArtElems.auClip[9].play();
						PlayedSnd = true;
					}					
					// After the score is saved, the thread keeps sleeping in 2000 ms steps until
					// interrupted, then ends.
					SetHighScore();
					while (!SleepFor(2000));
					// ==============================================================
					return;
				} // ================================================================
				StartSequence(4); 
				break;
			case RETCMD_SCNENDED:
				// Passing the last level shows the end screen and ends the thread.
				iLevel++;
				// ==================================================================
				// Game is over...
				if (iLevel >= SSJArtElems.nLevels) {
					art.showThend();
					SetHighScore();
					if (SleepFor(1000)) return;
					if ((SSJArtElems.fSound) && (SSJArtElems.nClips > 11)) 	
						SSJArtElems.auClip[11].play();
					while (!SleepFor(2000));
					return;
				} // ================================================================
				StartSequence(0);				
				break;
			// Any other command parks the thread until it is interrupted.
			default: 
				while (!SleepFor(2000));
				return;
			} // ====================================================================
			// -- Keep doing until interrupt detected
			if ((cmd = RunGame()) == RETCMD_INTERUPT) break;
		} // ========================================================================
	}

	/**
	 * Scales the final money by the difficulty and overwrites iMoney. For example, 400 at
	 * difficulty 3 becomes 1200, so call this once per game.
	 */
	private void SetHighScore() {
		iMoney *= SSJArtElems.iHardLevel;
		if (SSJArtElems.iHighScore < iMoney) SSJArtElems.iHighScore = iMoney;
	}

	/**
	 * Sound is a clip index, and values outside 0..nClips-1 play nothing. Shooting stays off until
	 * the 4000 ms intro and redraw finish; an interrupt only shortens that pause.
	 */
	private void StartSequence(int Sound) {
		art.updateBoth();
		art.levelImage(iLevel);
		if ((SSJArtElems.fSound) && (Sound>= 0) && (Sound < SSJArtElems.nClips)) 
			SSJArtElems.auClip[Sound].play();
		nBullets = 6;
		art.showBullets(nBullets);
		LoadLevel();
		SleepFor(4000);		
		art.updateBoth();
		art.showBullets(nBullets);
		art.showMoney(iMoney);
		art.showLife(iLife);
		fLockKeyboard = false;
		fCanShoot = true;
	}
	
	// -------------------------------------------------------------
	// -- Prime purpose to run for the doors
	// -------------------------------------------------------------
	private byte RunGame()
	{
		// -- Step is 10ms at the moment.. things get complicated with
		// -- animations if we run change that
		long ElapsedmS = 0;		
		// ElapsedmS counts only the 10 ms sleeps, not the work done per tick.
		while (fRunDoors) {
			// -- Wait 10ms before doing anything
			if (SleepFor(10)) return RETCMD_INTERUPT;
			// -- Increase elapsed time by 10ms the same as sleep 
			ElapsedmS += 10;
			// -- We should run for all doors independetly but as 
			// -- we start all together we can run them as atomic
			for (int b = 0; b < 3; b++) {
				// Shot[b] applies to this tick only and is taken and cleared before the switch.
				// Code 1 adds the door's money, 2
				// reports a finished door, and 3 and 4 restart the level with different clips.
				boolean fShot;
				synchronized (this) {
					fShot = Shot[b];
					Shot[b] = false;
				}
				switch (Door[b].execute(10, fShot)) {
				case 1 : 
					synchronized (this) {
						iMoney += Door[b].iMoney;
					}
					art.showMoney(iMoney);
					break;
				// The level ends only when all three doors are in state 2. This is tested whenever
				// any door reports 2.
				case 2 : 
					// ======================================================
					// Did we finish the Level ?
					if (((Door[0].bState == 2) || (0 != 0)) &&
						((Door[1].bState == 2) || (0 != 0)) &&
						((Door[2].bState == 2) || (0 != 0))) 
					{
						// -- No more shooting, tape did not die
						fLockKeyboard = true;
						fCanShoot = false;
						if ((SSJArtElems.fSound) && (SSJArtElems.nClips > 10)) 	
							SSJArtElems.auClip[10].play();
						// -- Wait for sound to die
						SleepFor(2000);
						// -- Returning level ended
						return RETCMD_SCNENDED;
					} // ======================================================
					break;
				case 3: 
					// ======================================================
					// Tape has to restart, user has got shot 
					fCanShoot = false;
					if ((SSJArtElems.fSound) && (SSJArtElems.nClips > 3)) 	
						SSJArtElems.auClip[3].play();
					art.gotShot();		
					// -- Timer is 10ms, lets clean system objects
					System.runFinalization(); 
					// -- Clean memory
					System.gc();
					// -- wait for sound
					SleepFor(2000);
					// -- Restart this level
					return RETCMD_SCNRESTART;
				case 4: 
					// ======================================================
					// Injury tape has to die 
					fCanShoot = false;
					if ((SSJArtElems.fSound) && (SSJArtElems.nClips > 5)) 	
						SSJArtElems.auClip[5].play();
					art.gotShot();
					// -- Timer is 10ms, lets clean system objects
					System.runFinalization(); 
					// -- Clean memory
					System.gc();
					// -- wait for sound
					SleepFor(2000);
					// -- Restart this level
					return RETCMD_SCNRESTART;
				} 
				// -- 'to shot' flag was reset before the switch
			
				// -- Do we have to change messages?
				if (ElapsedmS >= 3000) {
					// This reset happens inside the door loop, so nextMsg runs once per 300 ticks,
					// not once per door.
					ElapsedmS = 0;
					art.nextMsg();
				}
			}
		}
		// -- should return as fRunDoors = false;
		return RETCMD_NONE;
	}

	// -------------------------------------------------------------
	// -- Stop thread 
	// -------------------------------------------------------------
	public void stop() {
		synchronized (this) {
			if (runner != null) {
				runner.stop();		// don't do that, try to catch!!
				runner = null;
				// Locked so key presses do nothing once the thread is gone.
				fLockKeyboard = true;
			}
		}
	}

	// -------------------------------------------------------------
	// -- Keyboard controlled 
	// -------------------------------------------------------------

	private boolean LockKeyboard() {
		// Test-and-set under the monitor that returns true only to the caller that found it
		// unlocked. Since keyUp unlocks, one key press gives one action however long it is held.
		synchronized (this) {
			if (!fLockKeyboard){
				fLockKeyboard = true;
				return fLockKeyboard;
			} else return false;
		}
	}

	private void UnLockKeyboard() {
		synchronized (this) {
			fLockKeyboard = false;
		}		
	}

	/**
	 * Door here is the index 0-2 and hides the Door array field. Shots need fCanShoot, which
	 * StartSequence sets and a hit clears.
	 */
	private void ShootDoor(int Door) {
		// -- can only shoot if all images are painted correctly
		// -- not even inbetween level changing
		if (!fCanShoot) return;
		// -- ok, we can, do we have bullets?
		if (nBullets > 0) {
			// Picked up by RunGame on its next tick.
			synchronized (this) {
				Shot[Door] = true;
			}
			if ((SSJArtElems.fSound) && (SSJArtElems.nClips > 0)) 	
				SSJArtElems.auClip[0].play();
			nBullets--;
			art.showBullets(nBullets);
		} else {
			// -- don't have bullets
			if ((SSJArtElems.fSound) && (SSJArtElems.nClips > 1)) 	
				SSJArtElems.auClip[1].play();
		}
	}
	
	/**
	 * Unknown keys return false but still hold the lock until keyUp.
	 */
	public boolean keyDown(Event ev, int key) {
		// -- Keyboard already locked? 
		if (!LockKeyboard()) return false;
		// -- Keyboard was unlocked, catch action
		switch (key) {
		case Event.UP:
			ShootDoor(1);
			break;
		case Event.DOWN:
			// Refills only when not full and the money covers the cost; for example, money 100 and
			// cost 100 leaves 0. Refilling does not need fCanShoot.
			if (nBullets < 6) {
				// -- Do I have enough money to buy some bullets?
				if (iMoney - SSJArtElems.iBulletsCost >= 0) {
					// -- Buy a new set of bullets
					if ((SSJArtElems.fSound) &&	(SSJArtElems.nClips > 2)) 
						SSJArtElems.auClip[2].play();
					synchronized (this) {
						iMoney -= SSJArtElems.iBulletsCost;
					}
					art.showMoney(iMoney);
					nBullets = 6;
					art.showBullets(nBullets);					
				}
			}
			break;
		case Event.LEFT:
			ShootDoor(0);
			break;
		case Event.RIGHT:
			ShootDoor(2);
			break;
		default:
			return false;
		}
		return true;
	};

	public boolean keyUp(Event ev, int key) {
		UnLockKeyboard();
		return true;
	};

	// -------------------------------------------------------------
	// -- Painting
	// -------------------------------------------------------------
	public void update(Graphics g) {
		// Skips the default background clear; paint redraws from the back buffer image.
		paint(g);
	}

	public void paint(Graphics g) {
		g.drawImage(art.imgBackUp, 0, 0, art.compRef);
		art.showBullets(nBullets);
		art.showMoney(iMoney);
		art.showLife(iLife);
	}

	private void LoadLevel() {
		System.out.println("\nLoading Level: " + iLevel);
		// -- Load level combination for each scroll
		for (int t=0; t < 3; t++) {
			// Row iLevel of the level table, with the column taken from
			// TapeCombinations[curCombination][t].
			Door[t].setTape(new SSJTape(SSJArtElems.LevelScn[iLevel][SSJArtElems.TapeCombinations[SSJArtElems.curCombination][t]]));
			Shot[t] = false; // -- just in case we were running shoot
		}
		// -- Advance to the next tape combination
		SSJArtElems.curCombination++;
		// curCombination is static and cycles 0-5, so the order carries over between levels and
		// games.
		if (SSJArtElems.curCombination >= 6)
			SSJArtElems.curCombination = 0;		
	}
	
	/**
	 * True means interrupted, and callers treat it as a request to stop.
	 */
	private boolean SleepFor(long ms) {
		try {
			Thread.sleep(ms);
			return false;
		} catch (InterruptedException e) {
			return true;
		}
	}
}
