public class AtaxxPaul implements AtaxxPlayer
{
float goAwayCoef = 0.2f; // penalty per own piece next to the square left by a jump
float goNearCoef = 0.2f; // bonus per own piece next to the destination

AtaxxPaul()
{}

AtaxxPaul(float goAwayC, float goNearC)
{
  goAwayCoef = goAwayC;
  goNearCoef = goNearC;
}

/**
 * Higher is better. Each capture scores 1, each own neighbour of the destination adds goNearCoef,
 * and a clone adds 1. A jump subtracts goAwayCoef per own neighbour of the origin, and an edge
 * destination adds 0.05.
 */
float good(AtaxxBoard b, Move m)
{
  float near = 0, nearFrom = 0, enemy = 0, result;

  // Count own and enemy neighbors of the destination, and own neighbors of the origin
  for (int i = -1; i < 2; i++)
    for (int j = -1; j < 2; j++)
    {
      if (i != 0 || j != 0)
      {
        if (b.onBoard(m.toX + i, m.toY + j))
        {
          if (b.getSpot(m.toX + i, m.toY + j) == m.player)
            near++;
          if (b.isEnemy(m.player, m.toX + i, m.toY + j))
            enemy++;
        }
        if (b.onBoard(m.fromX + i, m.fromY + j) && b.getSpot(m.fromX + i, m.fromY + j) == m.player)
        	nearFrom++;
      }
    }

  // enemies captured, plus a bonus for staying near our own pieces
  result = enemy + goNearCoef * near;
  if (m.distance() > 1)
  {
    // a jump leaves an empty square next to our own pieces
    result -= nearFrom * goAwayCoef; 
  }
  else
  {
    result += 1.0f;
  }

  // slightly favor going to the side
  if (b.goingToWall(m))
    result += 0.05;

  return result;
}

public Move makeMove(AtaxxBoard b, int pid)
{
  // With the default coefficients, every move scores above this, so the first legal move is always
  // taken.
  float best = -42;
  Move m = new Move(pid), theMove = null;

  while (b.advanceLegalMove(m))
  {
    float result = good(b, m);

    // is this move better than what we've got so far?
    if (result > best)
    {
      best = result;
      // Copied because m keeps advancing.
      theMove = new Move(m);
    }
  }

  if (theMove == null)
    System.out.println("Uhoh..");
  return theMove;
}
}
