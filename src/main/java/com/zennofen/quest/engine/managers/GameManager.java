/*
 * Keeps one shared game state and loads a level into it from JSON. loadLevel clears the state,
 * fills preferences with defaults, and builds the inventory objects, merge rules and personages.
 * It then chains the scene files and calls initScenes, whose UPDATE handler builds one scene per
 * call and switches to AdScreen when none remain. startLevel must come after those scenes exist,
 * because it reads the entry scene from scenes and preferences. It then waits on UPDATE events
 * until the resources are loaded before showing GameScreen.
 */
package com.zennofen.quest.engine.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.managers.EventsManager.IEvent;
import com.zennofen.quest.engine.screen.AdScreen;
import com.zennofen.quest.engine.screen.GameScreen;
import com.zennofen.quest.engine.screen.LoadingScreen;
import com.zennofen.quest.engine.screen.entities.GameObject;
import com.zennofen.quest.engine.screen.entities.PopUpObject;
import com.zennofen.quest.engine.screen.entities.Scene;
import com.zennofen.quest.engine.screen.entities.SceneObject;
import com.zennofen.quest.engine.screen.entities.popup.Detailed;
import com.zennofen.quest.engine.screen.entities.popup.Dialog;
import com.zennofen.quest.engine.screen.entities.popup.Person;

import java.util.HashMap;

import static com.zennofen.quest.engine.managers.EventsManager.EventType.*;

public class GameManager {
	/*
	 * Структура данных для ссылки на сцены
	 */
	private Scene[] scenes = null;
	/**
	 * Indexed by scene id, so slots stay null until initScenes has built a scene with that id.
	 */
	public Scene[] getScenes(){
		return scenes;
	}

	/*
	 * Game level properties
	 */

	private HashMap<String, Object> preferencesDefault;
	/**
	 * One reader parses the level file and every chained scene file.
	 */
	private JsonReader reader = new JsonReader();
	private JsonValue levelData;
	/**
	 * Each child is an array of at least three strings: the two items that combine, then the
	 * result, then an optional second value.
	 */
	private JsonValue merges;
	private Resources levelResources;
	/**
	 * Inventory objects for the current level, rebuilt by every loadLevel call.
	 */
	private Array<GameObject> gameObjects = new Array<GameObject>();
	private Preferences preferences;
	/**
	 * A single Dialog that getDialogByNamePerson reinitialises for each dialog node.
	 */
	private Dialog dialog = new Dialog(null);
	private HashMap<String, Person> personages = new HashMap<String, Person>();

	private static GameManager instance = null;
	public static GameManager getInstance(){
		if (instance == null){
			instance = new GameManager();
		}
		return instance;
	}

	public enum TIME {
		DAY,
		NIGHT
	}

	private GameObject selectedItem;
	private GameObject curDragItem;

	public GameObject getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(GameObject selectedItem) {
		this.selectedItem = selectedItem;
	}

	public GameObject getCurDragItem() {
		return curDragItem;
	}

	public void setCurDragItem(GameObject curDragItem) {
		this.curDragItem = curDragItem;
	}


	private GameManager() {
		// Starts as an empty array, so mergeResult called before any level is loaded finds no rule
		// and returns null.
		merges = new JsonValue(JsonValue.ValueType.array);

	}

	public GameObject findGameObjectByName(String name) {

		// Linear scan that returns the first object whose name matches, or null when none does.
		for (GameObject o : gameObjects) {
			if (o.getName().equals(name)) {
				return o;
			}
		}
		return null;
	}

	public Array<GameObject> getGameObjects() {
		return gameObjects;
	}

	public String[] mergeResult(String initObject, String targetObject) {
		String[] result = { "", "" };
		// Matching ignores order, and the first matching rule wins. For the rule
		// ["key","door","openDoor"], both ("key","door") and ("door","key") put "openDoor" in
		// result[0].
		for (JsonValue curItem = merges.child(); curItem != null; curItem = curItem.next()) {

			if ((curItem.getString(0).equals(initObject) && curItem.getString(1).equals(targetObject))
					|| (curItem.getString(1).equals(initObject) && curItem.getString(0).equals(targetObject))) {

				Gdx.app.log("MO", curItem.toString());
				result[0] = curItem.getString(2);
				if (curItem.size() > 3) {
					result[1] = curItem.getString(3).equals("null") ? null : curItem.getString(3);
				} else {
					result[1] = "null";
				}
				return result;
			}
		}
		return null;
	}

