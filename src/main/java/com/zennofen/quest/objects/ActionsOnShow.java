package com.zennofen.quest.objects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

/**
 * Выполняет действия при смене результата проверки "checking"
 */

public class ActionsOnShow  extends SceneObject{
    /**
     * prevIsTrue holds the last seen "checking" result; actions fire only when it changes.
     */
    boolean isTrue, prevIsTrue;
    boolean isActionEnded = true;
    OrderedMap<String,Object> args;
    OrderedMap<String,Object> arrayTrue;
    OrderedMap<String,Object> arrayFalse;

    public ActionsOnShow(OrderedMap<String, Object> args, Resources resources) {
        this.args = args;
        Array<OrderedMap<String,Object>> arrTrue = (Array<OrderedMap<String,Object>>) args.get("isTrue");
        arrayTrue  = arrTrue.first();

        Array<OrderedMap<String,Object>> arrFalse = (Array<OrderedMap<String,Object>>) args.get("isFalse");
        arrayFalse  = arrFalse.first();

    }

    @Override
    public void show(Boolean isPermanently) {
        // Evaluates the "checking" node again on every show.
        isTrue = ((Node)getEvents().get("checking")).execute(this);

        if (isTrue != prevIsTrue) {
           // isActionEnded is set to true again right after the block, so this check never blocks
           // a change from running.
           if (isActionEnded) {
                actions();
                isActionEnded = false;
                // Saves the preference writes made in actions() before other objects refresh their
                // visibility.
                GameManager.getInstance().getPreferences().flush();
                EventsManager.getInstance().notify(EventsManager.EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, false);
            }
           isActionEnded = true;
        }
    }

    /**
     * Writes every key of the matching map to preferences as a boolean; any value other than
     * "true" (ignoring case) is stored as false.
     */
    public void actions() {
        OrderedMap<String,Object> orderedMap;
        if(isTrue)orderedMap = arrayTrue;
        else orderedMap = arrayFalse;

        if(orderedMap!=null) {
            for (String str : orderedMap.keys()) {
                GameManager.getInstance().getPreferences().putBoolean(str, Boolean.valueOf(String.valueOf(orderedMap.get(str))));
            }
        }
        // The "actions" node runs only on a change to true.
        if(isTrue) ((Node) getEvents().get("actions")).execute(this);
        prevIsTrue = isTrue;
    }


    @Override
    public void update() {
        isTrue = ((Node)getEvents().get("checking")).execute(this);
        // Syncs prevIsTrue without running actions, so show() reacts only to changes after this
        // point.
        prevIsTrue = isTrue;
    }
}
