 /**
  * Orders DoublePoint objects by x: compare casts both arguments and returns 1, 0 or -1 as a's x
  * is greater, equal or smaller.
  */
 class XComparer extends Comparer {

public void XComparer () {}

public int compare(Object a, Object b)    {
	DoublePoint pointA = (DoublePoint)a;
	DoublePoint pointB = (DoublePoint)b;

        if (pointA.x > pointB.x)
	{ return 1; }
	else
	{ if (pointA.x == pointB.x)
		{ return 0; }
		else { return -1; }
	}
}
}
