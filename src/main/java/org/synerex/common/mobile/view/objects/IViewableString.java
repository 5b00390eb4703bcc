package org.synerex.common.mobile.view.objects;

/**
 * A viewable drawn as text; its y render coordinate is the text baseline.
 */
public interface IViewableString extends IViewable {
	int getTextSize();
	void setTextSize(int size);
	/**
	 * Returns the flag as set; ViewableString returns the argument.
	 */
	boolean setDropShadow(boolean dropShadow);
	boolean getDropShadow();
	void setTextColor(int color);
	int getTextColor();
	void centerOnScreenX();
}
