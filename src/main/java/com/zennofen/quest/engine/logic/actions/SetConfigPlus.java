/*
 * Adds the "value" attribute to the number saved under "key", flushes, then asks for object
 * visibility to be refreshed with false. A missing key counts as 0.
 */
package com.zennofen.quest.engine.logic.actions;

import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class SetConfigPlus extends Node {


    @Override
    public Boolean execute(SceneObject sceneObject) {

        String key = getAttributes().get("key").asString() ;
        JsonValue value = getAttributes().get("value") ;

        if (value.isDouble()){
            // For example, a saved 3 plus a value of 2 stores 5.
            GameManager.getInstance().getPreferences().putFloat(key, GameManager.getInstance().getPreferences().getFloat(key,0) + value.asFloat());
        }

        if (value.isLong()){
            GameManager.getInstance().getPreferences().putInteger(key, GameManager.getInstance().getPreferences().getInteger(key,0) + value.asInt());
        }

        if (value.isString()){
            // A string value is stored as that text followed by the key's saved integer. For
            // example, "lvl" with 4 saved gives "lvl4", and with nothing saved gives "lvl0".
            GameManager.getInstance().getPreferences().putString(key, value.asString() + GameManager.getInstance().getPreferences().getInteger(key,0));
        }

        GameManager.getInstance().getPreferences().flush();
        EventsManager.getInstance().notify(EventsManager.EventType.SCENE_UPDATE_OBJECTS_VISIBILITY,false) ;
        return true;
    }
}
