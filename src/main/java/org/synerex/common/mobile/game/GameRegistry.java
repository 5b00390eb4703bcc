package org.synerex.common.mobile.game;

import game.GameState;
import game.IPlayerState;

import org.synerex.fiveElements.ctrl.GameProviderElvoRia;
import org.synerex.velsavex.ctrl.GameProviderVelsavex;

public class GameRegistry {

	private GameRegistry() {
		/* empty */
	}

	/**
	 * Maps an app name to a new provider on each call; only "elvoRia" and "velsavex" are known, and
	 * the match is exact and case sensitive.
	 */
	public static GameProvider<? extends GameState, ? extends IPlayerState> getProvider(final String appName) {
		final GameProvider<?, ?> res;

		// A null app name throws NullPointerException here, not the IllegalArgumentException
		// below.
		if (appName.equals("elvoRia")) {
			res = new GameProviderElvoRia();
		} else if (appName.equals("velsavex")) {
			res = new GameProviderVelsavex();
		} else {
			throw new IllegalArgumentException("No game provider registered with name: " + appName);
		}

		return res;
	}
}
