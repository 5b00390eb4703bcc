/*
 * A scrollable list widget that draws a stretchable nine-part image frame and, inside a clipped
 * area, one row per item with a left text column, an optional right-aligned column and an optional
 * smaller second line. Touch down, move, up and out events update shared scroll state: a drag
 * moves scrollY directly, while a release either selects the tapped row or sets scrollTargetY from
 * the flick speed. Each onDraw then eases scrollY toward scrollTargetY and draws only the rows
 * that can be visible. Row geometry depends on lineHeight, which calcDims or setTwoLineItems must
 * compute before any scrolling or drawing math runs. Item text may carry inline color tags that
 * are stripped when measuring and interpreted when drawing.
 */
package org.synerex.common.mobile.view.gui;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.synerex.common.android.Cache;
import org.synerex.common.android.IRenderer;
import org.synerex.common.android.Renderer;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.ViewableInfosGui;
import org.synerex.common.mobile.view.objects.AbstractViewable;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.common.mobile.view.objects.ViewableImage;

public class ListView extends AbstractViewable {

	private static final String TAG = ListView.class.getSimpleName();

	private IListViewListener listener = null;

	/**
	 * Both constructors overwrite this value; the five-argument constructor passes 29.
	 */
	private int textSize = 25;

	private final int textSizeLine2 = 19;

	private final int interItemLineSpacing = 2;

	private int lineSpacing = 9;

	private boolean twoLineItems = false;

	/**
	 * Pixel offset of the content's top edge. A drag may push it down to -lineHeight or up to one
	 * lineHeight past the scroll limit; after release, easing brings it back to the clamped
	 * target.
	 */
	private int scrollY = 0;

	/**
	 * True between touch down and release; onDraw skips easing while it is set, so the finger
	 * alone drives scrollY.
	 */
	private boolean userIsScrolling = false;

	private int scrollTargetY = 0;

	/**
	 * lastY gives the per-event delta for dragging; startY gives the total travel that tells a tap
	 * from a flick.
	 */
	private int lastY, startY;

	/**
	 * Time of touch down, used to turn total travel into a flick speed in pixels per second.
	 */
	private long touchTime = 0;

	/**
	 * Frame time of the previous onDraw. On the first frame the elapsed time is large, but
	 * min(1.0, 2 * elapsed) caps the easing step at the full distance.
	 */
	private long lastUpdateTime = 0;

	/**
	 * Milliseconds over which a fading item's alpha ramps from 0 to 255.
	 */
	private float fadingInDuration = 1200;

	public class Item {

		public String column1, column2, column3;

		public String column1Line2, column2Line2, column3Line2;

		public int id;

		public boolean active = true;

		public boolean selected = false;

		public boolean fadingIn = false;

		public long fadingInTime;

		/**
		 * fadingIn is never cleared; onDraw keeps computing alpha from fadingInTime and clamps it
		 * at 255 once the duration has passed.
		 */
		public void fadeIn() {
			fadingIn = true;
			fadingInTime = System.currentTimeMillis();
		}

		public Item(String column1, String column2, String column3, int id,
				boolean active) {
			this(column1, column2, column3, null, null, null, id, active, false);
		}

		public Item(String column1, String column2, String column3, int id,
				boolean active, boolean selected) {
			this(column1, column2, column3, null, null, null, id, active,
					selected);
		}

		public Item(String column1, String column2, String column3,
				String column1Line2, String column2Line2, String column3Line2,
				int id, boolean active, boolean selected) {
			this.column1 = column1;
			this.column2 = column2;
			this.column3 = column3;
			this.column1Line2 = column1Line2;
			this.column2Line2 = column2Line2;
			this.column3Line2 = column3Line2;
			this.id = id;
			this.active = active;
			this.selected = selected;
		}

	};

	/**
	 * Row i starts at content offset i * lineHeight. addWrapping and onDraw synchronize on lock
	 * while touching this list.
	 */
	private final List<Item> items = new ArrayList<Item>();

