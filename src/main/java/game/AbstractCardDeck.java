/*
 * Base for a deck of any card type that deals from the end of a list, which a subclass must fill,
 * and logs each card dealt.
 */
package game;

import java.util.ArrayList;
import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractCardDeck<T> {

  protected static Logger log = LoggerFactory.getLogger(AbstractCardDeck.class);
  
	protected LinkedList<T> cards = null;

	public AbstractCardDeck() {
		log = LoggerFactory.getLogger(getClass().getSimpleName());
	}

	public T getCard() {
		final T card = cards.getLast();
		cards.removeLast();
		log.info("Dealing card: " + card);
		return card;
	}

	/**
	 * Cards come off the end, so dealing 2 from [a, b, c] returns [c, b]; asking for more than
	 * remain throws NoSuchElementException from getLast.
	 */
	public ArrayList<T> dealCards(final int count) {
		final ArrayList<T> newCards = new ArrayList<T>(count);
		for (int i = 0; i < count; i++) {
			newCards.add(getCard());
		}
		return newCards;
	}

	public boolean hasCards() {
		return (!cards.isEmpty());
	}
}
