/*
 * Fixed English texts shown as game messages. The info view picks the ones for opponent actions by
 * declare type, and all seven are compile-time String constants.
 */
package org.synerex.velsavex.localization;

public class LocalizationConstants {

    public static final String FINISHED_DECLARED = "opponent has enough points";

    public static final String DECLARED_20 = "opponent calls 20";

    public static final String DECLARED_40 = "opponent calls 40";

    public static final String GETAUSCHT = "opponent traded atout";

    public static final String ZUGEDREHT = "opponent turnes down";

    public static final String SCHUSTER = "SCHUSTER!";

    public static final String SCHNEIDER = "SCHNEIDER!";

}
