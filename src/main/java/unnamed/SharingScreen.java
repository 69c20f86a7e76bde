/*
 * The constructor builds the menu synchronously from the server's sharing menu list, each entry
 * carrying its form fields and URLs. Selecting an entry stores its fields, its description as
 * menuUrl and the body of its "source" field as sourceUrl before the worker starts. startShare
 * lays out name and password fields with submit and cancel buttons; submit starts LoginThread once
 * the inputs are non-empty, and cancel goes back through SwitchToATabThread. actionState decides
 * where back leads.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

/**
 * Share screen. A menu of share targets comes from the server; picking one loads its source on
 * SwitchToBTabThread, then a login form built from that entry's fields.
 */
public final class SharingScreen extends BaseScreen {
	ItemList listPanel;
	ItemList formPanel;
	/**
	 * Field initializers run after BaseScreen's constructor, so this takes the y set there.
	 */
	private int topOffset=y;
	private Cell itemTemplate;
	private Vector menuItems;
	private Vector formFields;
	private String menuUrl;
	private String sourceUrl;

	private int actionState = 0;
	public FieldItem nameField;
	public FieldItem passwordField;
	private Button submitButton;

	private Button cancelButton;
	public boolean shared = false;
	public String sourceText;

	public SharingScreen() {
		this.title = "分享";
		this.screenType = 2;
		this.menuItems =  loadMenuList();
		buildMenu();
		addWidget(this.listPanel);
		this.listPanel.focused = true;
		this.listPanel.activate();
	}

	public final void buildMenu(){
		this.listPanel = new ListForm();
		this.listPanel.setWidth(screenWidth);
		listPanel.scrollable = true;
		listPanel.wrapAround=false;
		// Height runs 25 past the content height minus the original top offset, e.g. height 280
		// and topOffset 20 give 285.
		this.listPanel.setBounds(x, y, this.width, this.height+25-topOffset);
		for (int i = 0; i < this.menuItems.size(); i++) {
			RankEntry rank = (RankEntry)this.menuItems.elementAt(i);
			TextAreaListItem item = new TextAreaListItem();
			item.width = this.listPanel.innerWidth;
			item.y=y;
			item.font = GameUtil.defaultFont;
			// A new Cell is made per entry, so itemTemplate ends up holding the last entry's cell;
			// rowGap is screenWidth / 60, e.g. 240 gives 4.
			this.itemTemplate = new Cell();
			this.itemTemplate.padLeft = 2;
			this.itemTemplate.rowGap = (byte) (screenWidth/60);
			this.itemTemplate.padX = this.itemTemplate.padY = 2;
			this.itemTemplate.font = GameUtil.logo;
			this.itemTemplate.wrapText = false;
			this.itemTemplate.focused = false;
			this.itemTemplate.select(0);
			TextItem ti = this.itemTemplate.addLine(rank.name, 0x59a9de);
			ti.font = GameUtil.highlight;
			// Adding the name line to items makes it selectable, giving each menu row one
			// focusable line.
			this.itemTemplate.items.addElement(this.itemTemplate.nodes.lastElement());
			item.attach(this.itemTemplate);
			this.listPanel.addItem(item);
		}
	}
	/**
	 * Expects formFields from onAction; the form is filled only when name, password, submit and
	 * button entries all exist, otherwise formPanel stays empty. "source" entries add nothing.
	 * Field width is four fifths of the inner width, e.g. 200 gives 160, and value width fits the
	 * six-character sample string.
	 */
	public final void startShare(){
		this.formPanel = new ItemList();
		this.formPanel.setBounds(x, y, width, height);
		this.formPanel.wrapAround = false;
		this.formPanel.padding = 6;
		this.formPanel.itemSpacing = 8;
		font = GameUtil.defaultFont;
		int fieldWidth = this.formPanel.innerWidth * 4 / 5;
		for (int i = 0; i < this.formFields.size(); i++) {
			ChatMessage entry = (ChatMessage)this.formFields.elementAt(i);
			if(entry.id!=null&&entry.id.equals("name")){
				this.nameField = new FieldItem(entry.sender, font, fieldWidth);
				this.nameField.setValueWidth(font.stringWidth("啊啊啊啊啊啊"));
			}
			else if(entry.id!=null&&entry.id.equals("password")){
				this.passwordField = new FieldItem(entry.sender, font, fieldWidth);
				this.passwordField.setValueX(passwordField.valueX);
				this.passwordField.setValueWidth(font.stringWidth("啊啊啊啊啊啊"));
			}else if(entry.id!=null&&entry.id.equals("source")){
				
			}else if(entry.id!=null&&entry.id.equals("submit")){
				this.submitButton = new Button(entry.sender, font);
			}else if(entry.id!=null&&entry.id.equals("button")){
				this.cancelButton = new Button(entry.sender,font);
			}
		}
		if(this.nameField!=null&&this.passwordField!=null&&this.submitButton!=null&&this.cancelButton!=null){
			this.formPanel.addItem(this.nameField);
			this.formPanel.addValueField(this.nameField);
			
			this.formPanel.addItem(this.passwordField);
			this.formPanel.addValueField(this.passwordField);
			
			this.formPanel.addItem(this.submitButton);
			// Submit ends 10 pixels left of centre, e.g. screenWidth 240 and a 40-wide button put
			// it at x 70; cancel is appended after it and shifted 20 right.
			this.submitButton.x = this.screenWidth / 2 - 10 - this.submitButton.width;
			this.formPanel.appendItem(this.cancelButton);
			this.cancelButton.x += 20 ;
		}
		
	}

