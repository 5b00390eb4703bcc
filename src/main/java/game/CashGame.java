/*
 * Immutable description of a paid table: game type, buy-in, rake and player count, fixed at
 * construction and printed by toString separated by bars.
 */
package game;

/**
 * This class represents a cash game.
 */
public final class CashGame {

	private final GameType gameType;
	private final Amount buyIn;
	private final Amount rake;
	private final int playerCount;
	

	public CashGame(final GameType gameType, final Amount buyIn, final Amount rake, 
			final int playerCount) {
		super();
		this.gameType = gameType;
		this.buyIn = buyIn;
		this.rake = rake;
		this.playerCount = playerCount;
	}

	public final GameType getGameType() {
		return gameType;
	}

	public final Amount getRake() {
		return rake;
	}

	public final Amount getBuyIn() {
		return buyIn;
	}


	public final int getPlayerCount() {
		return playerCount;
	}

	@Override
	public final String toString() {
		return "CashGame [" + gameType + "| " + buyIn + "|" + rake + "|" + playerCount + "]";
	}

}