	/*
	 * Диалоги
	 */
	public Dialog getDialogByNamePerson(JsonValue dialogNode) {
		Gdx.app.log("PX",""+personages);
		Gdx.app.log("PN",String.valueOf(dialogNode.getString("person")));
		// The node's "person" value picks the Person. An unknown name passes null to initDialog,
		// because HashMap.get returns null.
		return dialog.initDialog(dialogNode,personages.get(String.valueOf(dialogNode.getString("person"))));
	}

	public Dialog getDialog(){
		return dialog;
	}


	public Preferences getPreferences() {
		return preferences;
	}


	public TIME getDailyTime() {
		// Even times are day and odd times are night, so 3 gives NIGHT.
		return getTimeGame() % 2 == 0 ? TIME.DAY : TIME.NIGHT;
	}

	public int getTimeGame() {
		// libGDX getInteger returns 0 for a missing key, so a fresh save counts as DAY.
		return preferences.getInteger("timeGame");
	}

	public void setTimeGame(int value) {
		getPreferences().putInteger("timeGame", value);
		// Flushed at once, so the new time is written to storage straight away.
		getPreferences().flush();
	}

	/*
	 * Global methods
	 */
	private void loadDefaults(String prefix, JsonValue node,Boolean isLoadOver) {
		// Each child gets the key prefix + name, and its stored type follows the JSON type:
		// integer to int, decimal to float, boolean, otherwise string. For example, prefix "lamp."
		// with child "state": 2 gives the int key "lamp.state" = 2.
		for (JsonValue curItem = node.child(); curItem != null; curItem = curItem.next()) {
			String key = prefix + curItem.name();
			if (curItem.isLong()) {
				// Every default is recorded, even when the stored value is kept, so resetDefaults
				// can restore it later.
				preferencesDefault.put(key, curItem.asInt());
			} else if (curItem.isDouble()) {
				preferencesDefault.put(key, curItem.asFloat());
			} else if(curItem.isBoolean()){
				preferencesDefault.put(key, curItem.asBoolean());
			} else{
				preferencesDefault.put(key, curItem.asString());
			}

			// An existing saved value is only overwritten when isLoadOver is true, so saved
			// progress survives a normal load.
			if (!preferences.contains(key) || isLoadOver) {
				if (curItem.isLong()) {
					preferences.putInteger(key, curItem.asInt());
				} else if (curItem.isDouble()) {
					preferences.putFloat(key, curItem.asFloat());
				} else if(curItem.isBoolean()){
					preferences.putBoolean(key, curItem.asBoolean());
				} else{
					preferences.putString(key, curItem.asString());
				}
			}

		}
		// A single flush after all keys, not one per key.
		preferences.flush();
	}

    /*
     * Сброс настроек до исходного состояния
     */

	private void resetDefaults() {
		// Writes every recorded default over the current values. Keys that never had a default
		// keep their saved values.
		preferences.put(preferencesDefault);
        preferences.flush();
    }