	public final void cancelShare() {
		AppState.showLoading();
		new SwitchToATabThread(this).start();
	}
	
	public final void update() {
		super.update();
		if (this.listPanel != null && this.listPanel.focused) {
				this.listPanel.update();
		}
		else if (this.formPanel != null && this.formPanel.focused) {
			// Keys are remapped per selected index: from 0, key 6 jumps to 1 and key 1 is
			// swallowed; from 2 or 3, key 1 goes to 1, and keys 5 and 2 move between 2 and 3; key
			// 8 reaches the panel's own update and any other key is dropped.
			if(this.formPanel.selectedIndex==0){
				switch(GameCanvas.pressedKey){
				case 1:
					return;
				case 6:
					this.formPanel.select(1);
					return;
				case 8:
					this.formPanel.update();
					break;
				}
				return;
			}
			if(this.formPanel.selectedIndex==2){
				switch(GameCanvas.pressedKey){
				case 1:
					this.formPanel.select(1);
					return;
				case 5:
					this.formPanel.select(3);
					return;
				case 8:
					this.formPanel.update();
					break;
				}
				return;
			}
			if(this.formPanel.selectedIndex==3){
				switch(GameCanvas.pressedKey){
				case 1:
					this.formPanel.select(1);
					return;
				case 2:
					this.formPanel.select(2);
					return;
				case 8:
					this.formPanel.update();
					break;
				}
				return;
			}
			this.formPanel.update();
		}
	}
	public final void onAction(Object sender, int event) {
		super.onAction(sender, event);
		Object item;
		if(sender==this.listPanel){
			// The list's selected row is used as the menuItems index, since rows are built in that
			// order; if several "source" entries exist the last one wins.
			RankEntry entry = (RankEntry)this.menuItems.elementAt(this.listPanel.selectedIndex);
			this.formFields = entry.entries;
			this.menuUrl = entry.description;
			for (int i = 0; i < entry.entries.size(); i++) {
				if(((ChatMessage)entry.entries.elementAt(i)).id.equals("source")){
					sourceUrl=((ChatMessage)entry.entries.elementAt(i)).body;
				}
			}		
			AppState.showLoading();
			new SwitchToBTabThread(this).start();
		}else if(sender==this.formPanel){
			item = this.formPanel.getSelected();
			// Each form entry is compared with the selected widget by label or text; a name or
			// password match moves the flow to input state 92 or 93.
			for (int i = 0; i < this.formFields.size(); i++) {
				ChatMessage entry = (ChatMessage)this.formFields.elementAt(i);
				if(item instanceof FieldItem){
					if(((FieldItem)item).label.equals(entry.sender)&&entry.id.equals("name")){
						AppState.getFlow().setState((byte)92);
					}
					else if(((FieldItem)item).label.equals(entry.sender)&&entry.id.equals("password")){
							AppState.getFlow().setState((byte)93);
					}
				}else if(item instanceof Button){
					if(((Button)item).text.equals(entry.sender)&&entry.id.equals("submit")){
						// Submission also needs sourceText non-empty, but the message appears only
						// for an empty name or password; with both filled and sourceText empty
						// nothing happens.
						if ((this.nameField.text != null) && (this.passwordField.text != null) &&
								(this.nameField.text.length() != 0) && (this.passwordField.text.length() != 0) &&
								(this.sourceText.length() != 0)) {
							AppState.showLoading();
							new LoginThread(this).start();
						} else if ((this.nameField.text == null) || (this.passwordField.text == null) ||
								(this.nameField.text.length() == 0) || (this.passwordField.text.length() == 0)) {
								AppState.showMessage("用户名或者密码不能为空！！");
						}
					}else if(((Button)item).text.equals(entry.sender)&&entry.id.equals("button")){
						cancelShare();
					}
				}
			}

		}
	}

