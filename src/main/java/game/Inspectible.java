/*
 * Exposes a submitted turn; JSON records the concrete class under "@class".
 */
package game;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public interface Inspectible {
	public IPlayerAction getGameTurn();
}
