package game;

/**
 * 
 * for Round End and Game End
 * 
 */
public enum RoundResult {
	/**
	 * UNSET means the round has not been evaluated yet. AIBotPlayer acts only on ROUNDWON.
	 */
	UNSET, // Result of current round not evaluated yet
	ROUNDLOOSE, ROUNDWON,
	GAMEROUNDLOOSE,
	GAMEROUNDWON,
	GAMELOOSE, GAMEWON, 
	ROUNDPAT, // Result during continues PAT 
	THREEXPAT // Game closed due to continues PAT
}