	/**
	 * Row chosen by the last tap. onDraw highlights it, along with any item whose own selected
	 * flag is set.
	 */
	private Item selectedItem = null;

	/**
	 * Vertical pitch of one row. For example, textSize 29 and lineSpacing 9 give 38 px, or 29 + 2
	 * + 19 + 9 = 59 px in two-line mode.
	 */
	private int lineHeight;

	private boolean selectable = true;

	private Object lock = new Object();

	public ViewableImage partTopLeft, partTopCenter, partTopRight;

	public ViewableImage partCenterLeft, partCenterCenter, partCenterRight;

	public ViewableImage partBottomLeft, partBottomCenter, partBottomRight;

	private final ViewableImage selectedItemBack;

	/**
	 * Uses a text size of 29.
	 */
	public ListView(int xRender, int posY, int width, int height, int lineSpacing) {
		this(xRender, posY, width, height, lineSpacing, 29);
	}

	public ListView(int xRender, int posY, int width, int height,
			int lineSpacing, int textSize) {
		super(xRender, posY, width, height, null);
		this.textSize = textSize;
		this.lineSpacing = lineSpacing;

		Cache cache = Cache.getInstance();

		partTopLeft = new ViewableImage(ViewableInfosGui.LIST_VIEW_TOP_LEFT,
				cache.get(ViewableInfosGui.LIST_VIEW_TOP_LEFT));
		partTopLeft.setVisible(true);
		partTopCenter = new ViewableImage(
				ViewableInfosGui.LIST_VIEW_TOP_CENTER,
				cache.get(ViewableInfosGui.LIST_VIEW_TOP_CENTER));
		partTopCenter.setVisible(true);
		partTopRight = new ViewableImage(ViewableInfosGui.LIST_VIEW_TOP_RIGHT,
				cache.get(ViewableInfosGui.LIST_VIEW_TOP_RIGHT));
		partTopRight.setVisible(true);

		partCenterLeft = new ViewableImage(
				ViewableInfosGui.LIST_VIEW_CENTER_LEFT,
				cache.get(ViewableInfosGui.LIST_VIEW_CENTER_LEFT));
		partCenterLeft.setVisible(true);
		partCenterCenter = new ViewableImage(
				ViewableInfosGui.LIST_VIEW_CENTER_CENTER,
				cache.get(ViewableInfosGui.LIST_VIEW_CENTER_CENTER));
		partCenterCenter.setVisible(true);
		partCenterRight = new ViewableImage(
				ViewableInfosGui.LIST_VIEW_CENTER_RIGHT,
				cache.get(ViewableInfosGui.LIST_VIEW_CENTER_RIGHT));
		partCenterRight.setVisible(true);

		partBottomLeft = new ViewableImage(
				ViewableInfosGui.LIST_VIEW_BOTTOM_LEFT,
				cache.get(ViewableInfosGui.LIST_VIEW_BOTTOM_LEFT));
		partBottomLeft.setVisible(true);
		partBottomCenter = new ViewableImage(
				ViewableInfosGui.LIST_VIEW_BOTTOM_CENTER,
				cache.get(ViewableInfosGui.LIST_VIEW_BOTTOM_CENTER));
		partBottomCenter.setVisible(true);
		partBottomRight = new ViewableImage(
				ViewableInfosGui.LIST_VIEW_BOTTOM_RIGHT,
				cache.get(ViewableInfosGui.LIST_VIEW_BOTTOM_RIGHT));
		partBottomRight.setVisible(true);

		selectedItemBack = new ViewableImage(
				ViewableInfosGui.LIST_VIEW_SELECTED_ITEM_BACK,
				cache.get(ViewableInfosGui.LIST_VIEW_SELECTED_ITEM_BACK));
		selectedItemBack.setVisible(true);

		// Must run after every frame part is created, because it reads their image sizes.
		calcDims();

		setVisible(true);
	}

