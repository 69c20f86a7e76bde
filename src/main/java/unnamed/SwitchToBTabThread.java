/*
 * Switches the sharing page to its form tab on a worker thread. It removes both panels from the
 * widgets, builds the form through startShare and focuses formPanel. It then sets action state 1
 * before hiding the loading indicator.
 */
package unnamed;

final class SwitchToBTabThread extends Thread {
	private SharingScreen page;

	SwitchToBTabThread(SharingScreen t) {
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
		page.startShare();
		page.addWidget(page.formPanel);
		page.formPanel.focused = true;
		page.formPanel.refresh();

		SharingScreen.setActionState(page, 1);

		AppState.hideLoading();
	}
}
