package org.synerex.common.mobile.view;

import org.synerex.common.mobile.view.objects.IViewable;

public interface IView extends IViewable {
	void onHide();
	/**
	 * The flag is true when the view is shown again for a changed screen resolution.
	 */
	void onShow(boolean isResolutionChange);
}