	/**
	 * Lays out the nine-part frame: corners keep their image sizes at the box corners, and edge
	 * and center pieces stretch across the space between the corner images. Each resScaleAdjust
	 * value is the rounding gap between scaling the end coordinate and scaling start and length
	 * separately. Adding it lets a stretched piece reach exactly where the scaled opposite piece
	 * begins.
	 */
	public void calcDims() {
		Renderer rend = Renderer.getInstance();

		int centerWidth = getWidth() - partTopLeft.getWidth()
				- partTopRight.getWidth();
		int centerX = this.getXRender() + partTopLeft.getWidth();
		int resScaleAdjustX = rend.getResScaled(centerX + centerWidth)
				- (rend.getResScaled(centerX) + rend.getResScaled(centerWidth));

		partTopLeft.setXY(this.getXRender(), this.getYRender());
		partTopCenter.setXY(this.getXRender() + partTopLeft.getWidth(),
				this.getYRender());
		partTopCenter.setDrawWidth(centerWidth + resScaleAdjustX);

		partTopRight.setXY(this.getXRender() + getWidth()
				- partTopRight.getWidth(), this.getYRender());

		// The middle and bottom rows reuse the top corners' widths for their horizontal placement.
		int centerY = this.getYRender() + partTopLeft.getHeight();

		int centerHeight = getHeight() - partTopLeft.getHeight()
				- partBottomLeft.getHeight();

		int resScaleAdjust = rend.getResScaled(centerY + centerHeight)
				- (rend.getResScaled(centerY) + rend.getResScaled(centerHeight));

		partCenterLeft.setXY(this.getXRender(), centerY);
		partCenterLeft.setDrawHeight(centerHeight + resScaleAdjust);

		partCenterCenter.setXY(this.getXRender() + partTopLeft.getWidth(),
				centerY);
		partCenterCenter.setDrawWidth(centerWidth + resScaleAdjustX);
		partCenterCenter.setDrawHeight(centerHeight + resScaleAdjust);

		partCenterRight.setXY(this.getXRender() + (getWidth())
				- (partTopRight.getWidth()), centerY);
		partCenterRight.setDrawHeight(centerHeight + resScaleAdjust);

		partBottomLeft.setXY(this.getXRender(), this.getYRender()
				+ (getHeight()) - (partBottomLeft.getHeight()));

		partBottomCenter.setXY(this.getXRender() + partTopLeft.getWidth(),
				this.getYRender() + (getHeight()) - (partBottomLeft.getHeight()));
		partBottomCenter.setDrawWidth(centerWidth + resScaleAdjustX);

		partBottomRight.setXY(this.getXRender() + getWidth()
				- partTopRight.getWidth(), this.getYRender() + (getHeight())
				- (partBottomLeft.getHeight()));

		setXRender(this.getXRender());
		setYRender(this.getYRender());
		setWidth(this.getWidth());
		setHeight(this.getHeight());

		// Same formula as setTwoLineItems, so calling either one leaves lineHeight consistent with
		// the current mode.
		if (isTwoLineItems()) {
			this.lineHeight = textSize + interItemLineSpacing + textSizeLine2
					+ lineSpacing;
		} else {
			this.lineHeight = textSize + lineSpacing;
		}
	}

	/**
	 * Only empties the rows; selectedItem, scrollY and scrollTargetY keep their values.
	 */
	public void clearViewableChildren() {
		items.clear();
	}

