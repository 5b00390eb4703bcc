/*
 * Pairs a BigDecimal value with a Currency, both fixed in the constructor; toString prints the
 * value, a space, then the currency.
 */
package game;

import java.math.BigDecimal;

/**
 * An amount of money in one currency; immutable.
 */
public final class Amount {

	private final BigDecimal amount;
	private final Currency currency;

	public Amount(final BigDecimal amount, final Currency currency) {
		this.amount = amount;
		this.currency = currency;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public Currency getCurrency() {
		return currency;
	}

	@Override
	public String toString() {
		return amount + " " + currency;
	}
}
