import java.awt.Component;
import java.awt.Graphics;

/**
 * Base of the three target kinds. bState drives drawing, and waitFor is the countdown until the
 * next advanceState.
 */
public abstract class SSJTarget 
{
	static final byte TRGTYPE_KILLER	= 'K';
	static final byte TRGTYPE_BONUS	= 'B';
	static final byte TRGTYPE_VICTIM	= 'V';	// do not shoot!

	/**
	 * As used by the subclasses, KILLED means the target is finished without harm and DIE means
	 * the player loses.
	 */
	static final byte RETCDM_CONTINUE	= 0;
	static final byte RETCDM_KILLED		= RETCDM_CONTINUE + 1;
	static final byte RETCDM_DIE			= RETCDM_CONTINUE + 2;
	static final byte RETCDM_IGNORE		= RETCDM_CONTINUE + 3;

	// -- State machine target
	static final byte STATE_NONE		= 0; // Door just opened does nothing
	static final byte STATE_APPEARS	= STATE_NONE + 1; // Target standing, must appear bound
	static final byte STATE_OKFRM 		= STATE_NONE + 2; // After appearing, can be shoot w/ dam^n frame
	static final byte STATE_OKINJ 		= STATE_NONE + 3; // After Get'shot, chance to die, with injuries
	static final byte STATE_KILLED		= STATE_NONE + 4; // well it's death time
	static final byte STATE_SHOOT		= STATE_NONE + 5; // nobody shot it, time out, get away

	// -- Infraestructure state data
	int iDieAfter;
	int iAtDoor;
	byte bState;
	int iINJLevel; // inj level
	int iFRMLevel; // frm level	
    
	// -- Timing data, modificable by Hard level
	int waitFor;
    int iTmAppears; // param per frame
    int iTmFrame; // param per frame
	int iTmInjury; // param per frame
    
	// -- easy & efective way to link to items we need
	SSJTargetScn ScenarioRef;
			
	// ============================================================
	// Target behavioral functions
	// ============================================================

	public SSJTarget (int iAtDoor, SSJTargetScn Scenario)
	{
		this.iAtDoor = iAtDoor;
		ScenarioRef = Scenario;
		// -- copy some vars
		iDieAfter = ScenarioRef.iDieAfter;
		MAssert.notNull(ScenarioRef);		
		bState = STATE_NONE;
		iFRMLevel = 0;
		iINJLevel = 0;
		waitFor = 0;
		// -- Adjust timings by difficulty level
		switch (SSJArtElems.iHardLevel) {
		case 1: 
			iTmAppears = ScenarioRef.iTmAppears + 100;
			iTmFrame = ScenarioRef.iTmFrame + 100;
			iTmInjury = ScenarioRef.iTmInjury + 100;
			break;
		case 3: 
			iTmAppears = ScenarioRef.iTmAppears - 50;
			iTmFrame = ScenarioRef.iTmFrame - 50;
			iTmInjury = ScenarioRef.iTmInjury - 50;
			break;
		default:
			iTmAppears = ScenarioRef.iTmAppears;
			iTmFrame = ScenarioRef.iTmFrame;
			iTmInjury = ScenarioRef.iTmInjury;
			break;
		}
	};
	
	// -----------------------------------------------
	// Advance Target State according to state machine
	// -----------------------------------------------
	public abstract byte advanceStateShot();
	
	// -----------------------------------------------
	// Advance Target State according to state machine
	// -----------------------------------------------
	public abstract byte advanceState();

	// -----------------------------------------------	
	// Substracts from the state machine timer count
	// -----------------------------------------------
	public int decreaseWait(int mS)
	{ 
		// Precondition: waitFor > 0. The result may go negative; for example, 5 minus 10 returns
		// -5.
		MAssert.notFalse(waitFor > 0, "Target: Time Out");
		waitFor -= mS;
		return waitFor;
	};

	// -----------------------------------------------
	// Return score for the shoot
	// -----------------------------------------------
	public int getMoney() {
		return ScenarioRef.iMoney;
	}
	
	// -----------------------------------------------	
	// Return the current target alignment with the game
	// -----------------------------------------------
	public final byte getType()
	{
		return ScenarioRef.bType;
	};
	
	// -----------------------------------------------
	// Draw current image at door
	// -----------------------------------------------
	public void drawAt(Graphics g, Component c)
	{
		// ADS frames: 0 appearing, 1 killed, 2 shooting.
		switch (bState) {
		case STATE_APPEARS :
			ScenarioRef.drawImgADS(g, c, 0);
			break;
		case STATE_OKFRM :
			ScenarioRef.drawImgFRM(g, c, iFRMLevel);
			break;
		case STATE_OKINJ :
			ScenarioRef.drawImgINJ(g, c, iINJLevel);
			break;
		case STATE_KILLED :
			ScenarioRef.drawImgADS(g, c, 1);	// because it's killed
			break;
		case STATE_SHOOT :
			ScenarioRef.drawImgADS(g, c, 2);	// because it's shoot
			break;
		// STATE_NONE lands here too, so nothing may be drawn before the first advanceState.
		default: MAssert.notFalse(false, "Unknown State");
		}		
	};
}