	/**
	 * Greedy word wrap. Words are appended to the current line until the tag-stripped width passes
	 * getWidth() - 3, and then the line so far becomes its own item. The measured text is the
	 * stripped words joined without the spaces that line adds. A word wider than the limit still
	 * gets a line of its own. Only the last line's item is returned, every wrapped item gets id 0,
	 * and an empty string yields a single item " ". For example, if "aabb" measures past the
	 * limit, "aa " becomes one item and "bb " starts the next.
	 */
	public Item addWrapping(final String column1) {

		synchronized (lock) {

			String[] words = column1.split(" ");
			String line = "";
			String lineWithoutTags = "";
			for (String word : words) {

				String wordWithoutTags = stripColorTags(word);

				int lineWidth = Renderer.getInstance().getTextWidth(
						lineWithoutTags + wordWithoutTags, textSize);

				// When the very first word already overflows, line is still empty, so no empty
				// item is added.
				if (lineWidth > getWidth() - 3) {
					if (line.length() > 0) {
						final Item item = new Item(line, null, null, 0, true,
								false);
						items.add(item);
					}
					line = "";
					lineWithoutTags = "";
				}
				line += word + " ";
				lineWithoutTags += wordWithoutTags;
			}

			final Item item = new Item(line, null, null, 0, true, false);
			items.add(item);
			return item;
		}
	}

	/**
	 * Appends without wrapping and returns the item so the caller can change it, for example by
	 * calling fadeIn.
	 */
	public Item add(final String column1, final String column2,
			final String column3, final int id, final boolean active) {
		final Item item = new Item(column1, column2, column3, id, active, false);
		items.add(item);
		return item;
	}

	public Item add(final String column1, final String column2,
			final String column3, final int id, final boolean active,
			final boolean selected) {
		final Item item = new Item(column1, column2, column3, id, active,
				selected);
		items.add(item);
		return item;
	}

	public Item add(final String column1, final String column2,
			final String column3, final String column1Line2,
			final String column2Line2, final String column3Line2, final int id,
			final boolean active, final boolean selected) {
		final Item item = new Item(column1, column2, column3, column1Line2,
				column2Line2, column3Line2, id, active, selected);
		items.add(item);
		return item;
	}

	/*
	 * @see
	 * org.synerex.common.mobile.view.objects.AbstractViewable#onTouchEventDown(int,
	 * int)
	 */
	@Override
	public IViewable onTouchEventDown(final int x, final int y) {
		startY = y;
		lastY = y;
		this.touchTime = System.currentTimeMillis();
		// Pins the target to the current position, so easing stops while the finger is down. After
		// a tap, scrollY eases back to this point.
		scrollTargetY = scrollY;

		userIsScrolling = true;

		return this;
	}

	/*
	 * @see
	 * org.synerex.common.mobile.view.objects.AbstractViewable#onTouchEventUp(int,
	 * int)
	 */
	@Override
	public IViewable onTouchEventUp(final int x, final int y) {
		userIsScrolling = false;

		// A release within 9 px of the press point counts as a tap. Tapping an inactive row leaves
		// the previous selection unchanged.
		if (Math.abs(y - startY) <= 9 && selectable) {
			int itemIndex = itemIndexAt(y);
			if (itemIndex >= 0 && itemIndex < items.size()) {
				if (items.get(itemIndex).active) {
					selectedItem = items.get(itemIndex);
					if (listener != null) {
						Log.v(TAG, "selectedItem: " + selectedItem.column1);
						// The listener receives the row's first column text, not its id.
						listener.onItemSelected(selectedItem.column1);
					}
				}
			} else {
				selectedItem = null;
			}
		} else {
			selectedItem = null;
			// The flick target is 70% of the release speed added to scrollY. For example, dragging
			// up 100 px in 0.5 s gives 200 px/s, which moves the target 140 px further down the
			// list. If the release comes in the same millisecond as the press, the float division
			// gives infinity or NaN; the int cast turns these into Integer.MAX_VALUE,
			// Integer.MIN_VALUE or 0, and the clamps below bound the result.
			int moveY = (y - startY) * (-1);
			float deltaS = ((System.currentTimeMillis() - touchTime)) / 1000f;
			scrollTargetY = scrollY + (int) ((moveY / deltaS) * 0.7f);
			scrollTargetY = Math.max(scrollTargetY, 0);
			// The largest offset is the content height minus the view height plus 21. For example,
			// 20 rows at 38 px in a 400 px view give 381.
			int maxScrollDown = Math.max(0, items.size() * lineHeight
					- getHeight() + 20 + 1);
			scrollTargetY = Math.min(scrollTargetY, maxScrollDown);
		}

		return this;
	}

