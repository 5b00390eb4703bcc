/*
 * Snapshot of one player's side: the stones still held, what is known about the opponent, and the
 * latest round result. The stone array and opponent state are final, so changes are made by
 * building a new instance and storing it in the game, either directly or through getClone, which
 * keeps stones and opponent but swaps the result. Several interface members inherited here return
 * null or do nothing. Jackson reads it through the annotated constructor.
 */
package game.elvoRia;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import game.IPlayerAction;
import game.IPlayerState;
import game.Inspectible;
import game.RoundResult;

import java.util.Arrays;

/**
 * Player state in elvoRia
 */
public class ElvoRiaPlayerState implements IPlayerState{
	private static final long serialVersionUID = 1L;
	/**
	 * getClone and getStones hand out this same array reference.
	 */
	private final Stone[] stones;
	private final ElvoRiaOpponentState opponentSate;
	/**
	 * The only mutable field, changed through setRoundResult.
	 */
	private RoundResult roundResult;

	/**
	 * Starts with every Stone constant, five in all, which matches the opponent count of 5 stones.
	 */
	public static ElvoRiaPlayerState getNewInstance(){
		return new ElvoRiaPlayerState(Stone.values(), new ElvoRiaOpponentState(5,false,null),
			RoundResult.UNSET);
	}

	@JsonCreator
	public ElvoRiaPlayerState(@JsonProperty("stones") Stone[] stones,
	                        @JsonProperty("opponentState") ElvoRiaOpponentState elvoRiaOpponentState, @JsonProperty("roundResult") RoundResult lastRoundResult) {
		this.stones = stones;
		this.opponentSate =elvoRiaOpponentState;
		this.roundResult = lastRoundResult;
	}

	/**
	 * compare two game states
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ElvoRiaPlayerState that = (ElvoRiaPlayerState) o;

		if (roundResult != that.roundResult) return false;
		if (opponentSate != null ? !opponentSate.equals(that.opponentSate) : that.opponentSate != null)
			return false;
		if (!Arrays.equals(stones, that.stones)) return false;

		return true;
	}

	/**
	 * get a additional equal player state
	 * @return the cloned state
	 */
	@JsonIgnore
	public ElvoRiaPlayerState getClone(){
		// Keeps the current round result.
		return getClone(roundResult);
	}

	public ElvoRiaPlayerState getClone(RoundResult lastRoundResult){
		return new ElvoRiaPlayerState(stones,opponentSate,lastRoundResult);
	}

	public ElvoRiaOpponentState getOpponentState() {
		// Serialized by Jackson as "opponentState", the name the constructor reads back.
		return getOpponentStates()[0];
	}

	@JsonIgnore
	public ElvoRiaOpponentState[] getOpponentStates() {
		// Wraps the single opponent in a new one-element array on each call; it is ignored by
		// Jackson so the opponent is written only once.
		return new ElvoRiaOpponentState[]{this.opponentSate};
	}

	public Stone[] getStones() {
		return stones;
	}

	@Override
	public int hashCode() {
		int result = stones != null ? Arrays.hashCode(stones) : 0;
		result = 31 * result + (opponentSate != null ? opponentSate.hashCode() : 0);
		result = 31 * result + roundResult.hashCode();
		return result;
	}

	@Override
	public void setOpponent(Inspectible opponent) {
		//not supported
	}

	@Override
	public String toString() {
		String msg = "stones:";
		if (stones!=null && stones.length>0) {
			for (Stone stone : stones){
				msg += stone.name()+" ";
			}
		} else {
			msg +="[]";
		}
		if (opponentSate!=null){
			msg+= " opponentstate:"+ opponentSate.toString();
		} else {
			msg+=" opponentstate:null";
		}
		msg+="lastRoundResult:"+roundResult;
		return msg;
	}

	@Override
	@JsonIgnore
	public Inspectible getInspectible() {
		return null;
	}

	@Override
	public Inspectible getOpponent() {
		return null;
	}

	@Override
	public RoundResult getRoundResult() {
		return roundResult;
	}

	@Override
	public void setGameTurn(IPlayerAction action) {
		// not supported
	}

	@Override
	public IPlayerAction getGameTurn() {
		return null;
	}

	@Override
	public void setRoundResult(RoundResult roundResult) {
		this.roundResult = roundResult;
	}

	@Override
	public IPlayerState newInstance(IPlayerState playerState) {
		return null;
	}
}
