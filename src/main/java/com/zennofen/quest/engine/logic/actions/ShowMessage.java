/*
 * Action node that sends a translated message to HUD listeners over the event bus, then plays the
 * message sound; it always reports success.
 */
package com.zennofen.quest.engine.logic.actions;

import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.LanguageManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class ShowMessage extends Node {
    @Override
    public Boolean execute(SceneObject sceneObject) {
        // The hideOnTouch flag is optional, and the message is sent with false when it is absent.
        // The message attribute holds a translation id, not the displayed text.
        if (getAttributes().get("hideOnTouch") != null) {
            EventsManager.getInstance().notify(
                    EventsManager.EventType.HUD_SHOW_MESSAGE, LanguageManager.getInstance().getTranslationById(getAttributes().get("message").asString()), getAttributes().get("hideOnTouch").asBoolean());
        } else {
            EventsManager.getInstance().notify(
                    EventsManager.EventType.HUD_SHOW_MESSAGE, LanguageManager.getInstance().getTranslationById(getAttributes().get("message").asString()), false);
        }

        AudioManager.getInstance().playSound("sfx/message.mp3");

        return true;
    }
}
