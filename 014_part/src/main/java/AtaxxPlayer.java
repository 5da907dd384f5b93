/**
 * Classes named in the applet parameters are created through their no-argument constructor.
 */
public interface AtaxxPlayer
{
  // given the board state and the current player, return a move.
  
  public Move makeMove (AtaxxBoard board, int playerId);

}
