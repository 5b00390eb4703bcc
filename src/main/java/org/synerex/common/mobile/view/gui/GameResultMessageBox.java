/*
 * A message box with a coin icon and an OK button that lists four result rows, new score, games
 * played, games won and games lost, each as a left label and a right-aligned value in a second
 * text color. The constructor enlarges the reserved height and the width before calcDims so the
 * rows fit, then adds each row through addString.
 */
package org.synerex.common.mobile.view.gui;

import org.synerex.common.android.Renderer;
import org.synerex.common.mobile.view.ViewableInfosGui;
import org.synerex.common.mobile.view.objects.ViewableString;

public class GameResultMessageBox extends MessageBoxWithIcon
{

	public GameResultMessageBox( IMessageBoxListener listener, String text, boolean gameWon, final int points, final int gamesWon, final int gamesLost)
	{
		super(listener, text, BUTTONS_OK, "OK", "", 
			  ViewableInfosGui.GOLD_COIN, "", "");
		// Room for four text rows plus 55 pixels of spacing.
		reserveAdditionalHeight += (ViewableString.defaultTextSize * 4) + 50 + 5;
		width = Renderer.getInstance().virtualWidth - 80;
		calcDims();
		int x = xRender + 20;
		int y = yRender + ViewableString.defaultTextSize + 85 ;
		Renderer renderer = Renderer.getInstance();

		ViewableString stringView = addString(x, y, "Your new score: ");
		String viewStr = String.valueOf(points);
		// Right-aligns the value 20 pixels inside the box: with width 720 and a value 30 wide, x
		// is xRender + 670. The width is measured at the label's text size.
		stringView = addString(xRender + width - 20 - renderer.getTextWidth(viewStr, stringView.getTextSize()) , y, viewStr);
		stringView.setTextColor(TEXT_COLOR_MESSAGE_2);
		y+= stringView.getTextSize() + 4;
		
		stringView = addString(x, y, "Games played: ");
		// Games played is the sum of won and lost.
		viewStr = String.valueOf(gamesWon + gamesLost);
		stringView = addString(xRender + width - 20 - renderer.getTextWidth(viewStr, stringView.getTextSize()) , y, viewStr);
		stringView.setTextColor(TEXT_COLOR_MESSAGE_2);
		y+= stringView.getTextSize() + 4;
		
		stringView = addString(x, y, "Games won: ");
		viewStr = String.valueOf(gamesWon);
		stringView = addString(xRender + width - 20 - renderer.getTextWidth(viewStr, stringView.getTextSize()) , y, viewStr);
		stringView.setTextColor(TEXT_COLOR_MESSAGE_2);
		y+= stringView.getTextSize() + 4;
		
		stringView = addString(x, y, "Games lost: ");
		viewStr = String.valueOf(gamesLost);
		stringView = addString(xRender + width - 20 - renderer.getTextWidth(viewStr, stringView.getTextSize()) , y, viewStr);
		stringView.setTextColor(TEXT_COLOR_MESSAGE_2);
		y+= stringView.getTextSize() + 4;
	}

	private ViewableString addString(int x, int y, String str)
	{
		ViewableString mstring = new ViewableString(ViewableInfosGui.DEFAULT_VIEW_INFO, str);
		mstring.setXY(x,y);
		mstring.setTextColor(TEXT_COLOR_MESSAGE);
		this.addChild(mstring);
		return mstring;
	}

}
