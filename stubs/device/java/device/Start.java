/*
 * The start: runs MainActivity under Robolectric on the stand-in device for the number of seconds
 * given on the command line (20 without one), printing each screen it reaches and the game's log.
 */
package device;

import com.badlogic.gdx.Screen;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.EventsManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.setProperty("start.seconds", args.length > 0 ? args[0] : "20");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Device device = new Device();
        long end = System.nanoTime() + (long) (Float.parseFloat(System.getProperty("start.seconds", "20")) * 1e9);
        // Looks after the game's own UPDATE listeners, which set screens, and after each frame. It
        // stands last twice: a listener that unregisters itself makes the next one miss that pass.
        EventsManager.IEvent watch = options -> print();
        while (System.nanoTime() < end) {
            while (EventsManager.getInstance().unregisterEvent(watch)) ;
            EventsManager.getInstance().registerEvent(EventsManager.EventType.UPDATE, watch);
            EventsManager.getInstance().registerEvent(EventsManager.EventType.UPDATE, watch);
            device.frame();
            print();
        }
    }

    private Screen shown;

    private void print() {
        Screen screen = Quest.getInstance().getScreen();
        if (screen != shown) {
            shown = screen;
            System.out.println("SCREEN " + (screen == null ? null : screen.getClass().getSimpleName()));
        }
    }
}