	public void loadLevel(FileHandle filePath,Boolean overDefaults) {
				/*
		 * Game level properties
		 */
		gameObjects = new Array<GameObject>();
		// Old level state is dropped first, so nothing from the previous level survives into this
		// one.
		merges = new JsonValue(JsonValue.ValueType.array);
		dialog = new Dialog(null);
		personages = null;
		preferences = null;
		preferencesDefault = new HashMap<String, Object>();
		selectedItem = null;


		levelData = reader.parse(filePath);
		// Resources are read before the try, so a failure here is not caught by the level loader's
		// handler.
		levelResources = ResourcesManager.getInstance().loadResources(null, levelData.get("resources"));
		// Any exception logs and skips the remaining sections, but initScenes still runs
		// afterwards.
		try {
			/*
			 * Settings initialization
			 */
			if (levelData.get("preferences") == null) {
				throw new Exception("Preferences key is required!");
			}
			// The level names its own Preferences store. This must happen before any loadDefaults
			// call, since those write into it.
			preferences = Gdx.app.getPreferences(levelData.getString("preferences"));
			if (levelData.get("defaults") != null) {
				JsonValue defaultsList = levelData.get("defaults");
				loadDefaults("", defaultsList,overDefaults);
			}

			/*
			 * Game objects initialization
			 */
			if (levelData.get("objects") != null) {
				JsonValue objectsList = levelData.get("objects");
				for (JsonValue curItem = objectsList.child(); curItem != null; curItem = curItem.next()) {
					GameObject gObject = new GameObject();
					if (curItem.get("name") == null) {
						throw new Exception("Object: name attribute is required!");
					}
					gObject.setName(curItem.getString("name"));

					if (curItem.get("archiveDescription") != null) {
						gObject.setArchiveDescription(curItem.getString("archiveDescription"));
					}

					// Defaults
					if (curItem.get("defaults") != null) {
						JsonValue defaultsList = curItem.get("defaults");
						// Object defaults are namespaced as "<objectName>.<key>".
						loadDefaults(curItem.getString("name") + ".", defaultsList,overDefaults);
					}

					// Inventory image initialization

					if (curItem.get("inventory") == null) {
						throw new Exception("Object: inventory attribute is required!");
					}
					JsonValue inventoryItem = curItem.get("inventory");
					if (inventoryItem.get("texture") == null) {
						throw new Exception("Object: inventory.texture attribute is required!");
					}
					// Only queued here; the texture is actually loaded in startLevel through
					// levelResources.load().
					levelResources.putResource(inventoryItem.getString("texture"), Texture.class);
					gObject.setTexture(inventoryItem.getString("texture"));
					gObject.setSize(Configuration.INVENTORY_ITEM_SIDE_SIZE, Configuration.INVENTORY_ITEM_SIDE_SIZE);


					// Detailed popup View initialization
					if (curItem.get("detailed") != null) {
						JsonValue detailedNode = curItem.get("detailed");
						if (detailedNode.get("class") == null) {
							throw new Exception("Details class key is required!");
						}
						// The named class must declare a constructor that takes the attributes
						// JsonValue.
						PopUpObject detailsObject = (PopUpObject) Class
								.forName(detailedNode.getString("class"))
								.getDeclaredConstructor(JsonValue.class)
								.newInstance(detailedNode.get("attributes"));
						if (detailedNode.get("attributes").get("texture") != null) {
							levelResources
									.putResource(detailedNode.get("attributes").getString("texture"), Texture.class);
						}
						gObject.setDetailed(detailsObject);
					}

					// Events Processing
					if (curItem.get("events") != null) {
						gObject.setEvents(curItem.get("events"));
					}

					gameObjects.add(gObject);
				}
			}

			// Merges description
			if (levelData.get("merges") != null) {
				// A level merge list replaces the empty one wholesale.
				merges = levelData.get("merges");
			}

			// PERSONAGES LOAD
			if (levelData.get("personages") != null) {

				// Each personage entry is read for name, dialogName, a textures array and the
				// "state" value inside its defaults.
				JsonValue curItem = levelData.get("personages").child();
				personages = new HashMap<String, Person>();
				while (curItem != null) {

					Array<String> textures = new Array<String>();
					JsonValue child = curItem.get("textures");
					if (curItem.get("defaults") != null) {
						loadDefaults(curItem.getString("name") + ".", curItem.get("defaults"),overDefaults);
					}

					child = child.child();
					while (child != null) {
						textures.add(child.asString());
						child = child.next();
					}
					personages.put(
							curItem.getString("name"),
							new Person(curItem.getString("name"), curItem.getString("dialogName"), curItem
									.get("defaults")
									.getInt("state"), textures.toArray(String.class)));
					curItem = curItem.next();
				}
				Gdx.app.log("PER",""+personages);
			}

			// Scenes initialization
			if (levelData.get("scenes") != null) {
				JsonValue cur = levelData.remove("scenes");
				// Every file in levels/scenes/ is parsed and chained as a sibling after the
				// "scenes" node, and initScenes later walks that chain. The order follows the
				// directory listing. The node is first moved to the end of the level, so the keys
				// that followed it stay reachable.
				cur.setNext(null);
				levelData.addChild(cur);
				for (FileHandle item : Gdx.files.internal("levels/scenes/").list()) {
					cur.setNext(reader.parse(item.readString("utf8")));
					cur = cur.next();
				}
			}

		} catch (Exception ex) {
			Gdx.app.error("Level loader", ex.getMessage());
            ex.printStackTrace();
		}

		// Runs whether or not the try block finished.
		initScenes(true);
	}

	/**
	 * Cursor into the chain of scene nodes, advanced by the UPDATE handler on each call.
	 */
	private JsonValue initSceneChild;

