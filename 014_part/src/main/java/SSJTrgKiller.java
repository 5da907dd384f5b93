import java.awt.Component;
import java.awt.Graphics;

/**
 * Killer target: if not brought down before its frames run out, it reaches SHOOT and then returns
 * DIE.
 */
public class SSJTrgKiller extends SSJTarget
{
	// -------------------------------------------------------------
	// -- Target killer constructor, intialization through end super()
	// -------------------------------------------------------------
	public SSJTrgKiller(int iAtDoor, SSJTargetScn Scn) 
	{
		super(iAtDoor, Scn);
	}

	// -------------------------------------------------------------
	// -- Advance state for killer
	// -------------------------------------------------------------

	public byte advanceState()
	{
		byte bRetCmd = RETCDM_IGNORE;
		switch (bState) 
		{
		case STATE_NONE:
			// -- start showing the killer
			bState = STATE_APPEARS;
			bRetCmd = RETCDM_CONTINUE;
			waitFor = iTmAppears;
			break;
		case STATE_KILLED:
			// -- The killer is dead
			bRetCmd = RETCDM_KILLED;			
			break;
			
		case STATE_SHOOT:
			// -- Nobody stopped the killer, he shoots the player
			bRetCmd = RETCDM_DIE;
			break;
			
		// Only OKFRM advances the frame, so an injury pause resumes at the same frame.
		case STATE_OKFRM:			
			iFRMLevel++;
			// -- fall through
		case STATE_APPEARS:
		case STATE_OKINJ:
			// For example, iFRMLevels 3 gives three iTmFrame periods, then iTmShoots in SHOOT,
			// then DIE.
			if (iFRMLevel >= ScenarioRef.iFRMLevels) 
			{
				bState = STATE_SHOOT;
				waitFor = ScenarioRef.iTmShoots;
			}  // -- Enable timer until before preparation time elapses
			else 
			{
				bState = STATE_OKFRM;
				waitFor = iTmFrame;
			}
			bRetCmd = RETCDM_CONTINUE;
			break;
		}
		return bRetCmd;
	}

	// -------------------------------------------------------------
	// -- Advance state after shoot killer image change
	// -------------------------------------------------------------
	public byte advanceStateShot()
	{
		// SHOOT is not listed, so once the killer is shooting it can no longer be stopped.
		byte bRetCmd = RETCDM_IGNORE;		
		switch (bState) 
		{
		case STATE_OKFRM:
		case STATE_OKINJ:
		case STATE_APPEARS:
			// -- Time in which can be shoot has come, simulate injury
			iDieAfter--;
			if (iDieAfter <= 0)
			{
				// -- Enough hits, the killer falls down
				bState = STATE_KILLED;
				waitFor = ScenarioRef.iTmKilled;
			}
			else
			{
				bState = STATE_OKINJ;
				waitFor = iTmInjury;
			};
			bRetCmd = RETCDM_CONTINUE;
			break;
		}
		return bRetCmd;
	}

	public void drawAt(Graphics g, Component c)
	{
		switch (bState) 
		{
		case STATE_OKINJ: 
			// The injury frame follows the current frame level, falling back to frame 0 once all
			// frames are used.
			if (iFRMLevel >= ScenarioRef.iFRMLevels) ScenarioRef.drawImgINJ(g, c, 0);
			else ScenarioRef.drawImgINJ(g, c, iFRMLevel);
			break;						
		default: // -- all other wait ...
			// -- Call common interface drawing
			super.drawAt(g, c);
			break;
		}
	}
}
