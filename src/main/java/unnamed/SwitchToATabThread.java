/*
 * Switches the sharing page to its list tab on a worker thread. It removes both panels from the
 * widgets, rebuilds the menu and focuses listPanel. It then sets action state 0 and only after
 * that hides the loading indicator.
 */
package unnamed;

final class SwitchToATabThread extends Thread {
	private SharingScreen page;

	SwitchToATabThread(SharingScreen t) {
		page = t;
	}

	public void run() {
		if (page.listPanel != null) {
			page.widgets.removeElement(page.listPanel);
			page.listPanel.focused = false;
		}

		if (page.formPanel != null) {
			page.widgets.removeElement(page.formPanel);
			page.formPanel.focused = false;

		}
		page.buildMenu();
		page.addWidget(page.listPanel);
		page.listPanel.focused = true;
		page.listPanel.refresh();
		SharingScreen.setActionState(page, 0);
		AppState.hideLoading();
	}
}