	/**
	 * Splits sourceUrl at "@" and posts to the first piece plus gameId plus the third, e.g.
	 * "a@x@b" posts to a + gameId + b; name and password are encoded, sourceText sent as is.
	 * Returns true only when the parsed result is "0"; any exception, including a URL with fewer
	 * than three pieces, returns false.
	 */
	public static boolean updateUserSetting(String sourceUrl, String userName ,String passWord,String sourceText) {
		try {
		    byte[] bytes;
		    String[] vals = ResourceLoader.splitByString(sourceUrl, "@");
		    bytes = AppState.post(vals[0] + AppState.gameId + vals[2], "name=" + GameUtil.encode(userName) + "&password=" + GameUtil.encode(passWord) + "&source=" + sourceText);
			String xml = new String(bytes, "UTF-8");
			GameUtil.log("updateUserSetting"+xml);
			AppState.saveResponse(xml);
			return AppState.parseResult(xml).equals("0");
		} catch (Exception e) {
			new StringBuffer("updateUserSetting").append(e.getMessage()).toString();
			e.printStackTrace();
			return false;
		}
	}
	public final void onBack() {
		// actionState 1 goes to state 10 and resets to 0, so a second back goes to state 0; any
		// other value does nothing.
		switch (actionState) {
		case 0:
			AppState.navigator.nextState = 0;
			return;
		case 1:
			AppState.navigator.nextState = 10;
			actionState = 0;
		}
	}
	
	static void setActionState(SharingScreen screen, int state){
		screen.actionState=state;
	}
	
	static String getMenuUrl(SharingScreen s){
		return s.menuUrl;
	}
	
	static String getSourceUrl(SharingScreen s){
		return s.sourceUrl;
	}
	//获取分享的列表
	private static Vector loadMenuList() {
		// The menu is parsed from the raw bytes, the decoded string is only logged; any failure
		// yields an empty Vector and so an empty menu.
		try {
			String sharingUrl = new StringBuffer().append("/op/games/").append(AppState.gameId).append("/sharing/sharing_menu_list").toString();
		    byte[] bytes = AppState.fetchBytes(sharingUrl);
			String xml = new String(bytes, "UTF-8");
			GameUtil.log("getSharing"+xml);
			return AppState.parseMenu(new ByteArrayInputStream(bytes));
		} catch (Exception e) {
			new StringBuffer("getSharingList").append(e.getMessage()).toString();
			e.printStackTrace();
			return new Vector();
		}
	}
}
