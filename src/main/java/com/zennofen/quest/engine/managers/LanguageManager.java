/*
 * Loads a JSON table that maps ids to text from levels/language/<code>.json through a lazily
 * created singleton; getTranslationById returns the id itself when the id is not in the table.
 */
package com.zennofen.quest.engine.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Quest;

/**
 * Holds one translation table, starting with the recorded language, English when none is.
 * changeLanguage also records a language code in the game preferences.
 */
public class LanguageManager {

	private static LanguageManager instance = null;
	/**
	 * Static, so every caller shares the most recently loaded table.
	 */
	private static JsonValue jsonValue;
	JsonReader jsonReader = new JsonReader();

	private LanguageManager() {
		// The stored code is lowercased, so the default "EN" reads levels/language/en.json.
		jsonValue = jsonReader.parse(Gdx.files.internal("levels/language/"
				+ Quest.getInstance().getGamePreferences().getString("language", "EN").toLowerCase() + ".json"));
	}

	public static LanguageManager getInstance() {
		if (instance == null) {
			instance = new LanguageManager();
		}
		return instance;
	}

	public String getTranslationById(String id) {
		try {
			// An id not in the table comes back unchanged, so "menu.play" with no entry returns
			// "menu.play".
			if (jsonValue.get(id) != null)
				id = jsonValue.get(id).asString();
		} catch (Exception ex) {
			Gdx.app.log("log", "Id not found");
		}
		return id;
	}

	public void changeLanguage(String language) {
		// The argument is used as a file path. The language code is stored only when the path
		// equals one of the Configuration constants; any other path loads its table without
		// recording a code.
		FileHandle fileHandle = Gdx.files.internal(language);
		jsonValue = jsonReader.parse(fileHandle.readString("utf8"));
		if (language.equals(Configuration.EN)) {
			Quest.getInstance().getGamePreferences().putString("language", "EN");
		}
		if (language.equals(Configuration.RU)) {
			Quest.getInstance().getGamePreferences().putString("language", "RU");
		}

		if (language.equals(Configuration.FR)) {
			Quest.getInstance().getGamePreferences().putString("language", "FR");
		}
		if (language.equals(Configuration.ES)) {
			Quest.getInstance().getGamePreferences().putString("language", "ES");
		}
		if (language.equals(Configuration.DE)) {
			Quest.getInstance().getGamePreferences().putString("language", "DE");
		}

		// Flushed once after the checks, so the chosen code is written to storage straight away.
		Quest.getInstance().getGamePreferences().flush();
	}

}
