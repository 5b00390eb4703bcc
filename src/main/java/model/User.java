/*
 * Holds a user's account and session data: name, game statistics, points, rank, credits, current
 * state and current space, game and opponent. Equality and hash use only the user name, so two
 * instances with the same name count as the same user, for example in a space's member list. Only
 * setUserState notifies registered property change listeners, unless told to skip; the other
 * setters notify no one. Cash game results change credits through incAmount and decAmount, which
 * act only on the CRE currency.
 */
package model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import game.Amount;
import game.CashGame;
import game.Currency;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.math.BigDecimal;

public class User implements Serializable {
    @JsonIgnore
    private static final long serialVersionUID = -6400135793260285404L;
    private String currentSpaceId;
    private String gameId;
    private int gameLost;
    private int gamePat;
    private int gameWon;
    private String oppUserName;
    @JsonIgnore
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private double points;
    private String userName;
    private UserState userState = UserState.UNDEFINED;

    private int gameRequestedCredits;
    /**
     * -1 marks rank and credits as not yet known; the no-argument constructor leaves them that
     * way.
     */
    private int rank = -1;
    private int credits = -1;

    public User() {
    }

    public User(String userName, double points, int gameWon, int gameLost, int gamePat, UserState userState,
                String currentSpaceId, String gameId, String oppUserName, int rank, int credits) {
        this.userName = userName;
        this.points = points;
        this.gameWon = gameWon;
        this.gameLost = gameLost;
        this.gamePat = gamePat;
        this.userState = userState;
        this.currentSpaceId = currentSpaceId;
        this.gameId = gameId;
        this.oppUserName = oppUserName;
        this.rank = rank;
        this.credits = credits;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public boolean canReceiveSpaceChatMessages() {
        // Only LOGGEDIN qualifies, so a user who is in a game or requesting one gets no space chat
        // messages.
        return (userState != null && userState.equals(UserState.LOGGEDIN));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        // Two users are equal when both names are null or the names are equal; every other field
        // is ignored.
        return !(userName != null ? !userName.equals(user.userName) : user.userName != null);
    }

    public String getCurrentSpaceId() {
        return currentSpaceId;
    }

    public String getGameId() {
        return gameId;
    }

    public int getGameLost() {
        return gameLost;
    }

    public int getGamePat() {
        return gamePat;
    }

    public int getGameWon() {
        return gameWon;
    }

    public String getOppUserName() {
        return oppUserName;
    }

    public int getGameRequestedCredits() {
        return gameRequestedCredits;
    }

    public void setGameRequestedCredits(int amount) {
        gameRequestedCredits = amount;
    }

    public double getPoints() {
        return points;
    }

    public int getRank() {
        return rank;
    }

    public int getCredits() {
        return credits;
    }

    public String getUserName() {
        return userName;
    }

    public UserState getUserState() {
        return userState;
    }

    @JsonIgnore
    public boolean hasGamesPlayed() {
        return (gameLost > 0 | gamePat > 0 | gameWon > 0);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal users share a hash code in hash-based
        // collections.
        return (userName != null ? userName.hashCode() : 0);
    }

    @JsonIgnore
    public boolean isLoggedIn() {
        // Four states count as logged in; BEINGCHALLENGED, the tourney states and UNDEFINED do
        // not.
        return userState != null && (userState.equals(UserState.LOGGEDIN) || userState.equals(UserState.INGAME) ||
                userState.equals(UserState.FBLOGININPROGRESS) || userState.equals(UserState.REQUESTINGGAME));
    }

    @JsonIgnore
    public boolean isInGame() {
        return (userState != null && userState.equals(UserState.INGAME));
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Clears location and state but keeps statistics, points and credits, and it fires no change
     * event.
     */
    public void resetState() {
        userState = UserState.UNDEFINED;
        currentSpaceId = null;
        gameId = null;
        oppUserName = null;
    }

    public void setCurrentSpaceId(String currentSpaceId) {
        this.currentSpaceId = currentSpaceId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameLost(int gameLost) {
        this.gameLost = gameLost;
    }

    public void setGamePat(int gamePat) {
        this.gamePat = gamePat;
    }

    public void setGameWon(int gameWon) {
        this.gameWon = gameWon;
    }

    public void setOppUserName(String oppUserName) {
        this.oppUserName = oppUserName;
    }

    public void setPoints(double points) {
        this.points = points;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    synchronized public void setUserState(UserState userState) {
        setUserState(userState, false);
    }

    /**
     * Null is rejected, so userState never becomes null through this method.
     */
    synchronized public void setUserState(UserState userState, boolean skipPropagation) {
        if (userState == null) {
            throw new IllegalArgumentException("userState must not be null!");
        }
        UserState oldUserState = this.userState;
        this.userState = userState;
        if (!skipPropagation) {
            // PropertyChangeSupport does not fire when the old and new states are equal, so
            // setting the same state twice notifies listeners only once.
            propertyChangeSupport.firePropertyChange("userState", oldUserState, userState);
        }
    }

    @Override
    public String toString() {
        return "User{" +
                "userName='" + userName + '\'' +
                ", points=" + points +
                ", gameWon=" + gameWon +
                ", gameLost=" + gameLost +
                ", gamePat=" + gamePat +
                ", userState=" + userState +
                ", currentSpaceId='" + currentSpaceId + '\'' +
                ", gameId='" + gameId + '\'' +
                ", oppUserName='" + oppUserName +
                ", gameRequestedCredits='" + gameRequestedCredits + '\'' +
                ", rank=" + rank +
                ", credits=" + credits +
                '}';
    }

    // buyIn * playerCount - rake
    public void setWinningAmount(CashGame cashGame) {
        // Example: buy-in 10 CRE, two players and rake 2 give 10 × 2 − 2 = 18, which adds 18
        // credits.
        BigDecimal pot = cashGame.getBuyIn().getAmount();

        pot = pot.multiply(new BigDecimal(cashGame.getPlayerCount()));
        pot = pot.subtract(cashGame.getRake().getAmount());
        incAmount(new Amount(pot, cashGame.getBuyIn().getCurrency()));
    }

    public void setLoosingAmount(CashGame cashGame) {
        // The loser loses exactly the buy-in, with no share of the rake.
        decAmount(cashGame.getBuyIn());
    }

    public void incAmount(Amount amount) {
        if (amount.getCurrency() == Currency.CRE) {
            // Other currencies are ignored, and intValue drops any fractional part.
            this.credits += amount.getAmount().intValue();
        }
    }

    public void decAmount(Amount amount) {
        if (amount.getCurrency() == Currency.CRE) {
            this.credits -= amount.getAmount().intValue();
            // Credits never go below zero here: 5 credits minus a 10 buy-in gives −5, which
            // becomes 0.
            this.credits = Math.max(this.credits, 0);
        }
    }
}
