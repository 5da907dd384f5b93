// Plays the first legal move it finds.
class AtaxxMoron implements AtaxxPlayer
{
  
public Move makeMove(AtaxxBoard b, int pid)
{
  Move m = new Move(pid);
  
  // With no legal move, m is still returned, left wherever the search stopped.
  if (b.advanceLegalMove(m) == false)
    System.out.println("Uh.. AtaxxMoron asked to make move, no poss.");

  return m;
}

}
