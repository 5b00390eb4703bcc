/*
 * Lets a caller count the selectable variants of a background and look up each variant's name by
 * index.
 */
package org.synerex.common.mobile.view.background;

public interface IViewBackground  {
	public int getNumBackgrounds();
	public String getBackgroundName(int index);
}
