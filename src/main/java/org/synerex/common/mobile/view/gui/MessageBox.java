/*
 * Builds and draws a modal dialog: a message split into lines, a frame made of nine image pieces,
 * an optional rotating progress icon, and up to two buttons. Every constructor routes through the
 * seven-argument init, which loads the frame pieces from the shared Cache and then calls calcDims.
 * calcDims measures the text, sizes and centres the box, lets addButtons place the buttons, and
 * then stretches the frame pieces to the result. The text, text-size and position setters rerun
 * calcDims, so lines, width, height, xRender and yRender are recomputed together. onDraw paints
 * the fading backdrop, the frame, the text and then hands over to the base class, and
 * onButtonPressed reports which button was pressed and detaches the box from its parent.
 */
package org.synerex.common.mobile.view.gui;

import android.graphics.Color;

import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.synerex.common.android.Cache;
import org.synerex.common.android.IRenderer;
import org.synerex.common.android.Renderer;
import org.synerex.common.mobile.view.IViewableInfo;
import org.synerex.common.mobile.view.ViewableInfosGui;
import org.synerex.common.mobile.view.objects.AbstractViewable;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.common.mobile.view.objects.ViewableImage;

/**
 * A MessageBox dialog screen.
 */
public class MessageBox extends AbstractViewable implements IButtonListener {
    /**
     * Fixed height given to each button; calcDims reserves 55 pixels of box height for the button
     * row.
     */
    protected final int buttonHeight = 54;
    /**
     * Values for buttonLayout. addButtons picks one or two buttons and their default labels from
     * them, and BUTTONS_NONE drops the button row and its reserved height.
     */
    public static final int BUTTONS_OK = 0;
    public static final int BUTTONS_OK_CANCEL = 2;
    public static final int BUTTONS_SUBMIT_CANCEL = 3;
    public static final int BUTTONS_YES_NO = 4;
    public static final int BUTTONS_NONE = 5;
    /**
     * onButtonPressed matches these by identity to the results 0, 1 and 2.
     */
    Button button1 = null;
    Button button2 = null;
    Button button3 = null;
    protected int buttonLayout;
    /**
     * A null label makes addButtons write the layout's default label back into the field, so later
     * layouts reuse it.
     */
    String buttonText1;
    String buttonText2;
    /**
     * Colour of the message lines in onDraw; MessageBoxWithIcon reuses it for its caption strings.
     */
    public static final int TEXT_COLOR_MESSAGE = Color.rgb(0, 171, 225);
    public static final int TEXT_COLOR_MESSAGE_2 = Color.rgb(85, 150, 173);
    /**
     * Also sets the line pitch: each line takes textSize plus LINE_SPACING in both calcDims and
     * onDraw.
     */
    private int textSize = 36;
    IMessageBoxListener listener;
    /**
     * Frame pieces. calcDims gives the middle column a stretched draw width and the middle row a
     * stretched draw height, so the frame fits any box size.
     */
    private ViewableImage partTopLeft;
    private ViewableImage partTopCenter;
    private ViewableImage partTopRight;
    private ViewableImage partCenterLeft;
    private ViewableImage partCenterCenter;
    private ViewableImage partCenterRight;
    private ViewableImage partBottomLeft;
    private ViewableImage partBottomCenter;
    private ViewableImage partBottomRight;
    /**
     * Optional spinner placed above the button row; when present, progressIconSpaceHeigth adds to
     * the box height and is left out when onDraw centres the text.
     */
    private ViewableImage progressIcon;
    private int progressIconSpaceHeigth = 0;
    protected static final int LINE_SPACING = 4;
    /**
     * Space that subclasses reserve: the height is added to the box and left out of the text
     * centring, and the width is added to each measured line.
     */
    protected int reserveAdditionalHeight = 0;
    protected int reserveAdditionalWidth = 0;
    /**
     * Set once in init; onDraw fades the backdrop in from this moment.
     */
    private long onShowTime = 0;
    /**
     * True until the first calcDims finishes; it gates the one-time top-row height tweak and the
     * one-time addChild of the progress icon.
     */
    protected boolean isFirstShow = true;
    private boolean darkenBackground = true;

