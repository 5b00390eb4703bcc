/*
 * Holds the per-round Velsavex state on top of GameState: the trump card, a deck card count, the
 * play mode, and a snapshot of the opponent's score and stitch count taken by turnDown.
 * createInitialState builds the starting value, and newInstance(VelsavexGameState) copies every
 * field into a new object. isTurnedDown is derived from turnedDownByPlayerId alone, so a turn-down
 * counts only once turnDown has been called with a non-null player id. equals and hashCode both
 * combine the superclass result with the same six own fields, so equal states hash alike.
 */
package game.velsavex;

import com.fasterxml.jackson.annotation.JsonIgnore;

import game.GameState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Game state for one Velsavex round on top of the shared GameState, adding the trump card, the
 * deck count, the play mode and a snapshot of the opponent taken when the deck is turned down.
 */
public class VelsavexGameState extends GameState {
	private static final Logger log = LoggerFactory.getLogger(VelsavexGameState.class);

	public enum Mode {
	    ROOKIE, NORMAL, PROFI
    }

	private VelsavexCard atout;
	private int cardDeckCardCount;
	private int scoreOpponentWhenTurnedDown;
	/**
	 * Null means the deck has not been turned down; isTurnedDown reads only this field.
	 */
	private String turnedDownByPlayerId;
	private Mode mode;
    private int numSticheOpponentWhenTurnedDown;

    public static GameState newInstance() {
		return createInitialState();
	}

    /**
     * Leaves every field at its Java default (null trump, mode and player, 0 counts), unlike
     * createInitialState, which uses -1 and ROOKIE.
     */
    public VelsavexGameState() {
    }

	public VelsavexGameState(State state) {
        super(state);
	}

    public VelsavexGameState(String playerToTurn, State state) {
        super(playerToTurn, state);
    }

	/**
	 * The inherited fields are set first through the two-argument constructor; countUndraw becomes
	 * cardDeckCardCount.
	 */
	public VelsavexGameState(String playerToTurn, State state, VelsavexCard atout, int countUndraw,
								 int scoreOpponentWhenTurnedDown, String turnedDownByPlayerId, Mode mode, int numSticheOpponent) {
		this(playerToTurn, state);
		this.atout = atout;
		this.cardDeckCardCount = countUndraw;
		this.scoreOpponentWhenTurnedDown = scoreOpponentWhenTurnedDown;
		this.turnedDownByPlayerId = turnedDownByPlayerId;
        this.mode = mode;
        this.numSticheOpponentWhenTurnedDown = numSticheOpponent;
	}


