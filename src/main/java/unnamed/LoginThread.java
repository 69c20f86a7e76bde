package unnamed;

final class LoginThread extends Thread {
	private SharingScreen page;

	LoginThread(SharingScreen t) {
		page = t;
	}

	/**
	 * shared holds whether the update succeeded. Only then, after the loading
	 * indicator is hidden, does the page return to the target list.
	 */
	public void run() {
		page.shared = SharingScreen.updateUserSetting(
				
				SharingScreen.getMenuUrl(page)

				, page.nameField.text,

				page.sourceText,

				SharingScreen.getSourceUrl(page)

				);

		AppState.hideLoading();

		if (page.shared) {
			page.cancelShare();
		}
	}
}
