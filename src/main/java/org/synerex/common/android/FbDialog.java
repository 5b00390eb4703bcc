package org.synerex.common.android;

import org.synerex.common.mobile.view.AbstractView;

/**
 * The Facebook login: the active view while the sign-in runs.
 */
public class FbDialog extends AbstractView {

	private final StartActivity activity;

	public FbDialog(StartActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onShow(boolean isResolutionChange) {
	}

	public void show() {
	}

	public void startFBLogin() {
	}
}
