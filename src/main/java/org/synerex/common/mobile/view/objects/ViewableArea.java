package org.synerex.common.mobile.view.objects;

import org.synerex.common.mobile.view.IViewableInfo;

/**
 * An invisible area of the size of its info, used as a hit test (the table cards are dropped on).
 */
public class ViewableArea extends AbstractViewable
{
	public ViewableArea(IViewableInfo info, String name)
	{
		// The name is passed as the viewable, where images pass a bitmap and strings their text.
		super(info, name);
	}
}
