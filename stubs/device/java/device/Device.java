/*
 * Device stand-in: plays the part of the phone's GL thread and touch screen for MainActivity under
 * Robolectric. It creates the surface (1024x614), draws frames about 16 ms apart with the main
 * looper idled after each, and sends taps, drags and the back key to the game view.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.solvetro.dark_stories.midnight_killer.MainActivity;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.LanguageManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.hud.Inventory;
import com.zennofen.quest.engine.screen.layers.HUDLayer;

import java.lang.reflect.Field;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import net.robotmedia.billing.BillingController;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public class Device {
    public static final int WIDTH = 1024;
    public static final int HEIGHT = 614;

    public final MainActivity activity;
    private final AndroidGraphics graphics;
    /**
     * Every GL10 call but glGetString does nothing and returns null, unlike a real GL context; a
     * method with a primitive return type would throw NullPointerException from the proxy, and
     * glGetString gives OpenGL ES 2.0 whatever is asked.
     */
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);

    /**
     * A launch in a new process, as on a phone, where MainActivity.onDestroy ends the process: the
     * game's singletons and static state start afresh; saved preferences stay.
     */
    public Device() {
        try {
            for (Class<?> type : new Class<?>[] {Quest.class, GameManager.class, EventsManager.class, ResourcesManager.class,
                    AudioManager.class, LanguageManager.class}) {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            Field observers = BillingController.class.getDeclaredField("observers");
            observers.setAccessible(true);
            ((List<?>) observers.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Inventory.isBagVisible = true;
        HUDLayer.buttonAdsHideVisible = true;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        installBrowser();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
    }

    /** The phone's browser and store, which open web and market links. */
    private void installBrowser() {
        ComponentName browser = new ComponentName("device.browser", "device.browser.Browser");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("http");
        links.addDataScheme("https");
        links.addDataScheme("market");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, links);
    }

    public void frame() {
        try {
            Thread.sleep(16);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        graphics.onDrawFrame(gl);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void run(float seconds) {
        runUntil(() -> false, seconds);
    }

    /**
     * Draws frames until the condition holds; false when it still does not after the given time.
     */
    public boolean runUntil(BooleanSupplier condition, float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) return false;
            frame();
        }
        return true;
    }

    /** A tap at a point of the 1024x614 game screen, y counted from the bottom as libGDX does. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    public void tap(Actor actor) {
        Vector2 centre = centre(actor);
        tap(centre.x, centre.y);
    }

    public void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        frame();
        for (int step = 1; step <= 10; step++) {
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10);
            frame();
        }
        touch(MotionEvent.ACTION_UP, toX, toY);
        frame();
    }

    public void drag(Actor from, Actor to) {
        Vector2 start = centre(from);
        Vector2 end = centre(to);
        drag(start.x, start.y, end.x, end.y);
    }

    public void back() {
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    private static Vector2 centre(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, HEIGHT - y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }
}