    /**
     * A zero x or y makes calcDims centre the box on that axis; a nonzero value leaves xRender or
     * yRender as it is.
     */
    public MessageBox(int x, int y, String text, int buttonLayout) {
        // 300 by 150 is only a starting size: calcDims widens the box to fit the longest line and
        // recomputes its height.
        super(x, y, 300, 150, null);
        init(x, y, text, buttonLayout);
    }

    public MessageBox(String text, int buttonLayout) {
        super(0, 0, 300, 150, null);
        init(0, 0, text, buttonLayout);
    }

    public MessageBox(String text, int buttonLayout, String buttonText1, String buttonText2) {
        super(0, 0, 300, 150, null);
        init(0, 0, text, buttonLayout, buttonText1, buttonText2, null);
    }

    public MessageBox(String text, int buttonLayout, String buttonText1, String buttonText2, IViewableInfo progressIconInfo) {
        super(0, 0, 300, 150, null);
        init(0, 0, text, buttonLayout, buttonText1, buttonText2, progressIconInfo);
    }

    /**
     * init sets visible to true, so the box must be hidden after init; the caller shows it later.
     */
    public MessageBox(IMessageBoxListener listener, String text, int buttonLayout) {
        super(0, 0, 300, 150, null);
        init(0, 0, text, buttonLayout);
        setListener(listener);
        setVisible(false);
    }

    private void init(int x, int y, String text, int buttonLayout) {
        init(x, y, text, buttonLayout, null, null, null);
    }

    /**
     * Switches to the single-button layout with this label. calcDims(0, 0) detaches any existing
     * buttons and re-centres the box on both axes.
     */
    public void setButton1Text(String buttonText1) {
        this.buttonText1 = buttonText1;
        buttonLayout = BUTTONS_OK;
        calcDims(0, 0);
    }

    /**
     * The frame pieces must be loaded before calcDims runs, because calcDims reads their sizes and
     * positions them.
     */
    protected void init(int x, int y, String text, int buttonLayout, String buttonText1, String buttonText2, IViewableInfo progressIconInfo) {
        // The message is stored as the viewable; calcDims casts it back to String.
        setViewable(text);

        this.buttonText1 = buttonText1;
        this.buttonText2 = buttonText2;
        this.buttonLayout = buttonLayout;
        visible = true;

        // Load graphics
        Cache cache = Cache.getInstance();

        // The reserved space is the icon height plus 20; for example, a 48-pixel icon reserves 68.
        if (progressIconInfo != null) {
            this.progressIcon = new ViewableImage(progressIconInfo, cache.get(progressIconInfo));
            progressIcon.setVisible(true);
            progressIconSpaceHeigth = progressIcon.getHeight() + 20;
        }


        // Load 9 patch parts
        partTopLeft = new ViewableImage(ViewableInfosGui.MSG_BOX_TOP_LEFT, cache.get(ViewableInfosGui.MSG_BOX_TOP_LEFT));
        partTopLeft.setVisible(true);
        partTopCenter = new ViewableImage(ViewableInfosGui.MSG_BOX_TOP_CENTER, cache.get(ViewableInfosGui.MSG_BOX_TOP_CENTER));
        partTopCenter.setVisible(true);
        partTopRight = new ViewableImage(ViewableInfosGui.MSG_BOX_TOP_RIGHT, cache.get(ViewableInfosGui.MSG_BOX_TOP_RIGHT));
        partTopRight.setVisible(true);

        partCenterLeft = new ViewableImage(ViewableInfosGui.MSG_BOX_CENTER_LEFT, cache.get(ViewableInfosGui.MSG_BOX_CENTER_LEFT));
        partCenterLeft.setVisible(true);
        partCenterCenter = new ViewableImage(ViewableInfosGui.MSG_BOX_CENTER_CENTER, cache.get(ViewableInfosGui.MSG_BOX_CENTER_CENTER));
        partCenterCenter.setVisible(true);
        partCenterRight = new ViewableImage(ViewableInfosGui.MSG_BOX_CENTER_RIGHT, cache.get(ViewableInfosGui.MSG_BOX_CENTER_RIGHT));
        partCenterRight.setVisible(true);

        partBottomLeft = new ViewableImage(ViewableInfosGui.MSG_BOX_BOTTOM_LEFT, cache.get(ViewableInfosGui.MSG_BOX_BOTTOM_LEFT));
        partBottomLeft.setVisible(true);
        partBottomCenter = new ViewableImage(ViewableInfosGui.MSG_BOX_BOTTOM_CENTER, cache.get(ViewableInfosGui.MSG_BOX_BOTTOM_CENTER));
        partBottomCenter.setVisible(true);
        partBottomRight = new ViewableImage(ViewableInfosGui.MSG_BOX_BOTTOM_RIGHT, cache.get(ViewableInfosGui.MSG_BOX_BOTTOM_RIGHT));
        partBottomRight.setVisible(true);

        calcDims(x, y);

        // Stamped only here, so a later relayout from setText or a position change does not
        // restart the backdrop fade.
        onShowTime = System.currentTimeMillis();
    }

