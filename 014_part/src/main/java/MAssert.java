/**
 * Checks a condition and fails loudly: the message is printed and a RuntimeException stops the
 * caller.
 */
public class MAssert
{
public static void notNull(Object o)
{
notNull(o, "Null object");
}

public static void notNull(Object o, String msg)
{
notFalse(o != null, msg);
}

public static void notFalse(boolean f)
{
notFalse(f, "Assertion failed");
}

public static void notFalse(boolean f, String msg)
{
if (!f)
	{
	System.out.println("MAssert: "+msg);
	throw new RuntimeException(msg);
	}
}
}
