/*
 * Velsavex game that starts in the INITIALIZED state with a non-cash setup of zero amounts, builds
 * player states through VelsavexPlayerState.newInstance and replaces its deck with a newly
 * shuffled one on each getNewCardDeck call.
 */
package game.velsavex;

import game.Amount;
import game.CashGame;
import game.Currency;
import game.Game;
import game.GameState;
import game.GameType;

import java.math.BigDecimal;

public final class VelsavexGame extends Game<VelsavexGameState, VelsavexPlayerState> {
	
	private VelsavexCardDeck cardDeck;
	
	/**
	 * Returns the deck from the last getNewCardDeck call, or null before the first.
	 */
	public VelsavexCardDeck getCardDeck() {
		return cardDeck;
	}
	
	public VelsavexGame() {
		gameState = new VelsavexGameState(GameState.State.INITIALIZED);
		cashGame = new CashGame(GameType.NON_CASH, new Amount(BigDecimal.ZERO, Currency.NONE), new Amount(BigDecimal.ZERO, Currency.NONE), 0);
	}
	
	@Override
	public VelsavexPlayerState newPlayerState() {
		return VelsavexPlayerState.newInstance();
	}
	
	public synchronized VelsavexCardDeck getNewCardDeck() {
		cardDeck = new VelsavexCardDeck();
		return cardDeck;
	}

}
