/*
 * Shows a native text-entry screen over the game canvas and reports what the user confirmed.
 * setState picks, by state code, either a single TextField on a Form (with a length limit and ANY
 * or NUMERIC input) or a TextBox. It rebuilds that screen's commands and makes it current when
 * AppState.active is true. On OK, commandAction returns to the canvas in full-screen mode and
 * calls listener.onAction with this object and the state. The text itself is not passed on, so the
 * listener reads it through getTextField or getTextBox. Cancel returns to the canvas without
 * notifying.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class InfoEditScreen implements CommandListener, ItemCommandListener
{
	private Command      backCommand   = new Command("返回", Command.BACK, 0);
	private Command	     okCommand     = new Command("确定", Command.OK, 0);
	private Command	     cancelCommand = new Command("取消", Command.CANCEL, 0);
	private Form         form;
	private TextBox      textBox;
	private TextField    textField;
	private Alert        alert;
	/**
	 * Last code given to setState; handed back to the listener on OK so it can tell which input
	 * finished.
	 */
	private byte         state;

	public static String savedText = null;
	public ActionHandler listener;
	
	/**
	 * Created on first use with this object as command listener, so later setState calls reuse the
	 * same Form.
	 */
	private Form getForm()
	{
		if (form == null) {
			form = new Form(null);
			form.setCommandListener(this);
		}
		return form;
	}

	public final TextBox getTextBox()
	{
		if (textBox == null)
		{
			textBox = new TextBox(null, null, 100, TextField.ANY);
			textBox.setCommandListener(this);
			
		}
		return textBox;
	}
	
	/**
	 * The field gets no command listener of its own; its OK and Cancel come from the Form it is
	 * appended to.
	 */
	public final TextField getTextField()
	{
		if (textField == null)
			textField = new TextField(null, null, 16, TextField.ANY);
		return textField;
	}
	
	private Alert getAlert()
	{
		if (alert == null)
			alert = new Alert(null);
		return alert;
	}

	/**
	 * The first switch configures the input and the second shows it. Codes 2, 7, 8 and unknown
	 * codes leave the Form as it was but still display it. E.g. state 10 gives a 16-character
	 * numeric field, and state 9 gives the TextBox.
	 */
	public final void setState(byte toState)
	{
		this.state = toState;
		switch (this.state)
		{
		case 1:
		case 4:
		case 5:
		case 6:
			setupField(null, 16, TextField.ANY);
			break;
		case 10:
		case 12:
		case 3:
			setupField(null, 16, TextField.NUMERIC);
			break;
		case 9:
		case 14:
		case 11:
		case 13:
			setupTextBox("信息编辑");
			break;
		case 90:
		case 91:
		case 92:
		case 93:
			setupField(null, 100, TextField.ANY);
			break;
		case 2:
		case 7:
		case 8:
		default:
			break;
		}

		switch (state) {
		case 9:
		case 14:
		case 11:
		case 13:
			if (AppState.active)
				Display.getDisplay(AppState.midlet).setCurrent(getTextBox());
			break;
		default:
			if (AppState.active)
				Display.getDisplay(AppState.midlet).setCurrent(getForm());
			break;
		}
	}

	private void setupTextBox(String title)
	{
		// OK and Back are removed before OK and Cancel are added, and the old text is cleared
		// before savedText is loaded. The limit is always 50, whatever the state.
		this.getTextBox().setString("");
		this.textBox.removeCommand(this.okCommand);
		this.textBox.removeCommand(this.backCommand);
		this.textBox.setString("");
		this.textBox.setTitle(title);
		this.textBox.setMaxSize(50);

		if (savedText != null) {
			this.textBox.setString(savedText);
		}
		this.textBox.addCommand(this.okCommand);
		this.textBox.addCommand(this.cancelCommand);
	}

	private void setupField(String title, int maxSize, int constraints) {
		getForm().deleteAll();
		this.form.removeCommand(this.okCommand);
		this.form.removeCommand(this.backCommand);
		getTextField().setMaxSize(maxSize);
		getTextField().setString("");

		// An exception from setConstraints is swallowed, so the commands and the field are still
		// put on the Form.
		try {
			getTextField().setConstraints(constraints);
		} catch (Exception ex) {
		}
		
		form.addCommand(this.okCommand);
		form.addCommand(this.cancelCommand);
		// Appended after deleteAll, so the Form holds just this one field.
		form.append(this.textField);
	}

	public final void commandAction(Command cmd, Displayable d)
	{
		if (cmd == this.okCommand) {
			String text = null;
			// The text is read from the screen the command came from.
			if (d == this.form) {
				text = this.textField.getString();
			} else {
				text = this.textBox.getString();
			}
			if (text != null) {
				boolean isOk = true;
				if (text.length() < 0) {
					isOk = false;
					this.getAlert().setTitle("错误");
					this.getAlert().setString("长度输入过短，正确输入为5-12位之间!");
					this.getAlert().setTimeout(2000);
					this.getAlert().setType(AlertType.INFO);
					if (AppState.active)
						Display.getDisplay(AppState.midlet).setCurrent(this.alert, this.form);
				}
				// The canvas is shown again only when AppState.active is true; the listener is
				// told the state either way.
				if (isOk) {
					if (AppState.active) {
						Display.getDisplay(AppState.midlet).setCurrent(AppState.canvas);
						AppState.canvas.setFullScreenMode(true);
					}
					if (this.listener != null)
						this.listener.onAction(this, this.state);
				}
			}
		} else if (cmd == this.cancelCommand) {
			if (AppState.active) {
				Display.getDisplay(AppState.midlet).setCurrent(AppState.canvas);
				AppState.canvas.setFullScreenMode(true);
			}
		}
	}

	/**
	 * Appends the commanded item's label at the end of the TextBox's current text.
	 */
	public final void commandAction(Command cmd, Item i)
	{
		this.getTextBox().insert(i.getLabel(),
				this.getTextBox().size());
	}
}
