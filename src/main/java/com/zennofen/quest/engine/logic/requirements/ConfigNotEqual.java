/*
 * Requirement node that passes when a stored preference differs from the expected value in its
 * attributes. The preference is read with the type of that JSON value.
 */
package com.zennofen.quest.engine.logic.requirements;

import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class ConfigNotEqual extends Node {
    @Override
    public Boolean execute(SceneObject sceneObject) {
        JsonValue keyJson = getAttributes().get("key");
        JsonValue valueJson = getAttributes().get("value");

        boolean result = false;

        // When the key is absent the result stays false while the equal check passes, so for an
        // unset key the two checks are not negations of each other.
        if (GameManager.getInstance().getPreferences().contains(keyJson.asString())) {

            Object storedValue = null;

            Object expectedValue = null;
            if (valueJson.isBoolean()) {
                storedValue = GameManager.getInstance().getPreferences().getBoolean(keyJson.asString());
                expectedValue = valueJson.asBoolean();
            }
            if (valueJson.isDouble()) {
                storedValue = GameManager.getInstance().getPreferences().getFloat(keyJson.asString());
                expectedValue = valueJson.asFloat();
            }
            if (valueJson.isLong()) {
                storedValue = GameManager.getInstance().getPreferences().getInteger(keyJson.asString());
                expectedValue = valueJson.asInt();
            }

            if (valueJson.isString()) {

                storedValue = GameManager.getInstance().getPreferences().getString(keyJson.asString());
                expectedValue = valueJson.asString();
            }
            // expectedValue is the non-null side of equals. For example, an expected string "on"
            // against a stored "off" returns true.
            result = !expectedValue.equals(storedValue);
        }

        return result;
    }
}
