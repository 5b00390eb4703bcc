/*
 * Twenty cards of the Velsavex deck, five types in each of four colours; each card carries an
 * index from 0 to 19 in declaration order, a type that gives its point value, and a colour.
 */
package game.velsavex;

import java.util.Comparator;

	public enum VelsavexCard {
		
		KREUZ_BUBE(0, VelsavexType.BUBE, VelsavexColor.KREUZ),
		KREUZ_DAME(1, VelsavexType.DAME, VelsavexColor.KREUZ),
		KREUZ_KOENIG(2, VelsavexType.KOENIG, VelsavexColor.KREUZ),
		KREUZ_ZEHN(3, VelsavexType.ZEHN, VelsavexColor.KREUZ),
		KREUZ_AS(4, VelsavexType.AS, VelsavexColor.KREUZ),
		
		PIK_BUBE(5, VelsavexType.BUBE, VelsavexColor.PIK),
		PIK_DAME(6, VelsavexType.DAME, VelsavexColor.PIK),
		PIK_KOENIG(7, VelsavexType.KOENIG, VelsavexColor.PIK),
		PIK_ZEHN(8, VelsavexType.ZEHN, VelsavexColor.PIK),
		PIK_AS(9, VelsavexType.AS, VelsavexColor.PIK),
		
		KARO_BUBE(10, VelsavexType.BUBE, VelsavexColor.KARO),
		KARO_DAME(11, VelsavexType.DAME, VelsavexColor.KARO),
		KARO_KOENIG(12, VelsavexType.KOENIG, VelsavexColor.KARO),
		KARO_ZEHN(13, VelsavexType.ZEHN, VelsavexColor.KARO),
		KARO_AS(14, VelsavexType.AS, VelsavexColor.KARO),
		
		HERZ_BUBE(15, VelsavexType.BUBE, VelsavexColor.HERZ),
		HERZ_DAME(16, VelsavexType.DAME, VelsavexColor.HERZ),
		HERZ_KOENIG(17, VelsavexType.KOENIG, VelsavexColor.HERZ),
		HERZ_ZEHN(18, VelsavexType.ZEHN, VelsavexColor.HERZ),
		HERZ_AS(19, VelsavexType.AS, VelsavexColor.HERZ);

		private final int index;
		private final VelsavexType type;
		private final VelsavexColor color;

		VelsavexCard(int index, VelsavexType type, VelsavexColor color) {
			this.index = index;
			this.type = type;
			this.color = color;
		}

		public int getValue() {
			return type.getValue();
		}

		public int getIndex() {
			return index;
		}

		public VelsavexColor getColor() {
			return color;
		}

		public VelsavexType getType() {
			return type;
		}
		
		/**
		 * True for any two cards of the same colour, whatever their type.
		 */
		public boolean hasColor(VelsavexCard card) {
			return this.getColor() == card.getColor();
		}

		private class MyEnumComparator implements Comparator<VelsavexCard> {
			@Override
			public int compare(VelsavexCard o1, VelsavexCard o2) {
				// Returns 1 only for a strictly higher value and never 0; two Zehn cards of
				// different colours give -1 in both orders.
				return o1.getValue() > o2.getValue() ? 1 : -1;
			}
		}

		public int compare(VelsavexCard card) {
			// A new comparator is built on each call and compares this card against the argument.
			return (new MyEnumComparator()).compare(this, card);
		}
}
