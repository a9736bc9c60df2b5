/*
 * Callback that passes the name of the menu item that was clicked.
 */
package com.seltator.zoom.listener;

public interface MenuPrintCallBackListener {

	void MenuItemClick(String menuName);

}
