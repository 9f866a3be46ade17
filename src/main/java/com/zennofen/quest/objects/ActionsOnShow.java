/*
 * Reacts when the result of the "checking" event changes between shows. It writes the preference
 * flags listed for the new result, runs the "actions" event only when the result is true, flushes
 * preferences and notifies scene objects. update re-reads the result without acting, so a change
 * only triggers anything when show sees it.
 */
package com.zennofen.quest.objects;

import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

/**
 * Выполняет действия при смене результата проверки "checking"
 */

public class ActionsOnShow  extends SceneObject{
    boolean isTrue, prevIsTrue;
    boolean isActionEnded = true;
    JsonValue args;
    JsonValue arrayTrue;
    JsonValue arrayFalse;

    public ActionsOnShow(JsonValue args, Resources resources) {
        this.args = args;
        // Both "isTrue" and "isFalse" must exist, and the first child of each holds the name-value
        // pairs that actions() walks.
        arrayTrue  = args.get("isTrue").child();

        arrayFalse  = args.get("isFalse").child();

    }

    @Override
    public void show(Boolean isPermanently) {
        isTrue = getEvents().get("checking").execute(this);

        if (isTrue != prevIsTrue) {
           if (isActionEnded) {
                actions();
                isActionEnded = false;
                GameManager.getInstance().getPreferences().flush();
                EventsManager.getInstance().notify(EventsManager.EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, false);
            }
           isActionEnded = true;
        }
    }

    public void actions() {
        JsonValue orderedMap;
        if(isTrue)orderedMap = arrayTrue;
        else orderedMap = arrayFalse;

        if(orderedMap!=null) {
            // Each pair becomes a boolean preference through Boolean.valueOf, so {"door":"true"}
            // stores door=true, and any text other than "true" (ignoring case) stores false.
            for (JsonValue str = orderedMap.child(); str != null; str = str.next()) {
                GameManager.getInstance().getPreferences().putBoolean(str.name(), Boolean.valueOf(str.asString()));
            }
        }
        if(isTrue) getEvents().get("actions").execute(this);
        prevIsTrue = isTrue;
    }


    @Override
    public void update() {
        isTrue = getEvents().get("checking").execute(this);
        prevIsTrue = isTrue;
    }
}
