package com.zennofen.quest.engine.logic.requirements;

import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

/**
 * Opposite of ConfigEqual, except that a missing preference key gives false here, not true.
 */
public class ConfigNotEqual extends Node {
    @Override
    public Boolean execute(SceneObject sceneObject) {
        JsonValue keyJson = getAttributes().get("key");
        JsonValue valueJson = getAttributes().get("value");

        boolean result = false;

        if (GameManager.getInstance().getPreferences().contains(keyJson.asString())) {

            Object value = null;

            Object value2 = null;
            if (valueJson.isBoolean()) {
                value = GameManager.getInstance().getPreferences().getBoolean(keyJson.asString());
                value2 = valueJson.asBoolean();
            }
            if (valueJson.isDouble()) {
                value = GameManager.getInstance().getPreferences().getFloat(keyJson.asString());
                value2 = valueJson.asFloat();
            }
            // Boxed types must match for equals to hold: an Integer from preferences is never
            // equal to a Float from the attribute.
            if (valueJson.isLong()) {
                value = GameManager.getInstance().getPreferences().getInteger(keyJson.asString());
                value2 = valueJson.asInt();
            }

            if (valueJson.isString()) {

                value = GameManager.getInstance().getPreferences().getString(keyJson.asString());
                value2 = valueJson.asString();
            }
            // When the key exists, the result is the exact inverse of ConfigEqual's comparison.
            result = !value2.equals(value);
        }

        return result;
    }
}
