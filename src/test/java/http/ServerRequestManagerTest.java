package http;

import static org.junit.Assert.*;

import org.junit.Test;

/** Lobby and game-state polls: every 2 s while the server answers them, every 10 s while it does not. */
public class ServerRequestManagerTest {

	@Test
	public void pollsEveryTwoSecondsWhileAnsweredElseEveryTen() {
		ServerRequestManager manager = new ServerRequestManager(80, "127.0.0.1", "/game_server/");
		long now = System.currentTimeMillis();
		// The argument is the last poll time. A response 2095 ms old still counts as answered (2 s
		// step); at 2200 ms the step is 10 s.
		manager.lastResponseTime = now - 2095;
		assertFalse(manager.isTimeForNextPoll(now - 1900));
		assertTrue(manager.isTimeForNextPoll(now - 2100));
		manager.lastResponseTime = now - 2200;
		assertFalse(manager.isTimeForNextPoll(now - 2100));
		assertTrue(manager.isTimeForNextPoll(now - 10000));
	}
}
