/*
 * Holds one public method that takes no parameters and has an empty body.
 */
package org.synerex.common.mobile.view.lobby;

public class ViewLobbyPlayersCreditsTab
{
	public void ViewLobbyPlayersCreditsTab()
	{
	}
}