    /**
     * Relayouts through calcDims(), which re-centres on both axes; the width can grow but never
     * shrinks, because calcDims and the button helpers only widen the box.
     */
    public void setText(String text) {
        this.viewable = text;
        calcDims();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        calcDims();
    }

    /**
     * Zero coordinates mean "centre on both axes".
     */
    public void calcDims() {
        calcDims(0, 0);
    }

    /**
     * Lines of text.
     */
    private final List<String> lines = new CopyOnWriteArrayList<String>();

    /**
     * Recomputes the whole layout, in order: text lines and width, height, centring, buttons, then
     * frame pieces. For example, two lines at size 36 give a height of 2*(36+4)+70 = 150, and a
     * button row makes it 205.
     */
    public void calcDims(int x, int y) {
        // Detaches the old buttons before addButtons attaches them again, so repeated layouts do
        // not stack duplicate children.
        if (button1 != null)
            this.removeChild(button1);

        if (button2 != null)
            this.removeChild(button2);

        // Calculate bounds of text and size of dialog accordingly
        String text = (String) viewable;
        Renderer renderer = Renderer.getInstance();
        // Rebuilt from scratch on each call; because the list is copy-on-write, an onDraw loop
        // already running sees a snapshot instead of failing on the change.
        lines.clear();
        // StringTokenizer skips empty tokens, so blank lines are dropped and empty text yields no
        // lines (the height is then 70 plus the reserve).
        StringTokenizer toks = new StringTokenizer(text, "\n");
        while (toks.hasMoreTokens()) {
            String line = toks.nextToken();
            // Adds 40 pixels of horizontal padding to each line.
            int lineWidth = renderer.getTextWidth(line, getTextSize()) + 40 + reserveAdditionalWidth;

            // Breaking lines not implemented yet, instead make sure
            // the dialog doesn't get too wide
            lineWidth = Math.min(renderer.virtualWidth, lineWidth);

            // The width only grows here, so a shorter text set later keeps the earlier, wider box.
            if (lineWidth > this.width)
                this.width = lineWidth;

            lines.add(line);
        }

        this.height = (lines.size() * (getTextSize() + LINE_SPACING)) + 70 + reserveAdditionalHeight;

        if (x == 0)
            this.xRender = (renderer.virtualWidth - this.width) / 2;

        // Centred 50 pixels above true centre, using the height before the button and progress
        // space are added, so that extra space extends downward.
        if (y == 0)
            this.yRender = (renderer.virtualHeight - this.height) / 2 - 50;

        // Add button
        if (this.buttonLayout != BUTTONS_NONE)
            height += 55;

        if (this.progressIcon != null) {
            height += progressIconSpaceHeigth;
        }

        // Runs after the height is final because the buttons are anchored to the bottom edge; the
        // buttons may widen the box, so the frame is laid out after this call.
        addButtons(x, renderer);


        Renderer rend = Renderer.getInstance();

        int posY = yRender;

        int centerWidth = width - partTopLeft.getWidth() - partTopRight.getWidth();
        // The gap between scaling the right corner's x directly and adding the separately scaled
        // left x and centre width. Adding it to the draw width absorbs rounding, so the centre
        // meets the right corner; for example, 101 versus 60+40 gives +1.
        int resScaleAdjust2 = rend.getResScaled(xRender + this.width - partTopRight.getWidth())
                - (rend.getResScaled(this.xRender + partTopLeft.getWidth()) + rend.getResScaled(centerWidth));

        // Top
        partTopLeft.setXY(this.xRender, posY);
        partTopCenter.setXY(this.xRender + partTopLeft.getWidth(), posY);
        partTopCenter.setDrawWidth(centerWidth + resScaleAdjust2);
        partTopCenter.setXEnd(this.xRender + this.width - partTopRight.getWidth());
        partTopRight.setXY(this.xRender + this.width - partTopRight.getWidth(), posY);

        // Read back and incremented, so the tweak must run only once, or each relayout would make
        // the top row taller.
        if (isFirstShow) {
            partTopLeft.setDrawHeight(partTopLeft.getDrawHeight() + 1);
            partTopCenter.setDrawHeight(partTopCenter.getDrawHeight() + 1);
            partTopRight.setDrawHeight(partTopRight.getDrawHeight() + 1);
        }

        // Center
        int centerY = posY + partTopLeft.getHeight();
        // The middle row fills the height between the top and bottom corner images.
        int centerHeight = this.height - partTopLeft.getHeight() - partBottomLeft.getHeight();
        // The same rounding correction as resScaleAdjust2, applied vertically.
        int resScaleAdjust = rend.getResScaled(centerY + centerHeight)
                - (rend.getResScaled(centerY) + rend.getResScaled(centerHeight));

        partCenterLeft.setXY(this.xRender, centerY);
        partCenterLeft.setDrawHeight(centerHeight + resScaleAdjust + 1); // Not sure why +1 is needed...


        partCenterCenter.setXY(this.xRender + partTopLeft.getWidth(), centerY);
        partCenterCenter.setDrawWidth(centerWidth + resScaleAdjust2);
        partCenterCenter.setXEnd(this.xRender + this.width - partTopRight.getWidth());
        partCenterCenter.setDrawHeight(centerHeight + resScaleAdjust + 1); // Not sure why +1 is needed...


        partCenterRight.setXY(this.xRender + this.width - partTopRight.getWidth(), centerY);
        partCenterRight.setDrawHeight(centerHeight + resScaleAdjust + 1); // Not sure why +1 is needed...


        // Bottom
        partBottomLeft.setXY(this.xRender, this.height + posY - partBottomLeft.getHeight());
        partBottomCenter.setXY(this.xRender + partTopLeft.getWidth(), this.height + posY - partBottomLeft.getHeight());
        partBottomCenter.setDrawWidth(centerWidth + resScaleAdjust2);
        partBottomCenter.setXEnd(this.xRender + this.width - partTopRight.getWidth());

        partBottomRight.setXY(this.xRender + this.width - partTopRight.getWidth(), this.height + posY - partBottomLeft.getHeight());

        if (this.progressIcon != null) {
            // Lifts the spinner 60 pixels when there are buttons. For example, with a height of
            // 273 and a 48-pixel icon: yRender + 273 - 26 - 60 - 48 = yRender + 139.
            int buttonSpace = 0;
            // Button area
            if (this.buttonLayout != BUTTONS_NONE) {
                buttonSpace = 60;
            }

            this.progressIcon.setXY(xRender + (width - progressIcon.getWidth()) / 2, yRender + height - 26 - buttonSpace - progressIcon.getHeight());
            this.progressIcon.actionRotate();

            // Only added once; later calls just reposition it
            if (isFirstShow)
                addChild(this.progressIcon);
        }

        this.isFirstShow = false;
    }

