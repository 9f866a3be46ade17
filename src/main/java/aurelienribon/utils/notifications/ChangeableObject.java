/*
 * Holds change listeners and lets subclasses notify each one, in the order added, passing the
 * object itself as the source.
 */
package aurelienribon.utils.notifications;

import java.util.ArrayList;
import java.util.List;

public class ChangeableObject implements Changeable {
	private final List<ChangeListener> changeListeners = new ArrayList<>(3);

	@Override
	public void addChangeListener(ChangeListener listener) {
		// Duplicates are kept, so a listener added twice is notified twice.
		changeListeners.add(listener);
	}

	protected void firePropertyChanged(String propertyName) {
		for (ChangeListener listener : changeListeners)
			listener.propertyChanged(this, propertyName);
	}

	@Override
	public void removeChangeListener(ChangeListener listener) {
		changeListeners.remove(listener);
	}
}
