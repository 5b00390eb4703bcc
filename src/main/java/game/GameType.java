package game;

/**
 * This enum class contains the possible game types.
 */
public enum GameType {
	/** Play for fun without awards.*/
	NON_CASH,
	/** Play for an money award.*/
	CASH,
	/** Play for virtual goods awards.*/
	CREDITS;
}
