import java.awt.Component;
import java.awt.Graphics;

/**
 * Bonus target: hits raise the injury level and the payout, and it never returns DIE.
 */
public class SSJTrgBonus extends SSJTarget
{
	// -------------------------------------------------------------
	// -- Target bonus constructor, intialization through end super()
	// -------------------------------------------------------------
	public SSJTrgBonus(int iAtDoor, SSJTargetScn Scn) 
	{
		// Set back to -1 after super(), so getMoney gives -iMoney before any hit and 0 after the
		// first. With iMoney 50, three hits give 100.
		super(iAtDoor, Scn); // Hook everything
		// -- Start below the first injury frame, nothing shown yet
		iINJLevel = -1;
	}
	
	// -------------------------------------------------------------
	// -- Advance state for bonus is special, we start from cero and 
	// -- ends at the latest injury
	// -------------------------------------------------------------
	public byte advanceState()
	{
		byte bRetCmd = RETCDM_IGNORE;
		switch (bState) 
		{
		case STATE_NONE:
			bState = STATE_APPEARS;
			bRetCmd = RETCDM_CONTINUE;
			waitFor = iTmAppears;
			break;
		// A bonus never enters OKFRM and stays in OKINJ while showing frames. Each expiry advances
		// iFRMLevel.
		case STATE_OKFRM:
		case STATE_OKINJ:
			iFRMLevel++;
			// -- fall through
		case STATE_APPEARS:
			// For example, iFRMLevels 3 gives three iTmFrame periods before SHOOT; 0 goes straight
			// to SHOOT.
			if (iFRMLevel >= ScenarioRef.iFRMLevels) 
			{
				// -- All frames shown, time out to leave
				bState = STATE_SHOOT;
				waitFor = ScenarioRef.iTmShoots;
			}
			else // -- Enable timer until before preparation time elapses
			{
				bState = STATE_OKINJ;
				waitFor = iTmFrame;
			}
			bRetCmd = RETCDM_CONTINUE;
			break;		
		// Time ran out in SHOOT, so the bonus is finished.
		case STATE_SHOOT:
			bRetCmd = RETCDM_KILLED;
			break;
		}
		return bRetCmd;
	}


	// -------------------------------------------------------------
	// -- Advance state after shoot bonus come forward
	// -------------------------------------------------------------
	public byte advanceStateShot()
	{
		byte bRetCmd = RETCDM_IGNORE;
		switch (bState) 
		{
		case STATE_APPEARS:
		case STATE_OKFRM:
		case STATE_OKINJ:
			// ==========================================================
			// Time in which can be shoot has come, simulate injury
			iINJLevel++;
			// For example, with iINJLevels 3, hits one to three stay in OKINJ and the fourth moves
			// to SHOOT. Hits in SHOOT are ignored.
			if (iINJLevel>= ScenarioRef.iINJLevels)
			{
				// -- Last injury reached, time out to leave
				bState = STATE_SHOOT;
				waitFor = ScenarioRef.iTmShoots;
			}
			else
			{
				// -- Bonus Frm showed, maybe now shoot it in the injure
				bState = STATE_OKINJ;
				// Each hit restarts the iTmFrame timer, so hitting keeps the bonus in view longer.
				waitFor = iTmFrame;
			};
			bRetCmd = RETCDM_CONTINUE;
			break;
		}
		return bRetCmd;
	};


	public int getMoney() 
	{
		// -- Money grows with each injury level reached
		return iINJLevel*ScenarioRef.iMoney;
	}
	
	public void drawAt(Graphics g, Component c)
	{
		// A bonus spends its whole visible time here: ADS frame 0 before any hit, ADS frame 2
		// after the last injury.
		switch (bState) 
		{	
		case STATE_OKFRM:
		case STATE_OKINJ:
			// -- Not shot yet
			if (iINJLevel < 0) ScenarioRef.drawImgADS(g, c, 0);
			// -- All injuries shown
			else if (iINJLevel >= ScenarioRef.iINJLevels) ScenarioRef.drawImgADS(g, c, 2);
			// -- Print next level
			else if (iINJLevel >= 0) ScenarioRef.drawImgINJ(g, c, iINJLevel);
			break;		
		default:
			// -- Call common interface drawing
			super.drawAt(g, c);
			break;
		}
	}
}
