package aurelienribon.utils.notifications;

/**
 * An object whose property changes are reported to its listeners.
 */
public interface Changeable {
	/**
	 * Each listener added here hears every later property change of this object.
	 */
	public void addChangeListener(ChangeListener listener);

	public void removeChangeListener(ChangeListener listener);
}
