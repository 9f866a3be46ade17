/*
 * Callback interface told when a source object's named property changes.
 */
package aurelienribon.utils.notifications;

public interface ChangeListener {
	public void propertyChanged(Object source, String propertyName);
}
