package game;

/**
 * This enum class contains all available currencies.
 */
public enum Currency {
	/** No currency.*/
	NONE,
	/** Bitcoin */
	BTC,
	/** Cre(d)its for virtual goods */
	CRE;

}
