/*
 * Shuffled deck of all twenty cards kept in a linked list whose first element is the atout.
 * changeAtout swaps that card for the Bube of its colour, and getPoints computes round points from
 * the opponent's score and trick count.
 */
package game.velsavex;

import game.AbstractCardDeck;
import game.Util;

import java.util.LinkedList;

	public class VelsavexCardDeck extends AbstractCardDeck<VelsavexCard> {
		
		/**
		 * Minimum of card which must be available to make some actions.
		 */
		public static final int MIN_CARDS_FOR_SOME_ACTION = 4;
		
		/**
		 * Velsavex score-threshold.
		 */
		private static final int SCORE_THRESHOLD = 32;
		
		public VelsavexCardDeck() {
			cards = new LinkedList<VelsavexCard>();
			VelsavexCard[] newDeck = VelsavexCard.values();
			// values() returns a fresh array, so shuffling it leaves the enum order untouched.
			Util.shuffleArray(newDeck);
			for (int i = 0; i < newDeck.length; i++) {
				cards.add(newDeck[i]);
			}
		}

		public VelsavexCard getAtout() {
			return cards.getFirst();
		}

		public VelsavexCard getAtoutBube() {
			// Builds the constant name from the colour name, so an atout of colour HERZ gives
			// HERZ_BUBE.
			return VelsavexCard.valueOf(getAtout().getColor() + "_" + VelsavexType.BUBE.name());
		}

		public void changeAtout() {
			VelsavexCard atoutBube = getAtoutBube();
			cards.removeFirst();
			cards.addFirst(atoutBube);
		}
		
		/**
		 * Gives 3 when the opponent scored nothing or made no tricks, otherwise 2 up to
		 * SCORE_THRESHOLD (32) and 1 above; for example, score 40 with 2 tricks gives 1.
		 */
		public int getPoints(int opponentScore, int numStiche) {
			if (opponentScore != 0) {
				if(numStiche != 0) {
					if (opponentScore <= SCORE_THRESHOLD) {
						return 2;
					} else {
						return 1;
					}
				}
			}
			return 3;
		}
		
		public int size() {
			return cards.size();
		}
		
		@Override
		public String toString() {
			return "CardDeck [, " + cards.size() + "]";
		}
}
