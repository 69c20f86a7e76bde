/*
 * Manages account settings as three stages on one screen: a profile list, a per-profile list of
 * allow/deny entries, and a name/password binding form. Each stage is a separate form, and the
 * update method sends input only to whichever form has focus. The static helpers take the page as
 * a parameter and fill its fields, so the loader threads started here can work on it. Selecting a
 * profile loads its entries from a URL. Allowing an entry either posts "1" directly or collects
 * source and config ids and opens the binding form. Submitting the form posts the name and
 * password through updateSetting.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

public final class AccountSettingPage extends BaseScreen {
	/**
	 * Static, so it is shared by every instance. At 0, back goes to state 0. markReload sets it to
	 * 1, which sends the next back to state 8 once and then resets it to 0.
	 */
	private static int pendingAction;

	/**
	 * Captured from the inherited y when the page is built. Both list forms subtract it from their
	 * height.
	 */
	private int headerHeight = y;

	ItemList listForm;

	ItemList detailForm;

	ItemList mainForm;

	private Cell textItem;

	/**
	 * Static and replaced each time the page is constructed. Rows of listForm are looked up in it
	 * by selectedIndex, so its order must match the rows.
	 */
	private static Vector settingItems;

	/**
	 * Filled by reloadList and indexed by detailForm.selectedIndex in onAction, so its order must
	 * match the detail rows.
	 */
	private Vector detailItems;

	/**
	 * The achievements Vector of the last entry allowed with a non-"0" online value. buildMainForm
	 * and the mainForm branch of onAction both walk it to match widgets to entries.
	 */
	private Vector attributes;

	private String groupId;

	private String sourceId;

	private String configId;

	private ProfileData selected;

	public FieldItem nameField;

	public FieldItem passwordField;

	private Button submitButton;

	private Button cancelButton;

	private String selectedGroup;

	public String sourceName;

	public boolean changed;

	public AccountSettingPage() {
		selected = null;

		changed = false;

		title = "账户设置";
		screenType = 2;

		// The result must be non-null, because size() is called on it at once.
		settingItems = AppState.loadProfiles();

		GameUtil.log("aaaa" + (settingItems.size()));

		// listForm stays null until buildList runs, so it has to come before addWidget.
		buildList();
		addWidget(listForm);
		listForm.focused = true;
		listForm.refresh();
	}

	private void buildList() {
		listForm = new ListForm();

		listForm.setHeight(screenHeight);

		listForm.scrollable = true;
		// The height gains 25 and loses the header, e.g. height 300 with headerHeight 40 gives
		// 285.
		listForm.setBounds(

		x, y, width, height + 25 - headerHeight
		);

		for (int i = 0; i < settingItems.size(); i++) {
			ProfileData config = (ProfileData) settingItems.elementAt(i);
			TextAreaListItem item;
			(item = new TextAreaListItem()).width = listForm.innerWidth;
			item.y = y;
			item.font = GameUtil.defaultFont;
			textItem = new Cell();
			textItem.padLeft = 2;
			// One sixtieth of the screen height, cast to byte, e.g. 320 gives 5.
			textItem.padRight = (byte) (screenHeight / 60);
			textItem.padBottom = 2;
			textItem.padTop = 2;
			textItem.font = GameUtil.altFont;
			textItem.transparent = false;
			textItem.focused = false;
			textItem.select(0);
			TextItem nameLine = textItem.addLine(config.userName, 0x59A9DE);

			nameLine.font = GameUtil.altFont;
			// Registers the name line just added as the cell's only selectable item.
			textItem.items.addElement(textItem.nodes.lastElement());
			item.attach(textItem);
			listForm.addItem(item);
		}

	}

	/**
	 * Returns at once; the PrimaryTabLoader thread does the work behind the loading indicator.
	 */
	private void reload() {
		AppState.showLoading();
		PrimaryTabLoader tab = new PrimaryTabLoader(this);
		tab.start();
	}

	public void update() {
		super.update();

		// Only one form updates per frame, tried in the order list, detail, main.
		if ((listForm != null) && listForm.focused) {
			listForm.update();
			return;
		}
		if ((detailForm != null) && detailForm.focused) {
			detailForm.update();
			return;
		}
		if ((mainForm != null) && mainForm.focused) {
			// key handling depends on which row of the form has focus
			if (mainForm.selectedIndex == 0) {
				// On row 0, key 6 moves focus to row 1, key 8 passes to the form, and key 1 is
				// swallowed.
				switch (GameCanvas.pressedKey) {
				case 1:
					return;
				case 6:
					mainForm.select(1);
					return;
				case 8:
					mainForm.update();
					break;
				default:
					break;
				}
				return;
			}
			// On rows 0, 2 and 3 only the listed keys act; any other key is swallowed without
			// updating the form. Other rows update normally.
			if (mainForm.selectedIndex == 2) {
				switch (GameCanvas.pressedKey) {
				case 1:
					mainForm.select(1);
					return;
				case 5:
					mainForm.select(3);
					return;
				case 8:
					mainForm.update();
					break;
				default:
					break;
				}
				return;
			}
			if (mainForm.selectedIndex == 3) {
				switch (GameCanvas.pressedKey) {
				case 1:
					mainForm.select(1);
					return;
				case 2:
					mainForm.select(2);
					return;
				case 8:
					mainForm.update();
					break;
				default:
					break;
				}
				return;
			}

			mainForm.update();
		}
	}

	public void onAction(Object target, int eventType) {
		super.onAction(target, eventType);
		if (target == detailForm) {
			TextAreaListItem item = (TextAreaListItem) detailForm.getSelected();

			// selected is updated before the -1 check, so a row with no chosen text still changes
			// it.
			selected = (ProfileData) detailItems.elementAt(

			detailForm.selectedIndex

			);

			if (item.textArea.selectedIndex == -1) {
				return;
			}
			TextItem textItem1 = (TextItem) item.textArea.items.elementAt(

			item.textArea.selectedIndex

			);

			// With online "0", both choices just send "1" or "0" for selected.city and reload.
			// Otherwise 允许 opens the binding form on a SecondaryTabLoader.
			if (selected.online.equals("0")) {
				if ("允许".equals(textItem1.text)) {
					AppState.sendSetting(selected.city, "1");
					reload();
					return;
				}
				if ("拒绝".equals(textItem1.text)) {
					AppState.sendSetting(selected.city, "0");
					reload();
					return;
				}
			} else {
				if ("允许".equals(textItem1.text)) {
					attributes = selected.achievements;

					groupId = selected.gameName;

					// Scans every achievement; a later "source" or "config_id" entry overwrites an
					// earlier one, and if none is found the previous value is kept.
					for (int i = 0; i < selected.achievements.size(); i++) {

						if (((ChatMessage) selected.achievements.elementAt(i)).id.equals("source")) {
							sourceId = ((ChatMessage) selected.achievements.elementAt(i)).body;

						} else if (((ChatMessage) selected.achievements.elementAt(i)).id.equals("config_id")) {

							configId = ((ChatMessage) selected.achievements.elementAt(i)).body;
						}
					}

					AppState.showLoading();
					SecondaryTabLoader task = new SecondaryTabLoader(this);
					task.start();
					return;
				}
				if ("拒绝".equals(textItem1.text)) {
					AppState.sendSetting(selected.city, "0");
					reload();
					return;
				}
			}
		} else if (target == listForm) {
			// The chosen profile's sex field is stored and later passed by reloadList to
			// loadSettings as the request URL.
			selectedGroup = ((ProfileData) settingItems.elementAt(

			listForm.selectedIndex

			)).sex;

			reload();
		} else if (target == mainForm) {

			TextItem textItem = mainForm.getSelected();

			// The focused widget is matched to attribute entries by its label or text (sender)
			// plus id. Name and password open input states 90 and 91, submit posts, and button
			// reloads.
			for (int i = 0; i < attributes.size(); i++) {
				// The loop does not stop at a match, so every attribute whose sender and id match
				// the focused widget acts on it.
				ChatMessage configEntry = (ChatMessage) attributes.elementAt(i);

				if (textItem instanceof FieldItem) {
					if (((FieldItem) (textItem)).label.equals(

					configEntry.sender

					)

							&& configEntry.id.equals("name")) {
						AppState.getFlow().setState(

						(byte) 90

						);
						continue;
					}
					if (((FieldItem) (textItem)).label.equals(

					configEntry.sender

					)

							&& configEntry.id.equals("password")) {
						AppState.getFlow().setState(

						(byte) 91

						);
					}
					continue;
				}
				if (textItem instanceof Button) {
					if (((Button) (textItem)).text.equals(

					configEntry.sender

					)

							&& configEntry.id.equals("submit")) {
						// The else-if below is the exact negation, so any null or empty name or
						// password shows the message instead of posting.
						if ((nameField.text != null) && (passwordField.text != null)

						&& (nameField.text.length() != 0) && (passwordField.text.length() != 0)) {
							// The update runs on a CheckResultTask thread behind the loading
							// indicator.
							AppState.showLoading();
							CheckResultTask task = new CheckResultTask(this);
							task.start();
						} else if ((nameField.text == null) || (passwordField.text == null)

						|| (nameField.text.length() == 0) || (passwordField.text.length() == 0)) {
							AppState.showMessage("用户名或者密码不能为空！！");

						}

						continue;
					}
					if (((Button) (textItem)).text.equals(

					configEntry.sender

					)

							&& configEntry.id.equals("button")) {
						reload();
					}
				}
			}
		}
	}

	/**
	 * The part of url before "?" is the post address and the part after it is the body. Any
	 * exception is logged and gives an empty Vector, so callers always get a Vector back.
	 */
	private static Vector loadSettings(String url) {
		try {
			String[] parts;
			byte[] data;
			data = AppState.post((parts = ResourceLoader.splitByString(url, "?"))[0], parts[1]);
			GameUtil.log("getSettingList" + (new String(data, "UTF-8")));
			return AppState.parseSettingList(new ByteArrayInputStream(data));
		} catch (Exception ex) {
			ex.printStackTrace();
			return new Vector();
		}
	}

	/**
	 * The name and password are URL-encoded, the other fields go into the body as given. The
	 * response is saved before parsing.
	 * Returns true only when the parsed result is "0"; any exception gives false.
	 */
	public static boolean updateSetting(String url, String name, String password, String source, String configId) {
		try {
			byte[] data = AppState.post(url, "name=" + GameUtil.encode(name) +

			"&password=" + GameUtil.encode(password) +

			"&source=" + source +

			"&config_id=" + configId

			);

			String xml = new String(data, "UTF-8");
			GameUtil.log("updateUserSetting" + xml);
			AppState.saveResponse(xml);
			return AppState.parseResult(xml).equals("0");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Any pendingAction other than 0 or 1 leaves nextState unchanged.
	 */
	public void onBack() {
		switch (pendingAction) {
		case 0:
			AppState.navigator.nextState = 0;
			break;
		case 1:
			AppState.navigator.nextState = 8;

			pendingAction = 0;
			break;
		}
	}

	/**
	 * Reuses the group picked in listForm as the URL; a failed load yields an empty detail list.
	 */
	static void reloadList(AccountSettingPage set) {
		set.detailItems = loadSettings(set.selectedGroup);
	}

	/**
	 * Each row shows the entry's pictureUrl text, wrapped, followed by 允许 and 拒绝. The signature
	 * value decides which of the two is selectable and which is greyed out. With any other value
	 * neither is registered as selectable.
	 */
	static void buildDetailForm(AccountSettingPage set) {
		set.detailForm = new ListForm();

		set.detailForm.setHeight(set.screenHeight);

		set.detailForm.scrollable = true;
		set.detailForm.setBounds(

		set.x, set.y, set.width, set.height + 25 - set.headerHeight
		);

		for (int i = 0; i < set.detailItems.size(); i++) {
			ProfileData config = (ProfileData) set.detailItems.elementAt(i);
			TextAreaListItem item;
			(item = new TextAreaListItem()).width = set.detailForm.innerWidth;
			item.y = set.y;
			item.font = GameUtil.defaultFont;
			set.textItem = new Cell();
			set.textItem.padLeft = 2;
			set.textItem.padRight = (byte) (set.screenHeight / 60);
			set.textItem.padBottom = 2;
			set.textItem.padTop = 2;
			set.textItem.font = GameUtil.defaultFont;
			set.textItem.transparent = false;
			set.textItem.focused = false;
			set.textItem.select(0);
			// Wrap width is the row width minus both paddings, gap and bottomGap, e.g. 200 - 2 - 5
			// - 9 - 4 = 180.
			GameUtil.addWrappedText(

			set.textItem, config.pictureUrl

					, item.width - set.textItem.padLeft - set.textItem.padRight

					- item.gap - item.bottomGap

					, 0);

			TextItem confirm = new TextItem(

			0x59A9DE, "允许",

			GameUtil.defaultFont

			);

			confirm.x = set.textItem.padLeft;
			set.textItem.addItem(confirm);

			TextItem cancel = new TextItem(

			0x59A9DE, "拒绝",

			GameUtil.defaultFont

			);

			set.textItem.appendItem(cancel);

			// Shifts 拒绝 20 pixels right of where appendItem placed it.
			cancel.x += 20;

			// With signature "1", only 拒绝 is selectable and 允许 is greyed; with "0", the reverse.
			if (config.signature.equals("1") || config.achievements != null

			&& config.signature.equals("1")

					) {
				set.textItem.items.addElement(cancel);
				confirm.color = 0xADADAD;
			} else if (config.signature.equals("0")) {
				set.textItem.items.addElement(confirm);
				cancel.color = 0xADADAD;
			}

			if (config.achievements != null

			&& config.signature.equals("1")

					) {
				TextItem warning;
				// Screens narrower than 240 get the shorter label.
				if (GameCanvas.screenWidth < 240) {
					warning = new TextItem(
							0x59A9DE
							,

							"已绑定",

							GameUtil.defaultFont

					);
				} else {
					warning = new TextItem(

					0x59A9DE, "账号已绑定",

					GameUtil.defaultFont

					);
				}

				warning.color = 0xADADAD;

				set.textItem.appendItem(warning);
				warning.x += 20;
			}

			item.attach(set.textItem);
			set.detailForm.addItem(item);
		}

	}

	/**
	 * The next onBack then goes to state 8 instead of 0.
	 */
	static void markReload() {
		pendingAction = 1;
	}

	/**
	 * Widgets are made from attributes by id; "source" gets none. Unless all four of name,
	 * password, submit and cancel exist, the form is left with no items.
	 */
	static void buildMainForm(AccountSettingPage set) {
		set.mainForm = new ItemList();
		set.mainForm.setBounds(set.x, set.y, set.width, set.height);

		set.mainForm.wrapAround = false;
		set.mainForm.padTop = 6;
		set.mainForm.itemSpacing = 8;
		set.font = GameUtil.defaultFont;

		// Four fifths of innerWidth, e.g. 200 gives 160.
		int width = (set.mainForm.innerWidth << 2) / 5;

		for (int i = 0; i < set.attributes.size(); i++) {
			ChatMessage configEntry;
			if ((configEntry = (ChatMessage) set.attributes.elementAt(i)).id != null

					&& configEntry.id.equals("name")) {

				set.nameField = new FieldItem(

				configEntry.sender, set.font, width

				);

				// The value area is sized to six wide CJK characters.
				set.nameField.setValueWidth(set.font.stringWidth("啊啊啊啊啊啊"));
			} else if (configEntry.id != null

					&& configEntry.id.equals("password")) {

				set.passwordField = new FieldItem

				(configEntry.sender, set.font, width);

				set.passwordField.setValueX(set.passwordField.valueX);

				set.passwordField.setValueWidth(set.font.stringWidth("啊啊啊啊啊啊"));
			} else if (configEntry.id != null

					&& configEntry.id.equals("source")) {
				// source entries get no widget
			} else if (configEntry.id != null

					&& configEntry.id.equals("submit")) {

				set.submitButton = new Button(

				configEntry.sender, set.font

				);
			} else if (configEntry.id != null

					&& configEntry.id.equals("button")) {

				set.cancelButton = new Button(

				configEntry.sender, set.font

				);
			}
		}

		if ((set.nameField == null) || (set.passwordField == null) || (set.submitButton == null)
				|| (set.cancelButton == null)) {
			return;
		}

		set.mainForm.addItem(set.nameField);
		set.mainForm.addValueField

		(set.nameField);

		set.mainForm.addItem(set.passwordField);
		set.mainForm.addValueField

		(set.passwordField);

		set.mainForm.addItem(set.submitButton);
		// e.g. screenHeight 320 and button width 40 put the submit button at x = 110. The cancel
		// button is then appended and moved 20 pixels further.
		set.submitButton.x = set.screenHeight / 2 - 10 - set.submitButton.width;
		set.mainForm.appendItem

		(set.cancelButton);

		set.cancelButton.x += 20;
	}

	/**
	 * These three getters return values set when an entry is allowed; before that they are null.
	 */
	static String getGroupId(AccountSettingPage set) {
		return set.groupId;
	}

	static String getSourceId(AccountSettingPage set) {
		return set.sourceId;
	}

	static String getConfigId(AccountSettingPage set) {
		return set.configId;
	}

	/**
	 * Gives other classes access to the private reload.
	 */
	static void reloadAll(AccountSettingPage set) {
		set.reload();
	}
}