    /**
     * Sets YRender.
     *
     * @param y YRender
     */
    @Override
    public void setYRender(int y) {
        // Passes the stored coordinates back in: a nonzero value is kept, but 0 is read by
        // calcDims as "centre on this axis".
        this.yRender = y;
        calcDims(this.xRender, this.yRender);
    }

    /**
     * Sets X Rendering.
     *
     * @param x X Rendering.
     */
    @Override
    public void setXRender(int x) {
        // Same rule as setYRender: an x of 0 is re-centred.
        this.xRender = x;
        calcDims(this.xRender, this.yRender);
    }


    /**
     * BUTTONS_NONE and any value without a case add no buttons.
     */
    protected void addButtons(int x, Renderer renderer) {
        // Add buttons
        switch (this.buttonLayout) {
            case BUTTONS_OK:
                if (buttonText1 == null)
                    buttonText1 = "ok";
                add1Button(x, renderer);
                break;
            case BUTTONS_OK_CANCEL:
                if (buttonText1 == null)
                    buttonText1 = "ok";

                if (buttonText2 == null)
                    buttonText2 = "cancel";
                add2Buttons(x, renderer, buttonText1, buttonText2);
                break;

            case BUTTONS_SUBMIT_CANCEL:
                if (buttonText1 == null)
                    buttonText1 = "submit";

                if (buttonText2 == null)
                    buttonText2 = "cancel";

                add2Buttons(x, renderer, buttonText1, buttonText2);
                break;

            case BUTTONS_YES_NO:
                if (buttonText1 == null)
                    buttonText1 = "yes";

                if (buttonText2 == null)
                    buttonText2 = "no";

                add2Buttons(x, renderer, buttonText1, buttonText2);
                break;
        }
    }


