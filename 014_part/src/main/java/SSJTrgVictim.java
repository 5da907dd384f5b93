/**
 * Victim target: shooting it leads to KILLED and then DIE. Left alone, it reaches SHOOT and leaves
 * with RETCDM_KILLED.
 */
public class SSJTrgVictim extends SSJTarget
{
	// -------------------------------------------------------------
	// -- Target victim constructor, intilization through end of super()
	// -------------------------------------------------------------
	public SSJTrgVictim(int iAtDoor, SSJTargetScn Scn)
	{
		super(iAtDoor, Scn);
	}
	
	// -------------------------------------------------------------
	// -- Advance state for victim
	// -------------------------------------------------------------
	public byte advanceState()
	{
		byte bRetCmd = RETCDM_IGNORE;
		switch (bState) 
		{
			case STATE_NONE: // -- Normal VICTIM Doing Nothing...
				bState = STATE_APPEARS;
				bRetCmd = RETCDM_CONTINUE;
				waitFor = iTmAppears;
				break;
			case STATE_OKFRM: 
				// -- Maybe we still can change photo...
				iFRMLevel++;
				// -- fall through
			case STATE_APPEARS: 
			case STATE_OKINJ:
				// -- Yes! show all frames....
				if (iFRMLevel >= ScenarioRef.iFRMLevels) 
				{
					bState = STATE_SHOOT;
					waitFor = ScenarioRef.iTmShoots;
				}
				else // -- Enable timer until before preparation time elapses
				{
					bState = STATE_OKFRM;
					waitFor = iTmFrame;
				}
				bRetCmd = RETCDM_CONTINUE;
				break;
			// The player loses once the iTmKilled pause ends.
			case STATE_KILLED:
				// -- RetCmd is just a one time message...
				bRetCmd = RETCDM_DIE;
				break;
			case STATE_SHOOT:
				// -- Victim survived, get out
				bRetCmd = RETCDM_KILLED;			
				break;		
		}
		return bRetCmd;
	}
	
	// -------------------------------------------------------------
	// -- Can not call parent state advance when tape shot, victims 
	// -- can not be animated, fall, and crash? he is dead :(
	// -------------------------------------------------------------
	public byte advanceStateShot()
	{
		byte bRetCmd = RETCDM_IGNORE;
		switch (bState) 
		{
		case STATE_APPEARS:
		case STATE_OKFRM:
		case STATE_OKINJ:
		// Unlike the other targets, a hit while leaving still kills. KILLED is not listed, so
		// repeat hits do not restart its timer.
		case STATE_SHOOT:
			bState = STATE_KILLED;
			waitFor = ScenarioRef.iTmKilled;
			bRetCmd = RETCDM_CONTINUE;
			break;
		}
		return bRetCmd;
	}
	
	/**
	 * For example, iMoney 100 pays +100 when left alone and -100 once shot.
	 */
	public int getMoney() 
	{
		// -- Killing a victim costs money
		if (bState == STATE_KILLED) return -ScenarioRef.iMoney;
		else return ScenarioRef.iMoney;		
	}
}
