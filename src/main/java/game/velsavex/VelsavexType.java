/*
 * Card ranks, each carrying its point value, from BUBE 2 to AS 11.
 */
package game.velsavex;

public enum VelsavexType {

	BUBE(2),
	DAME(3),
	KOENIG(4),
	ZEHN(10),
	AS(11);

	private int value;

	VelsavexType(final int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
