package org.synerex.common.mobile.ctrl;

/**
 * Immutable action from the main menu and the menus around it.
 */
public class ActionMainMenu {

	public enum MenuItem {
		/**
		 * CtrlMainMenu switches on these; an item with no case there changes nothing.
		 */
		MENU, BOTGAME, LOGIN_MENU, CREATE_ACCOUNT, LOBBY, FBLOGIN, OPTIONS, TUTORIAL
	}

	private final MenuItem menuItem;

	public ActionMainMenu(MenuItem menuItem) {
		super();
		this.menuItem = menuItem;
	}

	public MenuItem getMenuItem() {
		return menuItem;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [" + menuItem + "]";
	}
}