	/*
	 * @see
	 * org.synerex.common.mobile.view.objects.AbstractViewable#onTouchEventOut(int,
	 * int)
	 */
	@Override
	public IViewable onTouchEventOut(final int x, final int y) {
		// Leaving the view ends the drag like a flick release but never selects a row, and it
		// returns null rather than this.
		userIsScrolling = false;
		selectedItem = null;

		int moveY = (y - startY) * (-1);
		float deltaS = ((System.currentTimeMillis() - touchTime)) / 1000f;
		scrollTargetY = scrollY + (int) ((moveY / deltaS) * 0.7f);
		scrollTargetY = Math.max(scrollTargetY, 0);
		int maxScrollDown = Math.max(0, items.size() * lineHeight - getHeight()
				+ 20 + 1);
		scrollTargetY = Math.min(scrollTargetY, maxScrollDown);

		return null;
	}

	private int itemIndexAt(final int y) {
		// Converts a screen y into a row by subtracting the 10 px top padding and adding scrollY.
		// For example, with the top at 100, a touch at y=150, scrollY 0 and lineHeight 38, the
		// result is row 40 / 38 = 1. Touches above the first row clamp to row 0.
		int y2 = y - (getYRender() + 10);
		return Math.max(0, (scrollY + y2) / lineHeight);
	}

	public void setScrollY(int scrollY) {
		int maxScrollDown = Math.max(0, items.size() * lineHeight - getHeight()
				+ 20 + 1);
		// Sets both values so the jump is immediate with no easing. Only the upper bound is
		// clamped, so a negative offset is kept.
		this.scrollY = scrollTargetY = Math.min(scrollY, maxScrollDown);
	}

	public int getScrollY() {
		return scrollY;
	}

	/**
	 * Sets only the target, so onDraw animates toward the bottom. If the content fits inside the
	 * view, the target is 0.
	 */
	public void scrollToBottom() {
		int textHeight = items.size() * lineHeight;
		int overflow = textHeight + 2 - (getHeight() - 20);
		if (overflow > 0) {
			scrollTargetY = overflow;
		} else {
			scrollTargetY = 0;
		}
	}

	public void scrollToItem(final int index) {
		// Places the row's top half a view height below the top edge, roughly centering it. For
		// example, index 10, lineHeight 38 and height 400 give 380 - 200 = 180. An index past the
		// end uses the last row, and an empty list gives a negative value that the next line turns
		// into 0.
		int itemY = Math.min(items.size() - 1, index) * lineHeight;
		itemY = Math.max(0, itemY - (getHeight() / 2));
		scrollTargetY = scrollY = itemY;
	}

	/*
	 * @see
	 * org.synerex.common.mobile.view.objects.AbstractViewable#onTouchEventMove(int,
	 * int)
	 */
	@Override
	public IViewable onTouchEventMove(final int x, final int y) {
		// The content follows the finger 1:1. Moving the finger up (smaller y) increases scrollY.
		int moveY = (y - lastY) * (-1);
		scrollY += moveY;
		scrollY = Math.max(scrollY, -lineHeight);
		int maxScrollDown = Math.max(0, items.size() * lineHeight - getHeight()
				+ 10 + 1 + 1);
		scrollY = Math.min(scrollY, maxScrollDown + lineHeight);
		lastY = y;

		return this;
	}

	/**
	 * Returns the live list, so changes made through it appear on the next frame.
	 */
	public List<Item> getItems() {
		return items;
	}

