package org.synerex.common.mobile.view.objects;

import android.graphics.Bitmap;

import org.synerex.common.mobile.view.IViewableInfo;

/**
 * A viewable drawn as a bitmap; the renderer draws its shadow image below it while it is lifted
 * (z render shadow above 0).
 */
public interface IViewableImage extends IViewable {
	/**
	 * Null until a shadow is set, in ViewableImage.
	 */
	Bitmap getShadowImage();
	/**
	 * Takes an info, not a bitmap; ViewableImage looks the bitmap up in the Cache.
	 */
	void setShadowImage(IViewableInfo shadowInfo);
}
