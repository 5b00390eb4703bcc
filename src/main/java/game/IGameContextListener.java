package game;

import java.io.Serializable;

/**
 * To be call back from the GameContext of a game server to update the user interface with the personal and public states of a player. This callback is started by the GameContext !
 * 
 */
public interface IGameContextListener<GS extends GameState, PS extends IPlayerState> extends Serializable {

	/**
	 * The listener extends Serializable, so its fields must be serializable too or be marked
	 * transient.
	 */
	void playerStateChanged(GS gameState, PS playerState);
}
