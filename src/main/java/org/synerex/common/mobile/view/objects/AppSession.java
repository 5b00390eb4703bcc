/*
 * Each field is volatile, so a value written on one thread is visible on others, but separate
 * calls are not atomic together. A reader can see a new game context with the old game id between
 * setCurrentGameContext and setCurrentGameId. Logging in sets the user id, login method, logged-in
 * flag, session id and credits through the setters.
 */
package org.synerex.common.mobile.view.objects;

import game.GameState;
import game.IGameContext;
import game.IPlayerState;

import model.User;

/**
 * The data of the app's session: the login form's values, the login state, the credits and the
 * game being played. The user id is also the local player's id in a training game, so it starts
 * empty rather than null.
 */
public class AppSession {

	private volatile String userId = "";
	private volatile String password;
	private volatile String email;
	private volatile String loginMethod;
	private volatile String server;
	private volatile boolean loggedIn;
	private volatile String sessionId;
	/**
	 * Set from the user's credits in the login answer; nothing here keeps it from going negative.
	 */
	private volatile int credits;
	private volatile int gameRequestedCredits;
	private volatile User user;
	private volatile String opponentName;
	/**
	 * The wildcard types accept any game's context, so a caller that needs a concrete game type
	 * must cast.
	 */
	private volatile IGameContext<? extends GameState, ? extends IPlayerState> currentGameContext;
	private volatile String currentGameId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setLoginMethod(String loginMethod) {
		this.loginMethod = loginMethod;
	}

	public String getServer() {
		return server;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getCredits() {
		return credits;
	}

	public void setCredits(int credits) {
		this.credits = credits;
	}

	public void setGameRequestedCredits(int gameRequestedCredits) {
		this.gameRequestedCredits = gameRequestedCredits;
	}

	/**
	 * Compares with >=, so 50 credits allow spending 50 but not 51; nothing is deducted here.
	 */
	public boolean canSpendCredits(int amount) {
		return credits >= amount;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getOpponentName() {
		return opponentName;
	}

	public void setOpponentName(String opponentName) {
		this.opponentName = opponentName;
	}

	public IGameContext<? extends GameState, ? extends IPlayerState> getCurrentGameContext() {
		return currentGameContext;
	}

	public void setCurrentGameContext(IGameContext<? extends GameState, ? extends IPlayerState> currentGameContext) {
		this.currentGameContext = currentGameContext;
	}

	public String getCurrentGameId() {
		return currentGameId;
	}

	public void setCurrentGameId(String currentGameId) {
		this.currentGameId = currentGameId;
	}
}