    @Override
    public int hashCode() {
        final int prime = 31;
        // Each own field folds in as result = 31 * result + value, null counting as 0; if
        // super.hashCode() were 1 and all own fields null or 0, the result would be 31 to the
        // sixth power, 887503681.
        int result = super.hashCode();
        result = prime * result + ((atout == null) ? 0 : atout.hashCode());
        result = prime * result + cardDeckCardCount;
        result = prime * result + ((mode == null) ? 0 : mode.hashCode());
        result = prime * result + numSticheOpponentWhenTurnedDown;
        result = prime * result + scoreOpponentWhenTurnedDown;
        result = prime * result + ((turnedDownByPlayerId != null) ? turnedDownByPlayerId.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Checking null first means super.equals is only ever called with a non-null object.
        if(obj == null) {
            return false;
        } else if(this == obj) {
            return true;
        } else if(!super.equals(obj)) {
            return false;
        } else if(getClass() != obj.getClass()) {
            return false;
        } else {
            VelsavexGameState other = (VelsavexGameState) obj;
            // The trump card and the mode are enum constants, so comparing them by reference
            // compares their values.
            if (this.atout == other.atout && this.cardDeckCardCount == other.cardDeckCardCount
                && this.mode == other.mode && this.numSticheOpponentWhenTurnedDown == other.numSticheOpponentWhenTurnedDown
                    && this.scoreOpponentWhenTurnedDown == other.scoreOpponentWhenTurnedDown && (this.turnedDownByPlayerId == null ?
                    other.turnedDownByPlayerId == null : this.turnedDownByPlayerId.equals(other.turnedDownByPlayerId))) {
                // turnedDownByPlayerId was compared with equals, two nulls counting as equal.
                return true;
            }
            return false;
        }
    }

    public static VelsavexGameState createInitialState() {
		// Counts and the snapshot start at -1 and the turn-down player is null, so isTurnedDown is
		// false.
		return new VelsavexGameState(null, State.INITIALIZED, null, -1, -1, null, Mode.ROOKIE, -1);
	}

	/**
	 * Reads only the argument, never this object, so it copies any given state.
	 */
	public VelsavexGameState newInstance(VelsavexGameState gameState) {
		return new VelsavexGameState(gameState.playerIdToTurn, gameState.state, gameState
				.atout, gameState.cardDeckCardCount, gameState.scoreOpponentWhenTurnedDown,
				gameState.turnedDownByPlayerId, gameState.mode, gameState.numSticheOpponentWhenTurnedDown);
	}

	public int getCardDeckCardCount() {
		return cardDeckCardCount;
	}

	public void setCardDeckCardCount(int cardDeckCardCount) {
		this.cardDeckCardCount = cardDeckCardCount;
	}

    public VelsavexCard getAtout() {
        return atout;
    }

    public void setAtout(VelsavexCard atout) {
        this.atout = atout;
    }

    /**
     * Calls hasColor on the stored trump, so the trump must have been set; the initial state
     * leaves it null.
     */
    public boolean isAtout(VelsavexCard card) {
        return this.atout.hasColor(card);
    }


	public String getTurnedDownByPlayerId() {
		return turnedDownByPlayerId;
	}

	public void setTurnedDownByPlayerId(String turnedDownByPlayerId) {
		this.turnedDownByPlayerId = turnedDownByPlayerId;
	}
	
	/**
	 * Kept out of JSON because it is derived from turnedDownByPlayerId, whose own getter already
	 * exposes it.
	 */
	@JsonIgnore
	public boolean isTurnedDown() {
		return this.turnedDownByPlayerId != null;
	}

	public int getScoreOpponentWhenTurnedDown() {
		return scoreOpponentWhenTurnedDown;
	}

	public void setScoreOpponentWhenTurnedDown(int scoreWhenDownTurned) {
		this.scoreOpponentWhenTurnedDown = scoreWhenDownTurned;
	}

	/**
	 * Snapshots the opponent before recording who turned down: an opponent at 33 points with 2
	 * stitches leaves 33 and 2 in the snapshot fields. A later call overwrites them, and a null
	 * playerId stores the snapshot while isTurnedDown stays false.
	 */
	public void turnDown(String playerId, VelsavexPlayerState playerStateOpponent) {
		this.numSticheOpponentWhenTurnedDown = playerStateOpponent.getNumStiche();
		this.scoreOpponentWhenTurnedDown = playerStateOpponent.getScore();
		this.turnedDownByPlayerId = playerId;
	}

    public int getNumSticheOpponentWhenTurnedDown() {
        return numSticheOpponentWhenTurnedDown;
    }

    public void setNumSticheOpponentWhenTurnedDown(int numStiche) {
        this.numSticheOpponentWhenTurnedDown = numStiche;
    }

    public Mode getMode() {
        return this.mode;
    }

	@Override
	public String toString() {
		return "[State: "+state+"\n"+
                       "    cardDeckCardCount: "+cardDeckCardCount+"\n" +
                       "    mode: "+mode+"\n"+
				       "    playerIdToTurn: "+playerIdToTurn+", atout: "+atout+"\n" +
				       "    turnedDownByPlayerId: "+ turnedDownByPlayerId+"\n" +
				       "    scoreOpponentWhenTurnedDown: "+scoreOpponentWhenTurnedDown+"\n" +
                       "    numSticheOpponentWhenTurnedDown: "+numSticheOpponentWhenTurnedDown +"]";
	}

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
