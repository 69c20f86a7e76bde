/*
 * Saves the settings page's fields on a background thread, storing success in owner.changed,
 * hiding the loading indicator, then reloading the page only when the save succeeded.
 */
package unnamed;

//更新用户资料的
final class CheckResultTask extends Thread {
	private AccountSettingPage owner;

	CheckResultTask(AccountSettingPage owner) {
		this.owner = owner;
	}
	public final void run() {
		owner.changed = AccountSettingPage.updateSetting(AccountSettingPage.getGroupId(owner), owner.nameField.text, owner.sourceName, AccountSettingPage.getSourceId(owner), AccountSettingPage.getConfigId(owner));
		AppState.hideLoading();
		if(owner.changed){
			AccountSettingPage.reloadAll(owner);
		}
	}
}
