import java.util.Vector;

public class SSJTape
{
	// -- Commands related to tape
	static final byte TPCMD_ENDTAPE 	= 'E';
	static final byte TPCMD_SLEEP 	= 'S';
	static final byte TPCMD_TARGET	= 'T';

	Vector vRecord;

	/**
	 * Parses records until one with command 'E', which is kept as the last element.
	 */
	public SSJTape(String sTapeScript)
	{
		MTXTParser p = new MTXTParser(sTapeScript);
		vRecord = new Vector(50, 10);
		SSJRecord r;
		do {
			r = new SSJRecord(p);
			vRecord.addElement(r); // the last record stored is the end-of-tape marker
		} while (r.getCommand() != TPCMD_ENDTAPE);
	}
	
	/**
	 * Valid indexes run 0 to size-1; elementAt throws beyond that.
	 */
	public SSJRecord getRecord(int iRecord)
	{
		return (SSJRecord)vRecord.elementAt(iRecord);
	}
	
}