	@Override
	public void onDraw(IRenderer renderer) {
		synchronized (lock) {
			// Seconds since the previous frame. Easing speed is proportional to it, which keeps
			// scrolling frame-rate independent.
			float elapsed = (float) (ViewApplication.getInstance()
					.getFrameTime() - lastUpdateTime) / 1000f;
			lastUpdateTime = ViewApplication.getInstance().getFrameTime();

			renderer.renderViewable(partTopLeft);
			renderer.renderViewable(partTopCenter);
			renderer.renderViewable(partTopRight);
			renderer.renderViewable(partCenterLeft);
			renderer.renderViewable(partCenterCenter);
			renderer.renderViewable(partCenterRight);

			renderer.renderViewable(partBottomLeft);
			renderer.renderViewable(partBottomCenter);
			renderer.renderViewable(partBottomRight);

			// The clip is inset from the frame border so rows scroll underneath the frame's edges.
			renderer.clipRect(getXRender() + 8, getYRender() + 11, getXRender()
					+ getWidth() - 10, getYRender() + getHeight() - 11);

			// ease scrollY towards the scroll target
			if (!userIsScrolling) {
				int showTargetY = scrollTargetY;
				int yDiff = showTargetY - scrollY;
				if (yDiff > 0) {
					// Each frame covers the remaining distance times 2 * elapsed, but at least 40
					// px per second, so short distances still finish. For example, 200 px at 16 ms
					// per frame moves 6 px, because the compound assignment truncates the double
					// to int. The clamp on the next line prevents overshooting the target.
					scrollY += Math.max(40, yDiff)
							* Math.min(1.0, 2.0f * elapsed);
					scrollY = Math.min(scrollY, showTargetY);
				}
				if (yDiff < 0) {
					scrollY += Math.min(-40, yDiff)
							* Math.min(1.0, 2.0f * elapsed);
					scrollY = Math.max(scrollY, showTargetY);
				}
			}

			int horizontalIndent = 15;
			int x = getXRender() + horizontalIndent;
			int y = getYRender() + 10;
			y += textSize;

			// First visible row and its sub-row offset. For example, scrollY 50 with lineHeight 38
			// starts at row 1 shifted up 12 px. A negative scrollY starts at row 0 and shifts
			// everything down.
			int itemIndex = Math.max(0, scrollY / lineHeight);
			if (scrollY < 0) {
				y -= scrollY;
			} else {
				y -= scrollY % lineHeight;
			}

			// Draws one extra row past the bottom edge so a partly visible row is included; the
			// clip trims it.
			for (; y <= getYRender() + getHeight() + lineHeight
					&& itemIndex < items.size(); y += lineHeight, itemIndex++) {

				Item item = items.get(itemIndex);

				int alpha = 0xff;
				if (item.fadingIn) {
					// The ramp is linear: 600 ms into a 1200 ms fade gives alpha 127.
					alpha = (int) (((System.currentTimeMillis() - item.fadingInTime) / fadingInDuration) * 0xff);
					alpha = Math.min(255, alpha);
				}

				if (item == selectedItem || item.selected) {
					selectedItemBack.setDrawWidth(this.getWidth() - horizontalIndent
							* 2 + 14);
					selectedItemBack.setDrawHeight(lineHeight);
					selectedItemBack.setXY(x - 6, y - 3 - 18);
					selectedItemBack.setAlpha(alpha);

					renderer.renderViewable(selectedItemBack);
				}

				int color = Color.WHITE;
				if (item.active == false) {
					// Inactive rows are drawn in light grey; only active rows can be selected by a
					// tap.
					color = Color.rgb(200, 200, 200);
				}
				drawStringColored(item.column1, x, y + 6, textSize, color,
						Renderer.TEXT_ANCHOR_LEFT, false, alpha);

				if (item.column2 != null) {
					drawStringColored(item.column2, getXRender() + getWidth()
							- horizontalIndent, y + 3, textSize, color,
							Renderer.TEXT_ANCHOR_RIGHT, false, alpha);
				}
				// Second-line texts use the smaller size and a fixed grey, placed just below the
				// first line's baseline.
				if (isTwoLineItems()) {
					if (item.column1Line2 != null) {
						drawStringColored(item.column1Line2, x, y + textSize
								+ interItemLineSpacing - 2, textSizeLine2,
								Color.rgb(200, 200, 200), Renderer.TEXT_ANCHOR_LEFT,
								false, alpha);
					}
					if (item.column2Line2 != null) {
						drawStringColored(item.column2Line2, getXRender()
								+ getWidth() - horizontalIndent, y + textSize
								+ interItemLineSpacing - 2, textSizeLine2,
								Color.rgb(200, 200, 200),
								Renderer.TEXT_ANCHOR_RIGHT, false, alpha);
					}
				}
			}

			renderer.clearClip();
		}
	}

