/*
 * Keeps an in-memory log of game snapshots, one entry per addEntry call, in call order.
 */
package game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Records the game and player states of a game run.
 */
public class GameRun {

	List<GameRunEntry> entryList = new ArrayList<GameRunEntry>();

	public void addEntry(final GameState gameState, final Collection<IPlayerState> iPlayerStates) {
		// Only the list is new; the game and player state objects are shared, so later changes to
		// them also show in earlier entries.
		final List<IPlayerState> copiedPlayerStates = new ArrayList<IPlayerState>();
		for (final IPlayerState iPlayerState : iPlayerStates) {
			copiedPlayerStates.add(iPlayerState);
		}

		entryList.add(new GameRunEntry(gameState, copiedPlayerStates));
	}

	public List<GameRunEntry> getEntryList() {
		return entryList;
	}

	public class GameRunEntry {
		
		final GameState gameState;
		final List<IPlayerState> iPlayerStates;

		public GameRunEntry(final GameState gameState, final List<IPlayerState> iPlayerStates) {
			this.gameState = gameState;
			this.iPlayerStates = iPlayerStates;
		}

	}
}
