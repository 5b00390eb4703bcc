package org.synerex.common.mobile.view.objects;

import android.graphics.Bitmap;

import org.synerex.common.android.Cache;
import org.synerex.common.mobile.view.IViewableInfo;

/**
 * A bitmap at the position of its info. When the info gives no size, the size is the bitmap's.
 */
public class ViewableImage extends AbstractViewable implements IViewableImage
{
	private Bitmap shadowImage = null;

	public ViewableImage(IViewableInfo info, Bitmap bitmap)
	{
		super(info, bitmap);
		this.alpha = 255;
		calcSize();
	}

	/**
	 * Changes the image (a card turned to another face) without moving it.
	 */
	public void setImageInfoAndBitmap(IViewableInfo info)
	{
		// The new info's size is taken first; calcSize falls back to the bitmap's only when both
		// are 0.
		this.imageInfo = info;
		this.viewable = Cache.getInstance().get(info);
		this.width = info.getWidth();
		this.height = info.getHeight();
		calcSize();
	}

	private void calcSize()
	{
		Bitmap bitmap = (Bitmap) viewable;
		// Example: info 0x0 with a 64x96 bitmap gives 64x96; info 64x0 stays 64x0.
		if (width == 0 && height == 0 && bitmap != null) {
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}
		// The draw size is reset to the size here.
		drawWidth = width;
		drawHeight = height;
	}

	@Override
	public Bitmap getShadowImage()
	{
		return shadowImage;
	}

	@Override
	public void setShadowImage(IViewableInfo shadowInfo)
	{
		// The bitmap is looked up once here, not on every draw.
		this.shadowImage = Cache.getInstance().get(shadowInfo);
	}
}
