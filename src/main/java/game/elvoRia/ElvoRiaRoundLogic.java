package game.elvoRia;

import game.Game;
import game.GameState;
import game.RoundLogicStrategy;
import game.RoundResult;

import util.GameContextUtilsStones;

/**
 * Standard logic to valid if a round is over or not.
 */
public class ElvoRiaRoundLogic
	implements RoundLogicStrategy<GameState,ElvoRiaPlayerState,ElvoRiaGameTurn>{



	/**
	 * evaluate a game turn within the current round
	 */
	@Override
	public void evaluate(ElvoRiaGameTurn gameTurn, Game<GameState,ElvoRiaPlayerState> game) {
		// Assumes the game is a ElvoRiaGame; any other Game fails with a ClassCastException.
		ElvoRiaGame elvoRiaGame = (ElvoRiaGame) game;
		// first Element in Round set
		if (elvoRiaGame.getFirstElvoRiaGameTurn()==null){
			elvoRiaGame.setFirstElvoRiaGameTurn(gameTurn);
			String firstPlayerId = gameTurn.getPlayerId(); //first player in round
			ElvoRiaPlayerState oldFirstPlayerGameState = game.getPlayerState(firstPlayerId);
			ElvoRiaOpponentState newPlayerOpponentState = new ElvoRiaOpponentState(
				game.getPlayerState(game.getOpponentId(firstPlayerId)).getStones().length, false,null); //waiting for response now
			ElvoRiaPlayerState newPlayerState = new ElvoRiaPlayerState(oldFirstPlayerGameState.getStones(),
				newPlayerOpponentState,oldFirstPlayerGameState.getRoundResult());
			game.addPlayerState(firstPlayerId,newPlayerState); // update
			String secondPlayerId = game.getOpponentId(firstPlayerId); // replying player in this round
			ElvoRiaPlayerState oldSecondPlayerGameState = game.getPlayerState(secondPlayerId);
			ElvoRiaOpponentState newSecondPlayerOpponentState = new ElvoRiaOpponentState(
				oldFirstPlayerGameState.getStones().length, true,null); //opponent has made his turn
			ElvoRiaPlayerState newSecondPlayerState = new ElvoRiaPlayerState(oldSecondPlayerGameState.getStones(),
				newSecondPlayerOpponentState,oldSecondPlayerGameState.getRoundResult());
			game.addPlayerState(secondPlayerId,newSecondPlayerState); // update
		} else { //second element in round set
			String firstPlayerId = elvoRiaGame.getFirstElvoRiaGameTurn().getPlayerId();
			ElvoRiaPlayerState oldFirstPlayerState = game.getPlayerState(firstPlayerId);
			String secondPlayerId = gameTurn.getPlayerId();
			ElvoRiaPlayerState oldSecondPlayerState = game.getPlayerState(secondPlayerId);
			// Same stone from both sides is a pat: no stones change hands.
			if (elvoRiaGame.getFirstElvoRiaGameTurn().getStone().equals(gameTurn.getStone())) {
				//same stone -> round pat! -> no stone exchange
				if (elvoRiaGame.getLastPatStone()!=null &&
					elvoRiaGame.getLastPatStone().equals(gameTurn.getStone())){
					elvoRiaGame.incrementNumberOfContinuingPatRounds(); //same stone another round pat ->
				} else {
					elvoRiaGame.setNumberOfContinuingPatRounds(1); //new cont. patrounds set to one as now one acturred
					elvoRiaGame.setLastPatStone(gameTurn.getStone()); //set new pate stone which made pat
				}
				// On the third pat in a row both players get all stones back and the pat count
				// resets.
				if (elvoRiaGame.getNumberOfContinuingPatRounds()>2){
					// 3 round pate in row -> new game initialized!!!
					ElvoRiaOpponentState firstOppState = new ElvoRiaOpponentState(5,
						true,gameTurn);
					elvoRiaGame.addPlayerState(firstPlayerId,new ElvoRiaPlayerState(Stone.values(),firstOppState, RoundResult.THREEXPAT));
					ElvoRiaOpponentState secondOppState = new ElvoRiaOpponentState(5,
						true,elvoRiaGame.getFirstElvoRiaGameTurn());
					elvoRiaGame.addPlayerState(secondPlayerId,new ElvoRiaPlayerState(Stone.values(),
						secondOppState,RoundResult.THREEXPAT));
					elvoRiaGame.setNumberOfContinuingPatRounds(0); //reset number of cat pat rounds
					elvoRiaGame.setLastPatStone(null);
				} else {
					ElvoRiaOpponentState firstOppState = new ElvoRiaOpponentState(oldSecondPlayerState.getStones().length,
						true,gameTurn);
					game.addPlayerState(firstPlayerId,new ElvoRiaPlayerState(oldFirstPlayerState.getStones(),
						firstOppState,RoundResult.ROUNDPAT));
					ElvoRiaOpponentState secondOppState = new ElvoRiaOpponentState(oldFirstPlayerState.getStones().length,
						true,elvoRiaGame.getFirstElvoRiaGameTurn());
					game.addPlayerState(secondPlayerId,new ElvoRiaPlayerState(oldSecondPlayerState.getStones(),
						secondOppState,RoundResult.ROUNDPAT));
				}
			} else if (elvoRiaGame.getFirstElvoRiaGameTurn().getStone().winsAgainst(gameTurn.getStone())){
				//first player wins against player 2
				Stone[] firstPlayerStones = oldFirstPlayerState.getStones();
				// The winner gains the winner stone's winsBack stone only if it doesn't hold it
				// already, so stones never repeat.
				if (!GameContextUtilsStones.containsStone(firstPlayerStones,
					elvoRiaGame.getFirstElvoRiaGameTurn().getStone().getWinsBack())) { //not already winsback'ed
					firstPlayerStones = GameContextUtilsStones.addStone(firstPlayerStones, elvoRiaGame.getFirstElvoRiaGameTurn().getStone().getWinsBack());
				}
				// The loser is about to lose one stone, so the winner sees the loser's count minus
				// 1.
				ElvoRiaOpponentState firstOppState = new ElvoRiaOpponentState(oldSecondPlayerState.getStones().length-1,
					true,gameTurn);
				elvoRiaGame.addPlayerState(firstPlayerId,new ElvoRiaPlayerState(firstPlayerStones,firstOppState,
					RoundResult.ROUNDWON));
				//set player2 stones
				Stone[] secondPlayerStones = oldSecondPlayerState.getStones();
				secondPlayerStones = GameContextUtilsStones.removeStone(secondPlayerStones,gameTurn.getStone());
				// Read after the winner's state is stored, so the count includes any stone just
				// won back.
				ElvoRiaOpponentState secondOppState = new ElvoRiaOpponentState(elvoRiaGame.getPlayerState(firstPlayerId).getStones().length,
					true,elvoRiaGame.getFirstElvoRiaGameTurn());
				elvoRiaGame.addPlayerState(secondPlayerId,new ElvoRiaPlayerState(secondPlayerStones, secondOppState,
					RoundResult.ROUNDLOOSE));
				// A decided round breaks any pat series.
				elvoRiaGame.setNumberOfContinuingPatRounds(0);
				elvoRiaGame.setLastPatStone(null); //reset pat tracking
			} else { //first player looses against player 2
				Stone[] secondPlayerStones = oldSecondPlayerState.getStones();
				if (!GameContextUtilsStones.containsStone(secondPlayerStones,gameTurn.getStone().getWinsBack())){ //not already winback'ed
					secondPlayerStones = GameContextUtilsStones.addStone(secondPlayerStones,gameTurn.getStone().getWinsBack());
				}
				ElvoRiaOpponentState secondOppState = new ElvoRiaOpponentState(oldFirstPlayerState.getStones().length-1,
					true,elvoRiaGame.getFirstElvoRiaGameTurn());
				elvoRiaGame.addPlayerState(secondPlayerId,new ElvoRiaPlayerState(secondPlayerStones,secondOppState,
					RoundResult.ROUNDWON));
				// set first player stones
				Stone[] firstPlayerStones = oldFirstPlayerState.getStones();
				firstPlayerStones = GameContextUtilsStones.removeStone(firstPlayerStones,elvoRiaGame.getFirstElvoRiaGameTurn().getStone());
				// Uses the updated winner array, so the count includes any stone won back.
				ElvoRiaOpponentState firstOppState = new ElvoRiaOpponentState(secondPlayerStones.length,
					true,gameTurn);
				elvoRiaGame.addPlayerState(firstPlayerId,new ElvoRiaPlayerState(firstPlayerStones, firstOppState,
					RoundResult.ROUNDLOOSE));
				elvoRiaGame.setLastPatStone(null);//reset pat tracking
				elvoRiaGame.setNumberOfContinuingPatRounds(0);
			}
			// Clearing the first turn is what makes the next turn start a new round.
			elvoRiaGame.setFirstElvoRiaGameTurn(null); //round over set first game turn .
			elvoRiaGame.setGameState(new GameState(GameState.State.ROUNDENDED));
		}
	}
}
