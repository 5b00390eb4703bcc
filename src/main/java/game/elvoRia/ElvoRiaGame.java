/*
 * Game subclass for ElvoRia that adds per-game round bookkeeping: the first turn recorded in a
 * round, a running count of consecutive pat rounds and the stone of the last pat. Nothing here
 * resets these values; callers use the setters for that.
 */
package game.elvoRia;

import game.Game;
import game.GameState;

public class ElvoRiaGame extends Game<GameState, ElvoRiaPlayerState>
{
	private ElvoRiaGameTurn firstElvoRiaGameTurn;
	private int numberOfContinuingPatRounds = 0;
	private Stone lastPatStone = null;

	/**
	 * Creates a game in the INITIALIZED state.
	 */
	public ElvoRiaGame()
	{
		super();
		// Runs after super(), so this INITIALIZED state replaces any state the base constructor
		// set.
		this.gameState = new GameState(GameState.State.INITIALIZED);
	}

	@Override
	public ElvoRiaPlayerState newPlayerState()
	{
		return ElvoRiaPlayerState.getNewInstance();
	}

	public ElvoRiaGameTurn getFirstElvoRiaGameTurn()
	{
		return firstElvoRiaGameTurn;
	}

	public int getNumberOfContinuingPatRounds()
	{
		return numberOfContinuingPatRounds;
	}

	public Stone getLastPatStone()
	{
		return lastPatStone;
	}

	public void setLastPatStone(Stone lastPatStone)
	{
		this.lastPatStone = lastPatStone;
	}

	public void incrementNumberOfContinuingPatRounds()
	{
		this.numberOfContinuingPatRounds++;
	}

	public void setFirstElvoRiaGameTurn(ElvoRiaGameTurn elvoRiaGameTurn)
	{
		this.firstElvoRiaGameTurn = elvoRiaGameTurn;
	}

	/**
	 * Only way to reset the pat count, since incrementing has no bound.
	 */
	public void setNumberOfContinuingPatRounds(int numberOfContinuingPatRounds)
	{
		this.numberOfContinuingPatRounds = numberOfContinuingPatRounds;
	}
}
