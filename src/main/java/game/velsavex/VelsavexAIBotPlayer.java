/*
 * Bot that plays Velsavex by reacting to game-context notifications; gameFound must have run
 * before the bot sends any action, because setPlayerAction uses the stored context and game id.
 * Each playerStateChanged call first checks that it is the bot's turn. At a round start it prefers
 * declaring tauschen, then 40, then 20. Otherwise turn picks a card after a random pause and
 * submits it as a game turn. Cards seen since the last initialised state are recorded only to log
 * which cards the opponent may still hold.
 */
package game.velsavex;

import game.GameException;
import game.IGameContext;
import game.IGameContextListener;
import game.Util;
import game.velsavex.VelsavexGameTurn.VelsavexAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stupid but should be working bot-player for Velsavex.
 */
public class VelsavexAIBotPlayer implements IGameContextListener<VelsavexGameState, VelsavexPlayerState> {
	
	private static final Logger log = LoggerFactory.getLogger(VelsavexAIBotPlayer.class);
	
	private IGameContext<VelsavexGameState, VelsavexPlayerState> gameContext;
	
	private String gameId;
	
	/**
	 * Copy of the last non-refresh state the bot acted on, so a refresh can restore it.
	 */
	private VelsavexGameState oldGameState;
	
	/**
	 * Cards played so far in the current round, both the opponent's and the bot's own.
	 */
	private ArrayList<VelsavexCard> cards = new ArrayList<VelsavexCard>();
	
	private final String playerId;

	public VelsavexAIBotPlayer(String playerId) {
		this.playerId = playerId;
	}
	
	public void gameFound(IGameContext<VelsavexGameState, VelsavexPlayerState> gameContext, String gameId) {
		this.gameContext = gameContext;
		this.gameId = gameId;
	}

	@Override
	public void playerStateChanged(VelsavexGameState gameState, VelsavexPlayerState playerState) {
		
		log.info("" + playerId + ": " + gameState.getState());
		
		// Only these four states can lead to an action; every other notification is ignored.
		if (!(gameState.isInitialized() || gameState.isRoundStarted() || gameState.isNextPlayer() || gameState.isRefresh())) {
			return;
		}
		// A new game round deals a new deck, so the cards seen before are forgotten.
		if (gameState.isInitialized()) {
			cards.clear();
		}
		
		// The turn check comes after the reset above, so the record is cleared even when the
		// opponent moves first.
		if (!playerId.equals(gameState.getPlayerIdToTurn())) {
			log.info("Not my turn: " + gameState.getPlayerIdToTurn());
			return;
		}
		
		VelsavexInspectible opponent = playerState.getOpponent();
		VelsavexGameTurn opponentGameTurn = opponent.getGameTurn();
		// After the opponent declares tauschen or zudrehen, the bot sends nothing and waits for
		// the next notification.
		if (opponentGameTurn != null) {
			if (opponentGameTurn.getActionType() == VelsavexAction.DECLARE_TAUSCHEN) {
				log.info(opponentGameTurn.getPlayerId() + " declared tauschen. Nothing to do.");
				return;
			} else if(opponentGameTurn.getActionType() == VelsavexAction.DECLARE_ZUDREHEN) {
				log.info(opponentGameTurn.getPlayerId() + " declared zudrehen. Nothing to do.");
				return;
			}
		}
		
		// On a refresh, the incoming state takes the saved state value, so the checks below treat
		// it like the state last acted on.
		if (gameState.isRefresh() && oldGameState != null) {
			gameState.setState(oldGameState.getState());
		} else {
			oldGameState = gameState.newInstance(gameState);
		}
		
		if (gameState.isRoundStarted()) {
			// Tauschen needs the atout Bube, more than MIN_CARDS_FOR_SOME_ACTION (4) cards left in
			// the deck and a deck not turned down; with exactly 4 cards left it is not declared.
			if (playerState.hasAtoutBube(gameState.getAtout()) && gameState.getCardDeckCardCount() > VelsavexCardDeck.MIN_CARDS_FOR_SOME_ACTION && !gameState.isTurnedDown()) {
				log.info("Sending ACTION_DECLARE_TAUSCHEN.");
				setPlayerAction(null, VelsavexAction.DECLARE_TAUSCHEN);
				return;
			} else {
				// A 40 is checked before a 20, and the first card of the first pair found is sent.
				ArrayList<ArrayList<VelsavexCard>> fourty = playerState.get40(gameState.getAtout());
				ArrayList<ArrayList<VelsavexCard>> twenty = playerState.get20(gameState.getAtout());
				
				if (!fourty.isEmpty()) {
					log.info("Sending ACTION_DECLARE_40.");
					setPlayerAction(fourty.get(0).get(0), VelsavexAction.DECLARE_40);
					return;
				} else if(!twenty.isEmpty()) {
					log.info("Sending ACTION_DECLARE_20.");
					setPlayerAction(twenty.get(0).get(0), VelsavexAction.DECLARE_20);
					return;
				}
			}
		}
		turn(gameState, playerState);
	}
	
