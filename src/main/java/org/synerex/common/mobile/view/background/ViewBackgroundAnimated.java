/*
 * Draws an animated backdrop each frame. A scrolling base layer sits underneath, bursts of three
 * fading stars drift across it, a comet now and then falls from top right to lower left, and a
 * bottom layer is stretched across the width. Spawn times for stars and comets live in fields that
 * are checked against the wall clock, while movement is scaled by the frame delta. Drawing order
 * is base layer, stars, comet, bottom layer, so each one covers the ones before it.
 */
package org.synerex.common.mobile.view.background;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.synerex.common.android.AppConfig;
import org.synerex.common.android.Cache;
import org.synerex.common.android.IRenderer;
import org.synerex.common.android.Renderer;
import org.synerex.common.mobile.view.AbstractView;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.ViewableInfosGui;
import org.synerex.common.mobile.view.objects.ViewableImage;

public class ViewBackgroundAnimated extends AbstractView implements
		IViewBackground {
	/**
	 * A value of 0 means nothing is scheduled yet. The first onDraw fills it in.
	 */
	private long nextCometTime;
	private ViewableImage backgroundLayer1;
	private ViewableImage backgroundLayer2;
	private ViewableImage comet1;

	private long nextStarTime;
	/**
	 * A copy-on-write list lets the draw loop remove a star while it is still iterating over the
	 * list.
	 */
	private List<ViewableImage> stars = new CopyOnWriteArrayList<ViewableImage>();

	private float cometSpeedX;
	private float cometSpeedY;

	public ViewBackgroundAnimated() {
		Cache cache = Cache.getInstance();
		backgroundLayer1 = new ViewableImage(
				ViewableInfosGui.BACKGROUND_PLAIN_LAYER_1,
				cache.get(ViewableInfosGui.BACKGROUND_PLAIN_LAYER_1));
		backgroundLayer1.setTouchable(false);
		backgroundLayer1.setVisible(true);
		// background3
		backgroundLayer2 = new ViewableImage(
				ViewableInfosGui.BACKGROUND_PLAIN_LAYER_2,
				cache.get(ViewableInfosGui.BACKGROUND_PLAIN_LAYER_2));
		backgroundLayer2.setTouchable(false);
		backgroundLayer2.setVisible(true);
		// background2
		comet1 = new ViewableImage(ViewableInfosGui.COMET,
				cache.get(ViewableInfosGui.COMET));
		comet1.setTouchable(false);
		comet1.setVisible(false);
	}

	@Override
	public void onDraw(IRenderer renderer) {
		Renderer rendererR = (Renderer) renderer;
		float deltaS = ViewApplication.getInstance().getDeltaS();
		// initialize
		if (nextCometTime == 0) {
			nextCometTime = System.currentTimeMillis() + 500
					+ ((long) (2000 * Math.random()));
		}
		if (nextStarTime == 0) {
			nextStarTime = System.currentTimeMillis() + 500
					+ ((long) (3000 * Math.random()));
		}

		// background1Scrolling
		float scrollX = System.currentTimeMillis()
				% AppConfig.BACKGROUND_SCROLL_SPEED_MS;
		scrollX /= AppConfig.BACKGROUND_SCROLL_SPEED_MS;
		scrollX *= backgroundLayer1.getWidth();

		backgroundLayer1.setDrawHeight(rendererR.virtualHeight);

		int posX = -(int) scrollX;
		backgroundLayer1.setXRender(posX);
		rendererR.renderViewable(backgroundLayer1);
		// The second copy is placed one pixel short of the first copy's right edge so that no gap
		// appears. It is drawn only if it starts inside the screen.
		posX = -(int) scrollX + backgroundLayer1.getWidth() - 1;
		backgroundLayer1.setXRender(posX);
		if (posX < rendererR.virtualWidth) {
			rendererR.renderViewable(backgroundLayer1);
		}

		// background2Comet
		if (!comet1.isVisible() && System.currentTimeMillis() > nextCometTime) {
			// The start x falls between one third of the width and about 1.03 times the width. The
			// comet starts just above the top edge.
			comet1.setXRender(rendererR.virtualWidth / 3
					+ ((int) (Math.random() * rendererR.virtualWidth * 0.7f)));
			comet1.setYRender(-comet1.getHeight());
			comet1.setVisible(true);
			// Vertical speed is a third of the screen height per unit of deltaS. Horizontal speed
			// is 0.7 of that, cut down to an int.
			cometSpeedY = rendererR.virtualHeight / 3f;
			cometSpeedX = (int) (cometSpeedY * 0.7f);
		}
		// background2Stars
		if (stars.isEmpty() && System.currentTimeMillis() > nextStarTime) {
			Cache cache = Cache.getInstance();
			for (int i = 0; i < 3; i++) {
				ViewableImage star = new ViewableImage(
						ViewableInfosGui.STAR_1,
						cache.get(ViewableInfosGui.STAR_1));
				star.setXRender((int) ((Math.random() * (rendererR.virtualWidth - 40))));
				star.setYRender((int) ((Math.random() * rendererR.virtualHeight / 3)));

				star.setVisible(true);
				star.setAlpha(0);
				star.actionFadeInFadeOut((float) (0.9f + Math.random() * 1.5));
				star.setScale((float) (1.0 + Math.random() * 0.4f));
				stars.add(star);
			}
		}
		// updateActions runs the star's fade. A visible star drifts left at half the base layer's
		// scroll factor. A hidden one is dropped, and once the last one is gone the next batch is
		// scheduled 0.5 to 2.5 s later.
		for (ViewableImage star : stars) {
			star.updateActions();
			if (star.isVisible()) {
				float scrollSpeed = backgroundLayer1.getWidth()
						/ ((float) AppConfig.BACKGROUND_SCROLL_SPEED_MS);
				star.setXRender((int) (star.getXRender() - (ViewApplication
						.getInstance().getDeltaS() * scrollSpeed) * 0.5f));
				rendererR.renderViewable(star);
			} else {
				stars.remove(star);
				if (stars.isEmpty()) {
					nextStarTime = System.currentTimeMillis() + 500
							+ ((long) (2000 * Math.random()));
				}
			}
		}
		// background2Comet
		if (comet1.isVisible()) {
			comet1.setXRender(comet1.getXRender() - (int) (cometSpeedX * deltaS));
			comet1.setYRender(comet1.getYRender() + (int) (cometSpeedY * deltaS));
			// The scale shrinks as the comet falls. It is 1.6 at the top and 0.6 halfway down, and
			// reaches the 0.1 floor three quarters of the way down.
			float scale = Math.max(0.1f, 1.6f - 2f * comet1.getYRender()
					/ rendererR.virtualHeight);
			comet1.setScale(scale);
			rendererR.renderViewable(comet1);
			// The comet is hidden once it passes the bottom edge or the left edge, and the next
			// one is due 1.5 to 6.5 s later.
			if (comet1.getYRender() > rendererR.virtualHeight
					|| comet1.getXRender() < -comet1.getWidth()) {
				comet1.setVisible(false);
				nextCometTime = System.currentTimeMillis() + 1500
						+ ((long) (5000 * Math.random()));
			}
		}

		// background3
		backgroundLayer2.setDrawWidth(rendererR.virtualWidth);
		// Height is scaled by the image's share of 800 px. For example, an image 200 px high fills
		// a quarter of the virtual height. The layer then sits on the bottom edge, pushed down by
		// 2 px.
		float supposedHeightFrac = backgroundLayer2.getHeight() / 800f;
		backgroundLayer2.setDrawHeight((int) (rendererR.virtualHeight * supposedHeightFrac));
		backgroundLayer2.setYRender(rendererR.virtualHeight - backgroundLayer2.getDrawHeight() + 2);
		rendererR.renderViewable(backgroundLayer2);
	}

	@Override
	public void onShow(boolean isResolutionChange) {
	}

	@Override
	public int getNumBackgrounds() {
		// Only one variant is offered, and the name does not depend on the index.
		return 1;
	}

	@Override
	public String getBackgroundName(int index) {
		return "stars";
	}
}
