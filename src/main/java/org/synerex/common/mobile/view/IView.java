package org.synerex.common.mobile.view;

import org.synerex.common.mobile.view.objects.IViewable;

public interface IView extends IViewable {
	void onHide();
	/**
	 * The flag is true when the view is shown again after the app returns from pause.
	 */
	void onShow(boolean returningToSaveFromPause);
}
