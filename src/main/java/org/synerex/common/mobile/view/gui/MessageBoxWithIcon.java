/*
 * Extends the message box with a centred caption row (text, icon, text) placed above the button
 * row, in space reserved through reserveAdditionalHeight. The constructor reserves the area,
 * builds the three children and then reruns calcDims. The overriding calcDims lets the base class
 * lay out the box first and then positions the row, and the two text setters rerun it.
 */
package org.synerex.common.mobile.view.gui;

import org.synerex.common.android.Cache;
import org.synerex.common.mobile.view.IViewableInfo;
import org.synerex.common.mobile.view.ViewableInfosGui;
import org.synerex.common.mobile.view.objects.ViewableImage;
import org.synerex.common.mobile.view.objects.ViewableString;

/**
 * A message box that has credits icon.
 */
public class MessageBoxWithIcon extends MessageBox {
    private ViewableImage creditsIcon;
    private ViewableString creditsText1;
    private ViewableString creditsText2;
    private int iconAreaHeight;

    public MessageBoxWithIcon(IMessageBoxListener listener, String text, int buttonLayout, String buttonText1, String buttonText2, IViewableInfo iconInfo, String preIconText, String postIconText) {
        // The base constructor already runs calcDims; the row is skipped then and laid out by the
        // call at the end.
        super(text, buttonLayout, buttonText1, buttonText2);
        setListener(listener);

        // The row height is the default button height plus 35.
        this.iconAreaHeight = Button.getDefaultHeight() + 35;
        // Must be set before the closing calcDims, so the box grows by this amount and the base
        // text centring leaves it out.
        this.reserveAdditionalHeight = iconAreaHeight;

        // Load graphics
        Cache cache = Cache.getInstance();

        creditsIcon = new ViewableImage(iconInfo, cache.get(iconInfo));
        creditsIcon.setVisible(true);

        creditsText1 = new ViewableString(ViewableInfosGui.BUTTON_RIGHT_DESELECTED, preIconText);
        creditsText1.setVisible(true);
        creditsText1.setDropShadow(false);
        creditsText1.setTextColor(MessageBox.TEXT_COLOR_MESSAGE);

        creditsText2 = new ViewableString(ViewableInfosGui.BUTTON_RIGHT_DESELECTED, postIconText);
        creditsText2.setVisible(true);
        creditsText2.setDropShadow(false);
        creditsText2.setTextColor(MessageBox.TEXT_COLOR_MESSAGE);

        this.addChild(creditsIcon);
        this.addChild(creditsText1);
        this.addChild(creditsText2);

        // Relayouts now that the reserve and the row exist, so the box grows to fit them.
        calcDims();
    }

    /**
     * Sets text before icon.
     *
     * @param text text to display
     */
    public void setPreIconText(String text) {
        this.creditsText1.setViewable(text);
        calcDims();
    }

    /**
     * Sets text after icon.
     *
     * @param text text to display
     */
    public void setPostIconText(String text) {
        this.creditsText2.setViewable(text);
        calcDims();
    }

    /**
     * Sets visibility of icon
     *
     * @param visible icon visibility
     */
    public void setIconVisible(boolean visible) {
        // Only hides the icon; the layout still leaves room for its width.
        this.creditsIcon.setVisible(visible);
    }


    @Override
    public void calcDims(int x, int y) {
        super.calcDims(x, y);

        // Position credits on button bar; null while the super constructor runs
        if (creditsIcon != null) {
            // Icon Y Render
            int yIcon = yRender + height - iconAreaHeight + 22; // 22: measured
            // Lifts the row above the buttons: the button height, the 18-pixel bottom margin and a
            // 10-pixel gap. This relies on button1, which every button layout creates.
            if (buttonLayout != BUTTONS_NONE)
                yIcon -= button1.getHeight() + 18 + 10;


            creditsIcon.setYRender(yIcon);

            int heightAdjust = (creditsText1.getHeight() - creditsIcon.getHeight()) / 2;

            creditsText1.setYRender(yIcon + heightAdjust + 8); // 8: measured magic
            creditsText2.setYRender(yIcon + heightAdjust + 8);

            // Center icon horizontally
            int totalWidth = creditsText1.getWidth() + creditsIcon.getWidth() + creditsText2.getWidth();

            // For example, texts of 60 and 40, a 32-wide icon and a 300-wide box give a total of
            // 132 and a start of xRender + 84 - 3 = xRender + 81.
            int xIcon = xRender + (getWidth() - totalWidth) / 2 - 3;
            creditsText1.setXRender(xIcon);
            xIcon += creditsText1.getWidth() + 3;    // Padding
            creditsIcon.setXRender(xIcon);
            xIcon += creditsIcon.getWidth() + 3;        // Padding
            creditsText2.setXRender(xIcon);
        }
    }
}
