/*
 * Replaces the current screen with a new LevelsScreen on the Quest singleton and reports success.
 * It reads no attributes.
 */
package com.zennofen.quest.engine.logic.actions;

import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.screen.LevelsScreen;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class ShowLevelsMenu extends Node {

    @Override
    public Boolean execute(SceneObject context) {
        Quest.getInstance().setScreen(new LevelsScreen());
        return true;
    }
}
