/**
 * Reads a tape or scenario line from left to right. Reading past its end throws, so a tape
 * without its end record fails instead of being read for ever.
 */
public class MTXTParser
{
String sText;
int iPos;

public MTXTParser(String sText)
{
this.sText = sText;
iPos = 0;
}

public void skipSpaces()
{
while ( (iPos < sText.length()) && (sText.charAt(iPos) <= ' ') )
	iPos++;
}

/* The next char, also used to step over a separator */
public char getChar()
{
MAssert.notFalse(iPos < sText.length(), "Unexpected end of: "+sText);
return(sText.charAt(iPos++));
}

public byte getByte()
{
return((byte)getChar());
}

/* An optional '-' and digits up to delim, which is read too */
public int getInt(char delim)
{
int iEnd = sText.indexOf(delim, iPos);
MAssert.notFalse(iEnd >= 0, "'"+delim+"' expected in: "+sText);
int iValue = Integer.parseInt(sText.substring(iPos, iEnd));
iPos = iEnd+1;
return(iValue);
}
}