	/**
	 * Drops everything between '<' and '>' and keeps the rest, so text can be measured without its
	 * tags. An unclosed '<' drops the remainder of the string.
	 */
	private String stripColorTags(String str) {
		String stripped = "";
		String text;
		boolean inTag = false;
		StringTokenizer st = new StringTokenizer(str, "<>", true);
		while (st.hasMoreTokens()) {
			text = st.nextToken();
			if (text.equals("<")) {
				inTag = true;
				continue;
			} else if (text.equals(">")) {
				inTag = false;
				continue;
			} else {
				if (!inTag) {
					stripped += text;
				}
			}
		}

		return stripped;
	}

	/**
	 * Splits the string into tags and text runs. A <default> tag restores the base color, and a
	 * tag of exactly three space-separated numbers sets an RGB color; any other tag is skipped.
	 * Each text run is drawn at x, and then x moves by the run's width. For example, "<255 0
	 * 0>Hi<default>!" draws "Hi" in red, then "!" in the base color.
	 */
	private void drawStringColored(String str, int x, int y, int textSize,
			int color, int textAnchor, boolean drawBackground, int alpha) {
		Renderer renderer = Renderer.getInstance();
		String text;
		int curColor = color;
		String[] vals;
		boolean inTag = false;
		StringTokenizer st = new StringTokenizer(str, "<>", true);
		while (st.hasMoreTokens()) {
			text = st.nextToken();
			if (text.equals("<")) {
				inTag = true;
				continue;
			} else if (text.equals(">")) {
				inTag = false;
				continue;
			} else if (inTag && text.equals("default")) {
				curColor = color;
				continue;
			} else if (inTag && text.matches("([0-9]| )+")) {
				vals = text.split(" ");
				// A tag with doubled spaces or a wrong number of values splits into some count
				// other than three and leaves the color unchanged.
				if (vals.length == 3) {
					curColor = Color.rgb(Integer.parseInt(vals[0]),
							Integer.parseInt(vals[1]), Integer.parseInt(vals[2]));
				}
				continue;
			} else if (!inTag) {

				renderer.drawTextWithShadow(text, x, y, textSize, curColor,
						textAnchor, drawBackground, alpha);

				// right-anchored text is drawn from right to left
				if (textAnchor == Renderer.TEXT_ANCHOR_RIGHT) {
					x -= renderer.getTextWidth(text, textSize);
				} else {
					x += renderer.getTextWidth(text, textSize);
				}
			}
		}
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setListener(IListViewListener listener) {
		this.listener = listener;
	}

	public IListViewListener getListener() {
		return listener;
	}

	/**
	 * Recomputes lineHeight at once but leaves scroll offsets unchanged, so the visible rows can
	 * shift after switching modes.
	 */
	public void setTwoLineItems(boolean twoLineItems) {
		this.twoLineItems = twoLineItems;
		if (isTwoLineItems()) {
			this.lineHeight = textSize + interItemLineSpacing + textSizeLine2
					+ lineSpacing;
		} else {
			this.lineHeight = textSize + lineSpacing;
		}
	}

	public boolean isTwoLineItems() {
		return twoLineItems;
	}

}
