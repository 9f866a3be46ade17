/*
 * Plays the sound file named by the required "sound" attribute through the audio manager and
 * always reports success.
 */
package com.zennofen.quest.engine.logic.actions;

import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class PlaySound extends Node {


    @Override
    public Boolean execute(SceneObject context) {
        AudioManager.getInstance().playSound(getAttributes().get("sound").asString());
        return true;
    }

}
