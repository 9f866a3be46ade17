/*
 * Requirement node that compares a stored preference with an expected value from its attributes.
 * The JSON type of that value decides how the preference is read.
 */
package com.zennofen.quest.engine.logic.requirements;

import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class ConfigEqual extends Node {
    @Override
    public Boolean execute(SceneObject sceneObject) {
        JsonValue keyJson = getAttributes().get("key");
        JsonValue valueJson = getAttributes().get("value");

        boolean result = false;

        // A key missing from the preferences counts as satisfied, so this check fails only when
        // the key has been stored with a different value.
        if (GameManager.getInstance().getPreferences().contains(keyJson.asString())) {

            Object storedValue = null;

            Object expectedValue = null;
            // JSON booleans read the preference as boolean, decimals as float, integers as int and
            // strings as string. For example, value 3 reads getInteger(key) and passes only when
            // the stored value is 3.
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
            // expectedValue is the non-null side of equals, so a stored value of a different type
            // just compares as unequal.
            result = expectedValue.equals(storedValue);
        } else {
            result = true;
        }


        return result;
    }
}
