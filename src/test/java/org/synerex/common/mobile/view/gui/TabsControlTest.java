package org.synerex.common.mobile.view.gui;

import static org.junit.Assert.*;

import org.junit.Test;
import org.synerex.common.android.AppDriver;

public class TabsControlTest extends AppDriver {

	/** A new width, as the lobby sets it when shown again: calcDims splits it among the tab buttons. */
	@Test
	public void calcDimsLaysTheButtonsOutForTheNewWidth() throws Exception {
		start();
		TabsControl tabs = new TabsControl(0, 10, 480, new TabInfo[] { new TabInfo("players", null, null, 0),
				new TabInfo("rankings", null, null, 1) });
		// At width 300 the two buttons are 145 wide each and the second starts at x 148; the 480
		// given at construction must no longer count.
		tabs.setWidth(300);
		tabs.calcDims();
		assertEquals(145, tabs.buttons[0].getWidth());
		assertEquals(148, tabs.buttons[1].getXRender());
		assertEquals(145, tabs.buttons[1].getWidth());
	}
}
