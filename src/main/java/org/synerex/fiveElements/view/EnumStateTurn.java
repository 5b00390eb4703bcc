/*
 * Turn states, each tied to a fixed integer id. getEnum maps an id back to its constant and throws
 * IllegalArgumentException for an unknown id.
 */
package org.synerex.fiveElements.view;

public enum EnumStateTurn {
	NEW_ROUND(-2),
	TUTORIAL_INFO(11),
	TUTORIAL_TURN(12);

	private final int id;

	private EnumStateTurn(int id) {
		this.id = id;
	}

	public static EnumStateTurn getEnum(int id) {
		for (EnumStateTurn stateTurn : EnumStateTurn.values()) {
			if (stateTurn.id == id) {
				return stateTurn;
			}
		}

		throw new IllegalArgumentException(EnumStateTurn.class.getName() + "; unbekannte id: " + id);
	}

}
