/*
 * Keeps the options in one lazily built instance. The constructor starts from the defaults (sound
 * on, normal speed, background 0) and replaces each with its stored config value when there is
 * one. Setters change memory only; saveSettings writes all three keys and then the file.
 */
package org.synerex.common.mobile.ctrl;

import org.synerex.common.android.OSServices;

/**
 * The player's options: sound, animation speed and background, kept in the app's config file.
 */
public class Settings {

	/**
	 * Multiplies the move times of the animations, so SLOW has the largest value.
	 */
	public enum AnimSpeed {
		/**
		 * A 400 ms move takes 600 ms at SLOW and 200 ms at FASTER.
		 */
		ANIM_SPEED_MULT_SLOW(1.5F), ANIM_SPEED_MULT_NORMAL(1.0F), ANIM_SPEED_MULT_FAST(0.7F), ANIM_SPEED_MULT_FASTER(0.5F);

		private final float value;

		private AnimSpeed(float value) {
			this.value = value;
		}
	}

	private static Settings instance;

	private boolean soundOn = true;
	private AnimSpeed animSpeedMultiplier = AnimSpeed.ANIM_SPEED_MULT_NORMAL;
	private int backgroundIndex = 0;

	private Settings() {
		OSServices os = OSServices.getInstance();
		// A missing key keeps its default. parseBoolean reads any text other than "true", in any
		// case, as false, while a bad speed name or a non-numeric index throws from valueOf or
		// parseInt.
		if (os.getConfigVal("soundOn") != null) {
			soundOn = Boolean.parseBoolean(os.getConfigVal("soundOn"));
		}
		if (os.getConfigVal("animSpeed") != null) {
			animSpeedMultiplier = AnimSpeed.valueOf(os.getConfigVal("animSpeed"));
		}
		if (os.getConfigVal("backgroundIndex") != null) {
			backgroundIndex = Integer.parseInt(os.getConfigVal("backgroundIndex"));
		}
	}

	public static synchronized Settings getInstance() {
		if (instance == null) {
			instance = new Settings();
		}
		return instance;
	}

	public void saveSettings() {
		OSServices os = OSServices.getInstance();
		os.setConfigVal("soundOn", String.valueOf(soundOn));
		// The constant's name is stored because valueOf reads names back.
		os.setConfigVal("animSpeed", animSpeedMultiplier.name());
		os.setConfigVal("backgroundIndex", String.valueOf(backgroundIndex));
		os.writeConfig();
	}

	public boolean isSoundOn() {
		return soundOn;
	}

	public void setSoundOn(boolean soundOn) {
		this.soundOn = soundOn;
	}

	public AnimSpeed getAnimSpeedMultiplier() {
		return animSpeedMultiplier;
	}

	public void setAnimSpeedMultiplier(AnimSpeed animSpeedMultiplier) {
		this.animSpeedMultiplier = animSpeedMultiplier;
	}

	public float getAnimSpeedMultiplierVal() {
		return animSpeedMultiplier.value;
	}

	public int getBackgroundIndex() {
		return backgroundIndex;
	}

	public void setBackgroundIndex(int backgroundIndex) {
		this.backgroundIndex = backgroundIndex;
	}
}
