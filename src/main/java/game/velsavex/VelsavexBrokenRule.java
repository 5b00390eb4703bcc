package game.velsavex;

/**
 * Enum for Broken Rules.
 * 
 */
public enum VelsavexBrokenRule {
	/**
	 * Reasons a turn or declaration breaks the rules; UNSET means no rule applies.
	 */
	UNSET, TOO_LESS_POINTS, SHOULD_GIVE_COLOR, SHOULD_MAKE_IT;
}
