/*
 * Opens the required "url" attribute through the platform activity held by the Quest singleton and
 * always reports success.
 */
package com.zennofen.quest.engine.logic.actions;

import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class OpenMarketLink extends Node {

    @Override
    public Boolean execute(SceneObject sceneObject) {
        Quest.getInstance().getActivity().openURL(getAttributes().get("url").asString());
        return true;
    }

}
