/*
 * Reloads the account list, then on a background thread removes and unfocuses whichever of the
 * page's detail, list and main forms exist, builds a fresh detail form, adds, focuses and
 * activates it, marks the page for reload and hides loading. Removing all three first leaves only
 * the new one of those forms among the widgets.
 */
package unnamed;

//切换到新的选项卡
final class PrimaryTabLoader extends Thread {
	private AccountSettingPage owner;

	PrimaryTabLoader(AccountSettingPage accountSettingPage) {
		this.owner = accountSettingPage;
	}

	public final void run() {
		AccountSettingPage.reloadList(this.owner);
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
		AccountSettingPage.buildDetailForm(this.owner);
		this.owner.addWidget(this.owner.detailForm);
		this.owner.detailForm.focused = true;
		this.owner.detailForm.activate();
		AccountSettingPage.markReload();
		AppState.hideLoading();
	}
}
