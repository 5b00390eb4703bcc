/*
 * Identifies a move's game and player, so a context can route it.
 */
package game;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public interface IPlayerAction {

	public String getGameId();

	public String getPlayerId();
}
