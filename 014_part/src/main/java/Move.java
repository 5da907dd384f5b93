/**
 * Holds one player's move as source and destination grid coordinates, with a copying constructor,
 * a step distance that counts diagonal moves as one, and a readable text form.
 */
public class Move
{
    public int player;
    public int fromX;
    public int fromY;
    public int toX;
    public int toY;

    Move( int p, int fx, int fy, int tx, int ty )
    {
        player = p;
        fromX = fx;
        fromY = fy;
        toX = tx;
        toY = ty;
    }

    /**
     * Origin is set to 0,0 and destination to -2,-2, so distance() on this move returns 2.
     */
    Move( int p )
    {
        player = p;
        fromX = 0;
        fromY = 0;
        toX = -2;
        toY = -2;
    }

    Move( Move m )
    {
        player = m.player;
        fromX = m.fromX;
        fromY = m.fromY;
        toX = m.toX;
        toY = m.toY;
    }

    static int distance( int fX, int fY, int tX, int tY )
    {
        // Larger of the two axis differences, for example (1,1) to (3,2) gives max(2,1) = 2.
        return Math.max( Math.abs( fX - tX ), Math.abs( fY - tY ) );
    }

    int distance()
    {
        return distance( fromX, fromY, toX, toY );
    }

    public String toString()
    {
        return new StringBuffer().append( "Player " ).append( player ).append( " moves from " ).append( fromX )
            .append( ", " ).append( fromY ).append( " to " ).append( toX ).append( ", " ).append( toY )
            .toString();
    }
}
