/**
 * Reads one tape record from the parser: a command byte and an extra byte, each followed by one
 * skipped character, then an integer ended by a comma.
 */
public class SSJRecord
{
	byte bCommand, bExtra;
	int  iValue;

	public SSJRecord(MTXTParser p) 
	{
		p.skipSpaces();
		bCommand = p.getByte();		p.getChar();
		bExtra = p.getByte();		p.getChar();
		iValue = p.getInt(',');
	}

	public byte getCommand() { return bCommand; }
	public byte getExtra() { return bExtra; }
	public int getValue() { return iValue; }
	
	protected String paramString()
	{
		return "_Command=" + (char)bCommand + 
			   " _Extra=" + (char)bExtra +
			   " _Value=" + iValue;
	}
}
