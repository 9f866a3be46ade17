/*
 * Saves the "value" attribute under the "key" preference, using the putter that matches its JSON
 * type, and flushes. Unless "isUpdate" is true, it then asks for object visibility to be
 * refreshed.
 */
package com.zennofen.quest.engine.logic.actions;

import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class SetConfig extends Node {


    @Override
    public Boolean execute(SceneObject context) {

        String key = getAttributes().get("key").asString() ;
        JsonValue value = getAttributes().get("value") ;

        // A JSON integer is read as a long and stored with asInt, so 5 is saved as 5 and 1.5 goes
        // to putFloat. Null or object values match no branch, but the flush still runs.
        if (value.isLong()){
            GameManager.getInstance().getPreferences().putInteger(key, value.asInt());
        }
        if (value.isDouble()){
            GameManager.getInstance().getPreferences().putFloat(key, value.asFloat());
        }
        if (value.isString()){
            GameManager.getInstance().getPreferences().putString(key, value.asString());
        }

        if (value.isBoolean()){
            GameManager.getInstance().getPreferences().putBoolean(key, value.asBoolean());
        }

        GameManager.getInstance().getPreferences().flush();
        // A missing or false "isUpdate" sends the refresh.
        if (getAttributes().get("isUpdate") == null || !getAttributes().get("isUpdate").asBoolean()) {
            EventsManager.getInstance().notify(EventsManager.EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, false);
        }
        return true;
    }

}
