/*
 * Swaps the account page to its main form on a background thread: any detail, list or main form is
 * removed and unfocused, a fresh main form is built, added, focused and activated, then the page
 * is marked for reload and loading hidden.
 */
package unnamed;

final class SecondaryTabLoader extends Thread {
	private AccountSettingPage owner;
	SecondaryTabLoader(AccountSettingPage accountSettingPage) {
		this.owner = accountSettingPage;
	}
	public final void run() {
		if(this.owner.detailForm!=null){
			this.owner.widgets.removeElement(this.owner.detailForm);
			this.owner.detailForm.focused = false;
		}
		if(this.owner.listForm!=null){
			this.owner.widgets.removeElement(this.owner.listForm);
			this.owner.listForm.focused = false;
		}
		if(this.owner.mainForm!=null){
			this.owner.widgets.removeElement(this.owner.mainForm);
			this.owner.mainForm.focused = false;
		}
		AccountSettingPage.buildMainForm(this.owner);
		this.owner.addWidget(this.owner.mainForm);
		this.owner.mainForm.focused = true;
		this.owner.mainForm.activate();
		AccountSettingPage.markReload();
		AppState.hideLoading();
	}
}
