/*
 * Saves the "value" attribute under the "key" preference by its JSON type and flushes, without
 * sending any visibility refresh event.
 */
package com.zennofen.quest.engine.logic.actions;

import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class SetGameConfig extends Node {

    @Override
    public Boolean execute(SceneObject context) {
        String key = getAttributes().get("key").asString();
        JsonValue value = getAttributes().get("value");

        if (value.isLong()){
            GameManager.getInstance().getPreferences().putInteger(key, value.asInt());
        }
        if (value.isDouble()){
            // Fractional values are saved as integers through asInt, which truncates, so 2.7 is
            // stored as 2.
            GameManager.getInstance().getPreferences().putInteger(key, value.asInt());
        }
        if (value.isString()){
            GameManager.getInstance().getPreferences().putString(key, value.asString());
        }

        if (value.isBoolean()){
            GameManager.getInstance().getPreferences().putBoolean(key, value.asBoolean());
        }

        GameManager.getInstance().getPreferences().flush();

        return true;
    }
}
