package game.velsavex;

import game.Inspectible;

 /**
  * Read access to a Velsavex player's figures and last game turn.
  */
 public interface VelsavexInspectible extends Inspectible {
    VelsavexGameTurn getGameTurn();
    int getNumStiche();
    int getScore();
    int getCardCount();
    int getGameScore();    
    int getGameScoreInARow();
}
