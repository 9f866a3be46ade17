/*
 * Keeps change listeners for an owner that holds this helper as a field; because this helper is
 * not the changed object, the owner passes its own source to firePropertyChanged.
 */
package aurelienribon.utils.notifications;

import java.util.ArrayList;
import java.util.List;

public class ChangeableSupport implements Changeable {
	private final List<ChangeListener> changeListeners = new ArrayList<>(3);

	@Override
	public void addChangeListener(ChangeListener listener) {
		changeListeners.add(listener);
	}

	public void firePropertyChanged(Object source, String propertyName) {
		for (ChangeListener listener : changeListeners)
			listener.propertyChanged(source, propertyName);
	}

	@Override
	public void removeChangeListener(ChangeListener listener) {
		// Removes only the first matching entry.
		changeListeners.remove(listener);
	}
}