	private void turn(VelsavexGameState gameState, VelsavexPlayerState playerState) {
		log.info("Waiting.");
		// The pause ranges from 1000 to 4999, since nextInt(4000) yields 0 to 3999.
		Util.sleep((new Random().nextInt(4000) + 1000));
		log.info("Turning.");
		
		VelsavexInspectible opponent = playerState.getOpponent();
		VelsavexCard cardToPlay = null;
		// must is false only when nobody has turned the deck down and cards remain; for example, a
		// deck count of 0 makes it true.
		boolean must = gameState.getTurnedDownByPlayerId() == null && gameState.getCardDeckCardCount() != 0 ? false : true;
		VelsavexCard atout = gameState.getAtout();
		VelsavexCard opponentCard = null;
		
		if (opponent != null && opponent.getGameTurn() != null) {
			logValidCards(gameState, playerState);
			
			opponentCard = opponent.getGameTurn().getCard();
			
			VelsavexCard colorCard = null;
			
			cards.add(opponentCard);
			
			// cardToPlay becomes the first same-colour card of strictly higher value; colorCard
			// holds the last same-colour card checked before the loop stops.
			for (VelsavexCard card : playerState.getCards()) {
				if (card.hasColor(opponentCard)) {
					colorCard = card;
					if (card.compare(opponentCard) > 0) {
						cardToPlay = card;
						break;
					}
				}
			}
			
			// Following colour without beating is chosen only when must is set.
			if (cardToPlay == null && colorCard != null && must) {
				cardToPlay = colorCard;
			}
			
			// The bot trumps with its lowest atout-coloured card when the opponent's card is worth
			// more than a Koenig, its own lowest card is worth at least a Zehn, or must is set.
			if (cardToPlay == null && (opponentCard.getValue() > VelsavexType.KOENIG.getValue() || playerState.minCard(atout).getValue() >= VelsavexType.ZEHN.getValue() || must)) {
				cardToPlay = playerState.minCardWithColor(atout.getColor());
			}
		}
		
		if (cardToPlay == null) {
			// Leading under must plays the highest card; every other remaining case plays the
			// lowest card.
			if (must && opponentCard == null) {
				cardToPlay = playerState.maxCard();
			} else {
				cardToPlay = playerState.minCard(atout);
			}
		}
		
		cards.add(cardToPlay);
		
		logPossibleOpponentCards(gameState, playerState);
		setPlayerAction(cardToPlay, VelsavexAction.GAMETURN);
	}
	
	private void setPlayerAction(VelsavexCard cardToPlay, VelsavexAction actionType) {
		try {
			log.info("playerId: " + playerId + ", cardToPlay: " + cardToPlay + ", actionType: " + actionType);
			// A rejected action is only logged, so the bot acts again only on a later
			// notification.
			gameContext.setPlayerAction(new VelsavexGameTurn(gameId, playerId, cardToPlay, actionType));
		} catch (GameException e) {
			log.error(e.getMessage());
		}
	}
	
	/**
	 * Starts from all 20 cards, then removes the cards seen, the bot's own hand and, while the
	 * deck is not empty, the face-up atout.
	 */
	private ArrayList<VelsavexCard> getPossibleOpponentCards(VelsavexGameState gameState, VelsavexPlayerState playerState) {
		ArrayList<VelsavexCard> possible = new ArrayList<VelsavexCard>(Arrays.asList(VelsavexCard.values()));
		possible.removeAll(cards);
		possible.removeAll(playerState.getCards());
		if(gameState.getCardDeckCardCount() > 0) {
			possible.remove(gameState.getAtout());
		}
		return possible;
	}
	
	public void logPossibleOpponentCards(VelsavexGameState gameState, VelsavexPlayerState playerState) {
		String stringCards = "";
		for (VelsavexCard card : getPossibleOpponentCards(gameState, playerState)) {
			stringCards += card.toString() + " ";
		}
		log.info("Possible Opponent Cards: " + stringCards.trim().replaceAll(" ", "|"));
	}
	
	public void logValidCards(VelsavexGameState gameState, VelsavexPlayerState playerState) {
		String stringCards = "";
		
		// Reads the opponent's game turn card, so this is called only when the opponent has
		// played.
		for (VelsavexCard card : playerState.validCards(gameState.getCardDeckCardCount() > 0, gameState.isTurnedDown(), playerState.getOpponent().getGameTurn().getCard(), gameState.getAtout())) {
			stringCards += card.toString() + " ";
		}
		log.info("Valid Cards: " + stringCards.trim().replaceAll(" ", "|"));
	}

}