	private void initScenes(boolean isLoadSceneObjects) {
		scenes = new Scene[Configuration.MAXIMUM_SCENES_PER_LEVEL];
		// Begins after the moved "scenes" node itself, so only the nodes parsed from
		// levels/scenes/ become scenes.
		initSceneChild = levelData.get("scenes").next();
		EventsManager.getInstance().registerEvent(UPDATE, new IEvent() {
			public void fire(Object... args) {
				StringBuilder sb = new StringBuilder("gfx/mission/backgrounds/");
				// Remembers the prefix length so the path can be cut back before appending an id.
				int sbLength = sb.length();
				try {
					if(initSceneChild == null){
						EventsManager.getInstance().unregisterEvent(this);
						Quest.getInstance().setScreen(new AdScreen());
					} else{
						if (initSceneChild.get("id") == null) {
							throw new Exception("Scene: ID attribute required");
						}
						Scene targetScene = new Scene(initSceneChild.getInt("id"));

						// Background initialization
						if (initSceneChild.get("background") != null) {
							// An explicit background is used for both the day and the night image.
							targetScene.initBackgrounds(initSceneChild.getString("background"),
									initSceneChild.getString("background"));
						} else {
							//Проверяем наличие фона для дня по данному пути
							sb.setLength(sbLength);
							sb.append(initSceneChild.getInt("id"));
							sb.append(".jpg");
							// For id 5 the day path is ".../5.jpg", and inserting "n" before
							// ".jpg" gives ".../5n.jpg" for night. Java evaluates arguments left
							// to right, so the day path is read before the insert changes sb. A
							// missing file passes null.
							targetScene.initBackgrounds(Gdx.files.internal(sb.toString()).exists() ? sb.toString() : null,
									Gdx.files.internal(sb.insert(sb.length()-4,"n").toString()).exists() ? sb.toString() : null);
						}

						if (initSceneChild.get("showHUD") != null)
							targetScene.setHUDVisible(initSceneChild.getBoolean("showHUD"));
						if (initSceneChild.get("adsVisible") != null)
							targetScene.setAdsVisible(initSceneChild.getBoolean("adsVisible"));
						if (initSceneChild.get("navigation") != null)
							targetScene.setSceneNavigation(initSceneChild.get("navigation"));
						if (initSceneChild.get("resources") != null) {
							if (initSceneChild.get("resources").get("textures") != null) {
								for (JsonValue resItem = initSceneChild.get("resources").get("textures").child(); resItem != null; resItem = resItem
										.next()) {
									targetScene.getResources().putResource(resItem.asString(), Texture.class);
								}
							}
							if(initSceneChild.get("resources").get("persons") != null){
								for (JsonValue resItem = initSceneChild.get("resources").get("persons").child(); resItem != null; resItem = resItem
										.next()) {
									// Each listed person must be a key in personages, and all of
									// its textures are queued into this scene's resources.
									for (String texture : personages.get(resItem.asString()).getTextures()) {
										targetScene.getResources().putResource(texture, Texture.class);
									}
								}
							}
						}

						if (isLoadSceneObjects) {
							initSceneObjects(targetScene, initSceneChild);
						}

						// An id at or above MAXIMUM_SCENES_PER_LEVEL throws here; the catch below
						// logs it and the scene is skipped.
						scenes[targetScene.getId()] = targetScene;

						initSceneChild = initSceneChild.next();
					}
				} catch (Exception ex) {
					Gdx.app.error("[GameManager.initScenes()]", ex.getMessage());
                    ex.printStackTrace();
					// A scene that throws is skipped, so the next frame goes on with the one after it.
					if (initSceneChild != null) initSceneChild = initSceneChild.next();
				}
			}
		});
	}

	/**
	 * Builds each object by reflection from its "class" and "attributes". A class that fails to
	 * instantiate skips only that object. A missing class or attributes key throws to the outer
	 * catch, which drops the rest of the scene's objects.
	 */
	private void initSceneObjects(Scene targetScene, JsonValue curItem) {
		try {
			if (curItem.get("objects") != null) {
				JsonValue objects = curItem.get("objects");

				for (JsonValue gObjectItem = objects.child(); gObjectItem != null; gObjectItem = gObjectItem.next()) {
					if (gObjectItem.get("class") == null) {
						throw new Exception("Object class key is required!");
					}
					if (gObjectItem.get("attributes") == null) {
						throw new Exception("Object attributes property is required!");
					}
					SceneObject curGameObject = null;
					try {
						curGameObject = (SceneObject) Class.forName(gObjectItem.getString("class"))
								.getDeclaredConstructor(JsonValue.class, Resources.class)
								.newInstance(gObjectItem.get("attributes"), targetScene.getResources());
					} catch (Exception ex) {
						Gdx.app.log("ERROR! - [Scene.classForName]", ex.getMessage());
						continue;
					}
					if (gObjectItem.get("attributes").get("isVisor") != null) {

						// Only applied when "isVisor" is present; otherwise the object's default
						// is left as it is.
						curGameObject.initVisorObject(gObjectItem.get("attributes").get("isVisor").asBoolean());
					}
					if (gObjectItem.get("events") != null) {
						curGameObject.setEvents(gObjectItem.get("events"));
					}
					// Objects are added in the order they appear in the JSON.
					targetScene.addActor(curGameObject);
				}
			}
		} catch (Exception ex) {
			Gdx.app.error("[GamaManager.initSceneObjects()]", ex.getMessage());
            ex.printStackTrace();
		}
	}

