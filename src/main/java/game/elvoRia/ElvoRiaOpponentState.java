/*
 * Immutable view one player has of the opponent, holding how many stones the opponent has, whether
 * the opponent has played this round, and which turn was played; Jackson builds it through the
 * annotated constructor.
 */
package game.elvoRia;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import game.IOpponentState;

/**
 * opponent state in elvoRia
 */
public class ElvoRiaOpponentState implements IOpponentState<ElvoRiaGameTurn>{
	private static final long serialVersionUID = 1L;
	private final int numberOfStones;
	private final boolean turnMade;
	/**
	 * Null while the round is open, even when turnMade is true; the round logic only fills it in
	 * once both turns have been evaluated.
	 */
	private final ElvoRiaGameTurn gameTurn;

	@JsonCreator
	public ElvoRiaOpponentState(@JsonProperty("numberOfStones") int numberOfStones, @JsonProperty("turnMade") boolean turnMade,
			@JsonProperty("gameTurn") ElvoRiaGameTurn gameTurn) {
		this.numberOfStones = numberOfStones;
		this.turnMade = turnMade;
		this.gameTurn = gameTurn;
	}

	/**
	 * Two states same if both have same amount of stones, same turn made flag and same game turn
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ElvoRiaOpponentState that = (ElvoRiaOpponentState) o;

		if (numberOfStones != that.numberOfStones) return false;
		if (turnMade != that.turnMade) return false;
		// Null-safe comparison, so two states with no turn yet compare equal.
		if (gameTurn != null ? !gameTurn.equals(that.gameTurn) : that.gameTurn != null) return false;

		return true;
	}

	@Override
	public ElvoRiaGameTurn getGameTurn() {
		return this.gameTurn;
	}

	public int getNumberOfStones() {
		return this.numberOfStones;
	}

	@Override
	public int hashCode() {
		int result = numberOfStones;
		result = 31 * result + (turnMade ? 1 : 0);
		// Uses the same three fields as equals, so equal states give equal hash codes.
		result = 31 * result + (gameTurn != null ? gameTurn.hashCode() : 0);
		return result;
	}

	@Override
	public boolean isTurnMade() {
		return this.turnMade;
	}

	@Override
	public String toString() {
		String msg = "numberOfStones:"+this.numberOfStones+" ";
		msg += "turnMade:"+this.turnMade+" ";
		if (gameTurn!=null){
			msg += "gameTurn:"+ this.gameTurn +" ";
		}
		return msg;
	}
}
