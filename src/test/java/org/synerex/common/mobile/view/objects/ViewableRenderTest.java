package org.synerex.common.mobile.view.objects;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.synerex.common.android.AppDriver;
import org.synerex.common.android.Renderer;
import org.synerex.common.mobile.view.AbstractView;
import org.synerex.common.mobile.view.ViewableInfosGui;
import org.synerex.common.mobile.view.gui.Button;

public class ViewableRenderTest extends AppDriver {

	private IViewable pressed;

	/** A view with an image, a text and a button on the image: Renderer draws all three, the button gets its press. */
	@Test
	public void rendererDrawsViewablesAndButtonGetsDownAndUp() throws Exception {
		start();
		Renderer renderer = Renderer.getInstance();
		AbstractView view = new AbstractView() {
			@Override
			public void onShow(boolean returningToSaveFromPause) {
			}
		};
		Bitmap red = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ViewableImage image = new ViewableImage(ViewableInfosGui.GAME_LOGO, red);
		image.setXY(20, 20);
		view.addChild(image);
		ViewableString text = new ViewableString(ViewableInfosGui.DEFAULT_VIEW_INFO, "hello", 40);
		text.setTextColor(Color.GREEN);
		text.setXY(300, 200);
		view.addChild(text);
		Button button = new Button(40, 40, "press", null);
		button.setListener(b -> pressed = b);
		view.addChild(button);

		Bitmap screen = Bitmap.createBitmap(renderer.getResScaled(renderer.getVirtualWidth()),
				renderer.getResScaled(renderer.getVirtualHeight()), Bitmap.Config.ARGB_8888);
		renderer.setCanvas(new Canvas(screen));
		view.onDraw(renderer);

		assertEquals(Color.RED, pixel(screen, renderer, 30, 110));
		assertTrue("text", contains(screen, renderer, 300, 200 - 40, text.getWidth(), 40, Color.GREEN));
		assertTrue("button label", contains(screen, renderer, button.getXRender(), button.getYRender(),
				button.getWidth(), button.getHeight(), Color.WHITE));

		int x = button.getXRender() + button.getWidth() / 2;
		int y = button.getYRender() + button.getHeight() / 2;
		view.onTouchEventDown(x, y);
		view.onTouchEventMove(x + 1, y);
		view.onTouchEventUp(x + 1, y);
		assertSame(button, pressed);
	}

	private static int pixel(Bitmap screen, Renderer renderer, int x, int y) {
		return screen.getPixel(renderer.getResScaled(x), renderer.getResScaled(y));
	}

	private static boolean contains(Bitmap screen, Renderer renderer, int x, int y, int w, int h, int color) {
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++)
				if (pixel(screen, renderer, i, j) == color)
					return true;
		return false;
	}
}
