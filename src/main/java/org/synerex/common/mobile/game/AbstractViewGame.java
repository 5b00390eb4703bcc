/*
 * Base for a game's view: showing it does nothing by default, and each game must supply its
 * controller and a final exit.
 */
package org.synerex.common.mobile.game;

import org.synerex.common.mobile.ctrl.ICtrl;
import org.synerex.common.mobile.view.AbstractView;

public abstract class AbstractViewGame extends AbstractView {

	@Override
	public void onShow(boolean resolutionChange) {
	}
	
	public abstract void setCtrl(ICtrl ctrl);
	
	public abstract void reallyExitView();
}