    /**
     * Re-centres horizontally only when the box itself is centred (x == 0); -1 anchors the button
     * to the bottom.
     */
    protected void add1Button(int x, Renderer renderer) {
        button1 = add1Button(x == 0, -1, buttonText1, renderer);
    }

    /**
     * Widens the button to the box width minus 70, and grows the box if the button plus 30 pixels
     * of margin does not fit. For example, a 300-wide box and a 120-wide button give a button of
     * 230 and a total of 260, so the box stays 300.
     */
    protected Button add1Button(boolean recenterMsgBox, int y, String text, Renderer renderer) {
        Button button = new Button(0, 0, text, null, 33);

        // Expand button width to fit
        if (this.width - 70 > button.getWidth())
            button.setWidth(this.width - 70);

        int totalWidth = button.getWidth() + 20 + 10;

        // Increase size of dialog is needed
        if (totalWidth > this.width) {
            this.width = totalWidth;

            if (recenterMsgBox)
                this.xRender = (renderer.virtualWidth - this.width) / 2;
        }

        button.setHeight(buttonHeight);
        // Centred under the box, nudged 3 pixels left.
        button.setXRender((this.xRender + (this.getWidth() - button.getWidth()) / 2) - 3);

        // -1 places the button 18 pixels above the bottom edge.
        if (y == -1)
            button.setYRender(this.yRender + this.height - 18 - button.getHeight());
        else
            button.setYRender(y);

        button.setListener(this);
        this.addChild(button);
        return button;
    }


    /**
     * Reuses existing button objects across layouts. When the pair plus 60 pixels fits, each
     * button takes half of the leftover width; for example, a 300 box with buttons of 80 and 100
     * gives a total of 240, a spaceLeft of 30, and widths of 110 and 130.
     */
    protected void add2Buttons(int x, Renderer renderer, String button1Text, String button2Text) {
        if (button1 == null)
            button1 = new Button(0, 0, button1Text, null, 33);

        if (button2 == null)
            button2 = new Button(0, 0, button2Text, null, 33);

        int totalWidth = button1.getWidth() + button2.getWidth() + 40 + 20;

        // Increase size of dialog is needed
        if (totalWidth > this.width) {
            this.width = totalWidth;

            if (x == 0)
                this.xRender = (renderer.virtualWidth - this.width) / 2;
        }
        // Else expand buttons if needed
        else {
            int spaceLeft = (this.width - totalWidth) / 2;

            button1.setWidth(button1.getWidth() + spaceLeft);
            button2.setWidth(button2.getWidth() + spaceLeft);
        }

        button1.setHeight(buttonHeight);
        button2.setHeight(buttonHeight);

        // The first button sits 17 pixels from the left edge and the second 22 pixels from the
        // right.
        button1.setXRender(this.xRender + 17);
        button1.setYRender(this.yRender + this.height - 18 - button1.getHeight());

        button2.setYRender(this.yRender + this.height - 18 - button2.getHeight());
        button2.setXRender(this.xRender + (this.getWidth()) - 22 - button2.getWidth());

        button1.setListener(this);
        button2.setListener(this);

        this.addChild(button1);
        this.addChild(button2);
    }


