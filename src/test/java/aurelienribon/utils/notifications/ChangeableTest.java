/*
 * Checks that ChangeableObject and ChangeableSupport call listeners in the order they were added,
 * pass the right source and property, and stop calling a listener once it is removed.
 */
package aurelienribon.utils.notifications;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ChangeableTest {
    private final List<String> heard = new ArrayList<>();

    private ChangeListener listener(String name) {
        // Records each call as "name source property", so the final list shows who heard what and
        // in which order.
        return (source, property) -> heard.add(name + " " + source + " " + property);
    }

    @Test
    public void listenersHearChangesInOrderUntilRemoved() {
        ChangeableObject object = new ChangeableObject() {
            @Override
            public String toString() {
                // Gives the source a fixed text so the recorded entries can be compared.
                return "object";
            }
        };
        ChangeListener first = listener("first");
        object.addChangeListener(first);
        object.addChangeListener(listener("second"));
        object.firePropertyChanged("x");
        object.removeChangeListener(first);
        object.firePropertyChanged("y");

        ChangeableSupport support = new ChangeableSupport();
        ChangeListener third = listener("third");
        support.addChangeListener(third);
        support.firePropertyChanged("owner", "z");
        support.removeChangeListener(third);
        support.firePropertyChanged("owner", "w");

        // Removing first leaves only second hearing y, and the support passes the source given to
        // firePropertyChanged rather than itself.
        assertEquals("[first object x, second object x, second object y, third owner z]", heard.toString());
    }
}