	/**
	 * Needs a prior loadLevel, and the scene stored under the "entryScene" preference must already
	 * have been built by the initScenes handler.
	 */
	public void startLevel(boolean isResetDefaults) {
		ResourcesManager.getInstance().unLoadMainMenuResources();
		Gdx.app.log("[GameManager.startLevel]", "");
		Quest.getInstance().setScreen(new LoadingScreen());
		// Clears handlers from a previous level's HUD, popups and dialogs so they cannot fire
		// against the new one.
		EventsManager.getInstance().unregisterEvent(HUD_DRAG_IN_INVENTORY);
		EventsManager.getInstance().unregisterEvent(HUD_PUSH_TO_INVENTORY);
		EventsManager.getInstance().unregisterEvent(HUD_REMOVE_FROM_INVENTORY);
		EventsManager.getInstance().unregisterEvent(HUD_SELECT_INVENTORY_ITEM);
		EventsManager.getInstance().unregisterEvent(HUD_SHOW_MESSAGE);
		EventsManager.getInstance().unregisterEvent(POPUP_HIDE);
		EventsManager.getInstance().unregisterEvent(POPUP_SHOW);
		EventsManager.getInstance().unregisterEvent(DIALOG_SHOW);
		EventsManager.getInstance().unregisterEvent(DIALOG_HIDE);
		EventsManager.getInstance().unregisterEvent(VISOR_CHANGE_STATE);
		EventsManager.getInstance().unregisterEvent(SCENE_UPDATE_OBJECTS_VISIBILITY);
		EventsManager.getInstance().unregisterEvent(GAME_MANAGER_SCENE_CHANGE);
		EventsManager.getInstance().unregisterEvent(GAME_MANAGER_TIME_CHANGE);
		EventsManager.getInstance().unregisterEvent(HUD_SELECT_INVENTORY_ITEM);
		EventsManager.getInstance().unregisterEvent(HUD_DESELECT_INVENTORY_ITEM);
		System.gc();
        if(isResetDefaults){
			// Runs before the entry scene is read, so a reset also restores the default
			// "entryScene".
			resetDefaults();
		}
		try {
			getInstance().setSelectedItem(null);
			final Scene targetScene = scenes[preferences.getInteger("entryScene")];
            Gdx.app.log("entryScene", String.valueOf(preferences.getInteger("entryScene")));
			if (!targetScene.getResources().isFullyLoaded()) {
				targetScene.getResources().load();
			}
			if (!levelResources.isFullyLoaded()) {
				levelResources.load();
			}
			// A one-element array lets the anonymous handler change the flag. Once the scene
			// reports loaded, the flag stays true and the handler only waits on levelResources.
			final Boolean[] isTargetSceneLoaded = { false };

			EventsManager.getInstance().registerEvent(UPDATE, new IEvent() {
				public void fire(Object... args) {
					// Both the entry scene and the level resources must be loaded before the
					// handler unregisters itself and shows GameScreen.
					if (isTargetSceneLoaded[0] || targetScene.getResources().isFullyLoaded()) {
						isTargetSceneLoaded[0] = true;
						if (levelResources.isFullyLoaded()) {
							EventsManager.getInstance().unregisterEvent(this);
							targetScene.getColor().a = 1f;
							Quest.getInstance().setScreen(new GameScreen(targetScene));

							Gdx.app.log("[GameManager.loadedSceneResources]", "");

							// Задаем фоновую музыку
							String backMusic = levelData.getString("backgroundMusic");
							AudioManager.getInstance().playBackground(backMusic);

							// Once the screen is shown, each inventory object and each Detailed
							// popup gets update() called.
							for (GameObject curObject : gameObjects) {
								curObject.update();
								if (curObject.getDetailed() instanceof Detailed) {
									((Detailed) curObject.getDetailed()).update();
								}
							}
							((GameScreen) Quest.getInstance().getScreen()).getLoadingLayer().getRoot()
									.setVisible(false);
						}
					}
				}
			});
		} catch (Exception ex) {
			Gdx.app.error("Level starter", ex.getMessage());
			ex.printStackTrace();
		}
	}


}
