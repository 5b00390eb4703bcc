package game;

import java.io.Serializable;

/**
 * Interface to access functions for game logics relevant to players. Used for game core logic.
 * 
 */
public interface IPlayerState extends Serializable {

	public void setGameTurn(IPlayerAction gameTurn);

	public void setRoundResult(RoundResult roundResult);

	/**
	 * Opponents are reached only through Inspectible, which exposes nothing but their game turn.
	 */
	public void setOpponent(Inspectible opp);

	public RoundResult getRoundResult();

	public IPlayerAction getGameTurn();

	public Inspectible getOpponent();

	public Inspectible getInspectible();
	
	/**
	 * create a new instance of this type.
	 * 
	 * @return a new instance of this type
	 */
	IPlayerState newInstance(IPlayerState oldPlayerState);

}
