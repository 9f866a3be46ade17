/*
 * Action node that replaces the Quest singleton's current screen with a new main menu screen and
 * always reports success.
 */
package com.zennofen.quest.engine.logic.actions;

import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.screen.MainMenuScreen;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class ShowMainMenu extends Node {
    @Override
    public Boolean execute(SceneObject sceneObject) {
        Quest.getInstance().setScreen(new MainMenuScreen());
        return  true;
    }
}
