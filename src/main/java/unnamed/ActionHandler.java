package unnamed;

/**
 * Receives the events of widgets, lists and the text input: source is the object that fired, code
 * is 1 for a confirm or tap, or the input state for InfoEditScreen.
 */
public interface ActionHandler {
	void onAction(Object source, int code);
}
