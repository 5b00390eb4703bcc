/*
 * Read view of an opponent: its submitted turn and whether it has moved.
 */
package game;

import java.io.Serializable;

public interface IOpponentState<T extends IPlayerAction> extends Serializable {
	public T getGameTurn();

	public boolean isTurnMade();

}
