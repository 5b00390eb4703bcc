/*
 * Holds fixed app settings; only GAME_ID is read at class load, from the game.id system property,
 * falling back to velsavex.
 */
package org.synerex.common.android;

public class AppConfig {
	public static final boolean SHOW_STATUS_BAR = true;
	public static final boolean SHOW_FPS = true;
	public static final long BACKGROUND_SCROLL_SPEED_MS = 152000;
	public static final long TARGET_FRAME_MS = 10;
	public static final boolean SHOW_ADS = false;
	public static String GAME_ID = System.getProperty("game.id", "velsavex");
	public static final long SERVER_TIMEOUT_MS = 50000;
}
