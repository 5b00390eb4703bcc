/*
 * A single player's move in a round, carrying the played stone and tagged with GAMETURN_ACTION;
 * the no-argument constructor and setter allow the fields to be filled in after construction.
 */
package game.elvoRia;

import game.IPlayerAction;

/**
 * The Game Turn of one player at one Round
 */
public class ElvoRiaGameTurn extends ElvoRiaBasePlayerAction implements IPlayerAction{

	private Stone stone;

	public ElvoRiaGameTurn() {
	}

	public ElvoRiaGameTurn(String gameId, Stone stone, String playerId) {
		super(gameId,playerId,GAMETURN_ACTION);
		this.stone = stone;
	}

	public Stone getStone() {
		return stone;
	}

	@Override
	public String toString() {
		return "ElvoRiaGameTurn{" +
			"player=" + getPlayerId() + ", stone=" + stone +
			'}';
	}

	public void setStone(Stone stone) {
		this.stone = stone;
	}
}
