package org.synerex.common.mobile.view.gui;

import org.synerex.common.mobile.view.objects.IViewable;

public interface IButtonListener
{
	/** @param button the Button which was pressed */
	public void onButtonPressed(IViewable button);
}
