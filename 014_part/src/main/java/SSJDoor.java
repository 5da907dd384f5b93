/**
 * Runs one door as a state machine driven by a tape, and setTape must be called before execute. In
 * the sleep state each execute call subtracts the elapsed time. Once the sleep time runs out it
 * reads the next record: 'S' sleeps for the record's value, 'T' creates a killer, victim or bonus
 * target from the SSJArtElems tables, and 'E' or any bad record ends the tape. While a target is
 * showing, a shot or an expired wait advances it, and the outcome becomes a DRCMD code for the
 * caller. Money from a departed target is kept for collectMoney.
 */
public class SSJDoor
{
/* return values */
public static final byte DRCMD_CONTINUE = 0;
public static final byte DRCMD_MONEY = 1;
public static final byte DRCMD_ENDED = 2;
public static final byte DRCMD_USERDIE = 3;
public static final byte DRCMD_USERKILLED = 4;


private static final byte STATE_SLEEP= 0;
private static final byte STATE_TARGET = 1;
private static final byte STATE_ENDED = 2;

static final String endStr = " terminating tape!!!";

byte bState;
int iWhoAmI;
SSJArt artRef;
SSJTape Tape;
int iMoney;
int idxTape;
int iSleepTm;
SSJRecord tempRec;
SSJTarget tempTarget;

public SSJDoor(int iWhoAmI, SSJArt parent)
{
this.iWhoAmI = iWhoAmI;
artRef = parent;
}

public final boolean hasEnded()
{
if(bState != STATE_ENDED)
	return(false);
else 
	return(true);
}

public void setTape(SSJTape newTape)
{
MAssert.notNull(newTape);
Tape = newTape;

idxTape = 0;
iSleepTm = 0;
bState = STATE_SLEEP;
}

public byte execute(int iTimeIn, boolean fShot)
{
// retCode stays 0 (DRCMD_CONTINUE) unless a case below sets it.
byte retCode= 0, retCmd;


switch (bState)
	{
case STATE_SLEEP:
	// After setTape the sleep time is 0, so the first call reads record 0 at once.
	iSleepTm -= iTimeIn;
	if (iSleepTm <= 0)
		{
		/* Get current tape record */
		tempRec = Tape.getRecord(idxTape);
		idxTape++;
		switch (tempRec.getCommand())
			{
		case 'S':
			iSleepTm = tempRec.getValue();
			bState = STATE_SLEEP;
			break;
		case 'T':
			bState = STATE_TARGET;
			// The extra byte picks the scenario table and the value indexes into it; an index past
			// the table's length ends the tape.
			switch( (char)tempRec.getExtra() )
				{
			case 'K':
				if (tempRec.getValue() < SSJArtElems.trgScnKiller.length)
					{
					tempTarget =  new SSJTrgKiller(iWhoAmI, 
						SSJArtElems.trgScnKiller[tempRec.getValue()]);
					tempTarget.advanceState();
					artRef.drawTarget(iWhoAmI, tempTarget);
					}
				else
					{
					System.out.println("Unknown killer type: "+
						tempRec.getValue()+endStr);
					bState = STATE_ENDED;
					}
				break;
			case 'V':
				if (tempRec.getValue() < SSJArtElems.trgScnVictim.length)
					{
					tempTarget =  new SSJTrgVictim(iWhoAmI, 
						SSJArtElems.trgScnVictim[tempRec.getValue()]);
					tempTarget.advanceState();
					artRef.drawTarget(iWhoAmI, tempTarget);
					}
				else
					{
					System.out.println("Unknown victim type: "+
						tempRec.getValue()+endStr);
					bState = STATE_ENDED;
					}
				break;
			case 'B':
				if (tempRec.getValue() < SSJArtElems.trgScnBonus.length)
					{
					tempTarget =  new SSJTrgBonus(iWhoAmI, 
						SSJArtElems.trgScnBonus[tempRec.getValue()]);
					tempTarget.advanceState();
					artRef.drawTarget(iWhoAmI, tempTarget);
					}
				else
					{
					System.out.println("Unknown bonus type: "+tempRec.getValue()+endStr);
					bState = STATE_ENDED;
					}
				break;
			default:
				System.out.println("Unknown target type: "+tempRec.getExtra()+endStr);
				bState = STATE_ENDED;
				
				} /* switch */
			break;
		case 'E':
			bState = STATE_ENDED;
			break;
		default:
			System.out.println("Unknown command: "+tempRec.getCommand()+endStr);
			bState = STATE_ENDED;
			}	/* switch */
		}
	break;
case STATE_TARGET:
	// Preset to 3, meaning no change, so a tick with no shot whose wait has not run out does
	// nothing.
	retCmd = 3;
	if (fShot == true)
		retCmd = tempTarget.advanceStateShot();
	else if (tempTarget.decreaseWait(iTimeIn) <= 0)
		retCmd = tempTarget.advanceState();
	
	switch (retCmd)
		{
	case 0:
		artRef.drawTarget(iWhoAmI, tempTarget);
		break;
	// The target has left: its door is erased, the door goes back to sleep, and its money is
	// reported.
	case 1:
		artRef.eraseDoor(iWhoAmI);
		bState = STATE_SLEEP;
		retCode = DRCMD_MONEY;	/* Money should be collected */
		iMoney = tempTarget.getMoney();	/* Now get it */
		break;
	// The state stays STATE_TARGET; a killer reports DRCMD_USERKILLED and any other type reports
	// DRCMD_USERDIE.
	case 2:
		if (tempTarget.ScenarioRef.bType == 'K')
			{
			/* user has died! */
			retCode = DRCMD_USERKILLED;
			}
		else	/* It was a victim */
			retCode = DRCMD_USERDIE;
		break;
	case 3:
		break;
	default:
		System.out.println("Unknown retCmd: "+retCmd+endStr);
		bState = STATE_ENDED;
		}
	break;
default:
	// An ended door returns 2, which is DRCMD_ENDED, on every later call.
	retCode = 2;	
	}
return(retCode);
}

/**
 * Returns the amount saved at the last DRCMD_MONEY result.
 */
public final int collectMoney()
{
return(iMoney);
}
}
