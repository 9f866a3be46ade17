package com.zennofen.quest.engine.managers;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Resources;

/**
 * The game's one asset manager: the UI skin, the main menu music and every resource that levels
 * and scenes queue through Resources.
 */
public class ResourcesManager extends AssetManager {
    /**
     * Must equal the path MainMenuScreen waits for and plays, or the menu would wait on an asset
     * never queued here.
     */
    private static final String MENU_MUSIC = "sfx/menuBackground.mp3";
    private static ResourcesManager instance;

    /**
     * Created on first call; every caller shares this one manager and the assets it holds.
     */
    public static ResourcesManager getInstance() {
        if (instance == null) {
            instance = new ResourcesManager();
        }
        return instance;
    }

    private ResourcesManager() {}

    /**
     * The skin must already be loaded, because AssetManager.get throws for an asset that is not
     * loaded.
     */
    public Skin getUISkin() {
        return get(Configuration.UI_SKIN, Skin.class);
    }

    public Texture getTexture(String path) {
        return get(path, Texture.class);
    }

    public void loadMainMenuResources() {
        // Guarded so that coming back to the menu does not raise an asset's reference count; one
        // unload then frees the music.
        if (!isLoaded(Configuration.UI_SKIN)) {
            // The skin takes its regions from the UI atlas passed as its parameter.
            load(Configuration.UI_SKIN, Skin.class, new SkinLoader.SkinParameter(Configuration.UI_ATLAS));
        }
        if (!isLoaded(MENU_MUSIC)) {
            load(MENU_MUSIC, Music.class);
        }
    }

    /**
     * The skin stays loaded: the game uses it too.
     */
    public void unLoadMainMenuResources() {
        // Unloading an asset that is not loaded throws in AssetManager, hence the check.
        if (isLoaded(MENU_MUSIC)) {
            unload(MENU_MUSIC);
        }
    }

    /**
     * Puts each path of the node's "textures", "sounds" and "music" arrays into the given
     * Resources, a new one when it is null.
     */
    public Resources loadResources(Resources into, JsonValue node) {
        // An existing Resources is added to, so several nodes can be gathered into one.
        Resources resources = into == null ? new Resources() : into;
        if (node != null) {
            putAll(resources, node.get("textures"), Texture.class);
            putAll(resources, node.get("sounds"), Sound.class);
            putAll(resources, node.get("music"), Music.class);
        }
        return resources;
    }

    private void putAll(Resources resources, JsonValue paths, Class type) {
        // A missing array adds nothing, and an empty one runs the loop zero times.
        if (paths == null) return;
        // JsonValue children form a linked list: child() gives the first and next() gives null
        // after the last.
        for (JsonValue path = paths.child(); path != null; path = path.next()) {
            resources.putResource(path.asString(), type);
        }
    }
}
