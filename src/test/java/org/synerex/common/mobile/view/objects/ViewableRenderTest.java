/*
 * Checks the viewable classes against real bitmaps and touch input: what Renderer draws, the press
 * a button gets, timed fade and rotate actions, deep copies of children, list row hit-testing,
 * message box width and masked text input. Each test calls start() first. pixel and contains take
 * virtual coordinates and scale them into the bitmap with getResScaled, so positions in the checks
 * use the same units as setXY.
 */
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
import org.synerex.common.mobile.view.gui.ListView;
import org.synerex.common.mobile.view.gui.MessageBox;
import org.synerex.common.mobile.view.gui.TextInput;

public class ViewableRenderTest extends AppDriver {

	/**
	 * Written by the button listener in the first test; stays null until a press reaches it.
	 */
	private IViewable pressed;

	/** A view with an image, a text and a button on the image: Renderer draws all three, the button gets its press. */
	@Test
	public void rendererDrawsViewablesAndButtonGetsDownAndUp() throws Exception {
		start();
		Renderer renderer = Renderer.getInstance();
		// An anonymous AbstractView with an empty onShow is enough to hold children and pass on
		// draws and touches.
		AbstractView view = new AbstractView() {
			@Override
			public void onShow(boolean isResolutionChange) {
			}
		};
		// A solid red 200 by 100 bitmap placed at 20,20; the point 30,110 is expected to fall
		// inside it.
		Bitmap red = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ViewableImage image = new ViewableImage(ViewableInfosGui.GAME_LOGO, red);
		image.setXY(20, 20);
		view.addChild(image);
		// The text check searches the band from y 160 to 200, the 40 rows above the y given to
		// setXY.
		ViewableString text = new ViewableString(ViewableInfosGui.DEFAULT_VIEW_INFO, "hello", 40);
		text.setTextColor(Color.GREEN);
		text.setXY(300, 200);
		view.addChild(text);
		Button button = new Button(40, 40, "press", null);
		button.setListener(b -> pressed = b);
		view.addChild(button);

		// The bitmap is sized to the virtual screen after scaling, so every scaled coordinate of
		// the view falls inside it.
		Bitmap screen = Bitmap.createBitmap(renderer.getResScaled(renderer.getVirtualWidth()),
				renderer.getResScaled(renderer.getVirtualHeight()), Bitmap.Config.ARGB_8888);
		renderer.setCanvas(new Canvas(screen));
		view.onDraw(renderer);

		assertEquals(Color.RED, pixel(screen, renderer, 30, 110));
		assertTrue("text", contains(screen, renderer, 300, 200 - 40, text.getWidth(), 40, Color.GREEN));
		assertTrue("button label", contains(screen, renderer, button.getXRender(), button.getYRender(),
				button.getWidth(), button.getHeight(), Color.WHITE));

		// Press at the button's centre, then move by one pixel and release there: a small move
		// must still count as a press.
		int x = button.getXRender() + button.getWidth() / 2;
		int y = button.getYRender() + button.getHeight() / 2;
		view.onTouchEventDown(x, y);
		view.onTouchEventMove(x + 1, y);
		view.onTouchEventUp(x + 1, y);
		assertSame(button, pressed);
	}

	/** A fade in after a second and a rotation of half a second run to their ends. */
	@Test
	public void timedActionsRunToTheirEnds() throws Exception {
		start();
		ViewableImage image = new ViewableImage(ViewableInfosGui.GAME_LOGO, null);
		image.setAlpha(0);
		image.actionFadeIn(1);
		// The fade has finished only when updateActions returns true and alpha has reached 255.
		assertTrue(waitFor(() -> image.updateActions() && image.getAlpha() == 255, 4000));
		image.actionRotate(0.5f);
		// Right after the rotation starts, updateActions returns false; the following wait needs
		// it to turn true once the half second is over.
		assertFalse(image.updateActions());
		assertTrue(waitFor(() -> image.updateActions(), 2000));
	}

	/** A view copied with its children: a copied child put on top reorders the copy, not the original. */
	@Test
	public void copiedChildReordersTheCopy() throws Exception {
		start();
		Node original = new Node();
		original.addChild(new Node());
		original.addChild(new Node());
		// The copy is made through Node's copying constructor. putOnTop moves the copied first
		// child to the end of the copy's list, while the original still has its two children.
		Node copy = (Node) original.deepCopy();
		IViewable first = copy.childViewables.get(0);
		IViewable second = copy.childViewables.get(1);
		first.putOnTop();
		assertEquals(java.util.Arrays.asList(second, first), copy.childViewables);
		assertEquals(2, original.childViewables.size());
	}

	/**
	 * A minimal AbstractViewable whose deepCopy calls the copying constructor of AbstractViewable.
	 */
	private static class Node extends AbstractViewable {
		Node() {
		}

		Node(Node node) {
			super(node);
		}

		@Override
		public IViewable deepCopy() {
			return new Node(this);
		}
	}

	/** A list with its own line spacing: a tap on the sixth row selects the sixth item. */
	@Test
	public void listViewRowsUseTheGivenLineSpacing() throws Exception {
		start();
		ListView list = new ListView(0, 0, 300, 400, 4, 19);
		for (int i = 0; i < 10; i++) {
			list.add("p" + i, null, null, i, true);
		}
		// A one-element array, because the lambda can only write into an effectively final holder.
		String[] selected = new String[1];
		list.setListener(id -> selected[0] = id);
		// Works out to 10 + 5 × 23 + 11 = 136: five rows of 19 plus 4 lie below the offset of 10,
		// so the tap lands 11 into the sixth row, item p5.
		int y = 10 + 5 * (19 + 4) + 11;
		list.onTouchEventDown(100, y);
		list.onTouchEventUp(100, y);
		assertEquals("p5", selected[0]);
	}

	/** A box reserving width keeps its width when laid out again. */
	@Test
	public void messageBoxWithReservedWidthKeepsItsWidth() throws Exception {
		start();
		// The instance initializer of the anonymous subclass sets reserveAdditionalWidth and runs
		// calcDims before the width is read. setText and setYRender must then leave that width
		// unchanged.
		MessageBox box = new MessageBox("hello", MessageBox.BUTTONS_OK) {
			{
				reserveAdditionalWidth = 50;
				calcDims();
			}
		};
		int width = box.getWidth();
		box.setText("hello");
		box.setYRender(100);
		assertEquals(width, box.getWidth());
	}

	/** A field given a text and then masked draws asterisks. */
	@Test
	public void maskedTextInputDraws() throws Exception {
		start();
		Renderer renderer = Renderer.getInstance();
		renderer.setCanvas(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		// There is no assertion: the test passes if drawing the masked field throws nothing.
		TextInput field = new TextInput(10, 10, "secret", null, null, "", "", 1, 16);
		field.setDrawAsterix(true);
		field.onDraw(renderer);
	}

	private static int pixel(Bitmap screen, Renderer renderer, int x, int y) {
		return screen.getPixel(renderer.getResScaled(x), renderer.getResScaled(y));
	}

	/**
	 * Scans every pixel in the w by h rectangle and stops at the first one of the colour. A width
	 * or height of zero or less gives false.
	 */
	private static boolean contains(Bitmap screen, Renderer renderer, int x, int y, int w, int h, int color) {
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++)
				if (pixel(screen, renderer, i, j) == color)
					return true;
		return false;
	}
}
