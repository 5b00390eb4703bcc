package game;

/*
 * This class is just a container for GameState, PlayerState and PlayerId
 */
public class States<GS extends GameState, PS extends IPlayerState> {

	/**
	 * The fields are final, so the holder never changes, though the states it references may.
	 */
	private final GS gameState;
	private final PS playerState;
	private final String playerId;

	public States(GS gameState, PS playerState, String playerId) {
		this.gameState = gameState;
		this.playerState = playerState;
		this.playerId = playerId;
	}

	public GS getGameState() {
		return gameState;
	}

	public PS getPlayerState() {
		return playerState;
	}

	public String getPlayerId() {
		return playerId;
	}
}
