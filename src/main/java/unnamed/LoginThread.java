package unnamed;

final class LoginThread extends Thread {
	private SharingScreen page;

	LoginThread(SharingScreen t) {
		page = t;
	}

	/**
	 * isLoading holds whether the update succeeded. Sharing starts only then, after the loading
	 * indicator is hidden.
	 */
	public void run() {
		page.isLoading = SharingScreen.updateUserSetting(
				
				SharingScreen.getMenuUrl(page)

				, page.nameField.text,

				page.sourceText,

				SharingScreen.getSourceUrl(page)

				);

		AppState.hideLoading();

		if (page.isLoading) {
			page.startShare();
		}
	}
}