    @Override
    public void onDraw(IRenderer renderer) {
        if (visible == false)
            return;

        // Gradually fade in the darkening backdrop.
        float fadeInDuration = 350.0f;
        // A linear fade from 0 to 160 over 350 ms: 175 ms after init gives an alpha of 80, and
        // from 350 ms on the alpha stays at 160.
        float deltaMill = (int) (System.currentTimeMillis() - onShowTime);
        int alpha = (int) Math.min(160, (160.0f * (deltaMill / (fadeInDuration))));

        // The cast is needed for fillRect and the virtual screen size, so the renderer passed in
        // must be a Renderer.
        Renderer rendererR = (Renderer) renderer;

        // Darken background
        if (darkenBackground)
            rendererR.fillRect(0, 0, rendererR.virtualWidth, rendererR.virtualHeight, Color.rgb(0, 0, 0), alpha);

        // Draw dialog
        renderer.renderViewable(partTopLeft);
        renderer.renderViewable(partTopCenter);
        renderer.renderViewable(partTopRight);
        renderer.renderViewable(partCenterLeft);
        renderer.renderViewable(partCenterCenter);
        renderer.renderViewable(partCenterRight);
        renderer.renderViewable(partBottomLeft);
        renderer.renderViewable(partBottomCenter);
        renderer.renderViewable(partBottomRight);

        // Draw text
        int totalTextHeight = lines.size() * (getTextSize() + LINE_SPACING);

        int y;
        // Centres the text block while leaving out the progress and reserved space; with buttons,
        // 40 more pixels are left out and the block moves up 11. For example, a height of 205 with
        // two size-36 lines gives yRender + (205-40-80)/2 + 36 - 11 = yRender + 67.
        if (buttonLayout == MessageBox.BUTTONS_NONE)
            y = this.getYRender() + ((height - totalTextHeight - progressIconSpaceHeigth - reserveAdditionalHeight) / 2) + getTextSize();
        else
            y = this.getYRender() + ((height - 40 - totalTextHeight - progressIconSpaceHeigth - reserveAdditionalHeight) / 2) + getTextSize() - 11;


        for (String line : lines) {
            int lineWidth = renderer.getTextWidth(line, getTextSize());
            // Each line is centred on its own by its unpadded width.
            int x = xRender + (width - lineWidth) / 2;
            renderer.drawText(line, x, y, getTextSize(), TEXT_COLOR_MESSAGE, Renderer.TEXT_ANCHOR_LEFT, false, 255);
            y += getTextSize() + LINE_SPACING;
        }

        // Runs last, so whatever the base class draws lies above the text.
        super.onDraw(renderer);
    }


    class Item {}

    /**
     * Message box buttons event handling.
     *
     * @param button Button pressed.
     */
    @Override
    public void onButtonPressed(IViewable button) {
        // The listener is told before the box removes itself from its parent; presses from any
        // other view are ignored.
        if (button == button1) {
            if (listener != null)
                listener.onMessageBoxResult(this, 0);

            if (this.parent != null)
                this.parent.removeChild(this);

        } else if (button == button2) {
            if (listener != null)
                listener.onMessageBoxResult(this, 1);

            if (this.parent != null)
                this.parent.removeChild(this);

        } else if (button == button3) {
            if (listener != null)
                listener.onMessageBoxResult(this, 2);

            if (this.parent != null)
                this.parent.removeChild(this);
        }
    }

    /**
     * Sets messaging box listener.
     *
     * @param listener listening target
     */
    public void setListener(IMessageBoxListener listener) {
        // May be null; the buttons then only close the box.
        this.listener = listener;
    }

    /**
     * Sets darken background state.
     *
     * @param darkenBackground background darkening enabled.
     */
    public void setDarkenBackground(boolean darkenBackground) {
        this.darkenBackground = darkenBackground;
    }

    /**
     * Gets darken background state.
     *
     * @return darken background enabled.
     */
    public boolean isDarkenBackground() {
        return darkenBackground;
    }

    /**
     * Gets text size.
     *
     * @return size of the text.
     */
    public int getTextSize() {
        return textSize;
    }
}
