 /**
  * Orders DoublePoint objects by y: compare casts both arguments and returns 1, 0 or -1 as a's y
  * is greater, equal or smaller.
  */
 class YComparer extends Comparer {

public void YComparer () {}

public int compare(Object a, Object b)    {
	DoublePoint pointA = (DoublePoint)a;
	DoublePoint pointB = (DoublePoint)b;

        if (pointA.y > pointB.y)
	{ return 1; }
	else
	{ if (pointA.y == pointB.y)
		{ return 0; }
	   else
		{ return -1; }
	}
}
}
