/*
 * Collects the game's shared constants: language file paths, UI atlas and skin paths, the
 * preferences name, the start mission path, status codes, screen and inventory sizes, and the
 * mutable current platform.
 */
package com.zennofen.quest.engine;

public class Configuration {
	public static final String EN = "levels/language/en.json";
	public static final String DE = "levels/language/de.json";
	public static final String ES = "levels/language/es.json";
	public static final String FR = "levels/language/fr.json";
	public static final String RU = "levels/language/ru.json";
	public static final String UI_ATLAS = "gfx/ui/ui.pack";
	public static final String UI_SKIN = "skin/ui.json";
	/**
	 * Quest opens its Preferences under this name, so changing it loses saved settings.
	 */
	public static final String GAME_PREFERENCES = "DarkStories";
	public static final String START_MISSION = "levels/mission.json";
	/**
	 * The only non-final field here; it starts as IOS and can be reassigned at runtime.
	 */
	public static PlatformType currentPlatform = PlatformType.IOS;
    public static final boolean DEBUG = false;

	public enum PlatformType {
		ANDROID, IOS, DESKTOP
	}

	public static final int STATUS_SCENE= 0;
	public static final int STATUS_INVENTORY = 1;
	public static final int STATUS_TRASH = 2;

    public static final int ADS_HIDE_TIME = 10;
    public static final int SCREEN_WIDTH = 1024;
    public static final int SCREEN_HEIGHT = 614;
    public static final float INVENTORY_CELL_SIDE_SIZE = 100;
    public static final float INVENTORY_CELL_PADDING = 0;
    public static final float INVENTORY_ITEM_SIDE_SIZE = 100;
	public static final int MAXIMUM_SCENES_PER_LEVEL = 100;
}
