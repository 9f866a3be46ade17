/*
 * Runs the game as one shared libGDX Game instance. create reads preferences and config.json,
 * loads the menu and loading-screen assets at once, queues the configured resources and shows the
 * loading screen. An UPDATE event then waits for those resources before smoothing the UI fonts and
 * loading the start mission. Each render fires UPDATE events, advances asset loading, then draws
 * the current screen.
 */
package com.zennofen.quest.engine;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Collections;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.LoadingScreen;

public class Quest extends Game {
    private static Quest instance;
    public boolean adsFree = false;
    public boolean isOnline = true;
    private Preferences gamePreferences;
    public IActivity activity;

    /**
     * A null activity leaves the field null; setActivity can supply it later.
     */
    private Quest(IActivity activ) {
        if (activ != null)
            this.activity = activ;
    }

    public static Quest getInstance() {
        return getInstance(null);
    }

    /**
     * Only the first call creates the instance, and an activity passed on later calls is ignored,
     * so the platform must pass it on the first call.
     */
    public static Quest getInstance(IActivity activ) {
        if (instance == null) {
            instance = new Quest(activ);
        }
		return instance;
	}

    public IActivity getActivity() {
        return activity;
    }

    public void setActivity(IActivity activ) {
        this.activity = activ;
    }

	public Preferences getGamePreferences() {
		return gamePreferences;
	}

    @Override
    public void create() {
        // Scripts refresh a scene from inside a refresh, which iterates the same arrays nested.
        Collections.allocateIterators = true;
        Gdx.input.setCatchBackKey(true);
		gamePreferences = Gdx.app.getPreferences(Configuration.GAME_PREFERENCES);
		adsFree = gamePreferences.getBoolean("adsFree", false);
        JsonReader jsonReader = new JsonReader();
        final JsonValue json = jsonReader.parse(Gdx.files.internal("config.json"));
		// Volumes from config.json seed the preferences only when absent, so a player's saved
		// volumes survive restarts.
		if (!gamePreferences.contains("musicVolume"))
			gamePreferences.putFloat("musicVolume", json.getFloat("musicVolume"));
		if (!gamePreferences.contains("soundVolume"))
			gamePreferences.putFloat("soundVolume", json.getFloat("soundVolume"));
        getInstance().getGamePreferences().flush();
		ResourcesManager.getInstance().loadMainMenuResources();
		ResourcesManager.getInstance().load("gfx/loading_gear.png", Texture.class);
		ResourcesManager.getInstance().load("gfx/loading.png", Texture.class);
		// Blocks until the menu resources and both loading textures are ready, so the loading
		// screen can draw them at once.
		ResourcesManager.getInstance().finishLoading();
        final Resources resources = ResourcesManager.getInstance().loadResources(null, json.get("resources"));
        // Only queues these assets; they finish loading over later frames through
        // ResourcesManager.update in render.
        resources.load();
        // once all resources are loaded, smooth the UI fonts and load the start mission
        EventsManager.getInstance().registerEvent(EventsManager.EventType.UPDATE, new EventsManager.IEvent() {
            @Override
            public void fire(Object... objs) {
                // Polled on every UPDATE; the listener removes itself, so the fonts and mission
                // load a single time.
                if (resources.isFullyLoaded()) {
                    EventsManager.getInstance().unregisterEvent(this);
                    ResourcesManager.getInstance().getUISkin().getFont("default").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    ResourcesManager.getInstance().getUISkin().getFont("diary").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
					GameManager.getInstance().loadLevel(Gdx.files.internal(Configuration.START_MISSION), false);
				}
            }
        });
		setScreen(new LoadingScreen());

    }

    @Override
    public void setScreen(Screen screen) {
        super.setScreen(screen);
        System.gc();
    }

    @Override
    public void render() {
        // UPDATE listeners run before loading advances, so an asset finished by this frame's
        // update is seen on the next frame.
        EventsManager.getInstance().notify(EventsManager.EventType.UPDATE);
        ResourcesManager.getInstance().update();
        if (getInstance().adsFree) {
            activity.showAds(false);
        }
        super.render();
    }

    public void openURL(String url) {
        Gdx.net.openURI(url);
    }
}
