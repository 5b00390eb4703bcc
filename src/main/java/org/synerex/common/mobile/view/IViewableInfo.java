/*
 * Id, size and start position of a viewable; only the start coordinates can be changed after
 * creation.
 */
package org.synerex.common.mobile.view;

public interface IViewableInfo {

	/** The id of this viewable */
	String getId();

	int getHeight();

	int getWidth();

	int getXCoordinateStart();

	int getYCoordinateStart();

	void setXCoordinateStart(int x);

	void setYCoordinateStart(int y);
}
