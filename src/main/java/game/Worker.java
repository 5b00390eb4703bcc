/*
 * One callback that acts on a game state, player state and user id.
 */
package game;

public interface Worker<GS extends GameState, PS extends IPlayerState> {

	public void doWork(GS gamestate, PS playerState, String myUserId);
}
