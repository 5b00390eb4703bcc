/*
 * Runs the app online with gameId() returning "elvoRia". The one test pages through the tutorial
 * and logs in, then waits for GameServer.BOT to show in the lobby and starts a game against it. It
 * plays one stone, waits for the round result, quits the game and then checks the credits shown in
 * the lobby.
 */
package org.synerex.fiveElements.view;

import static org.junit.Assert.assertTrue;

import gameserver.GameServer;

import org.junit.Test;
import org.synerex.common.android.OnlineDriver;
import org.synerex.common.mobile.view.lobby.ViewLobby;

/** The ElvoRia app online, against the game-server stand-in running ElvoRia games on loopback. */
public class ElvoRiaOnlineTest extends OnlineDriver {

	@Override
	protected String gameId() {
		return "elvoRia";
	}

	@Test
	public void aGameWithTheResidentPlayerGetsItsAnswerAndIsQuit() throws Exception {
		start();
		for (int i = 0; i < 8; i++) {
			tap(410, 755); // through the tutorial
		}
		tap(240, 355);
		tap(240, 410);
		assertTrue(waitFor(() -> activeView() instanceof ViewLobby && shows(GameServer.BOT), 10000));
		tap(240, 105);
		tap(196, 410);
		tap(170, 493);
		assertTrue(waitFor(() -> activeView() instanceof ViewGameElvoRia, 5000));
		drag(222, 583, 240, 400);
		assertTrue(waitFor(() -> shows("round won") || shows("round lost") || shows("draw"), 10000));
		tap(440, 40);
		tap(124, 434);
		// After the game is quit, the lobby shows 95 credits.
		assertTrue(waitFor(() -> activeView() instanceof ViewLobby && shows("credits  95"), 5000));
	}
}
