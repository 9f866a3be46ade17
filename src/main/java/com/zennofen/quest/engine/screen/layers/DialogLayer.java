/*
 * Shows one pop-up at a time over a full-screen background and fades the layer in and out.
 * showDialog replaces the layer's actors with the pop-up and fades in. hideDialog fades out and
 * then hides the root. draw paints the background before the stage's actors.
 */
package com.zennofen.quest.engine.screen.layers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.PopUpObject;

public class DialogLayer extends Layer {
    private Drawable background;

    public DialogLayer() {
        background = new TextureRegionDrawable(ResourcesManager.
                getInstance().getUISkin().getRegion("dialogLayer"));
        getBatch().setColor(new Color(1, 1, 1, 0));
        getRoot().setVisible(false);
    }

    public void showDialog(PopUpObject popUpObject) {
        // Ignored while any root action, such as a running fade, is still active, so a new dialog
        // cannot cut into a fade.
        if (getRoot().getActions().size <= 0) {
            clear();
            getRoot().addAction(Actions.show());
            getRoot().setColor(new Color(1, 1, 1, 0));
            addActor(popUpObject);
            getRoot().addAction(Actions.alpha(1, 0.2f));
        }
    }

    public void hideDialog() {
        if (getRoot().getActions().size <= 0) {
            getRoot().addAction(Actions.alpha(0, 0.2f));
            // The hide is delayed by the same 0.2 s as the fade, so the root turns invisible only
            // once it is fully transparent.
            getRoot().addAction(Actions.delay(0.2f, Actions.hide()));
        }
    }

    @Override
    public void draw() {
        if (background != null) {
            getBatch().begin();
            // The background is opaque whenever the root is visible and transparent otherwise; it
            // does not follow the root's fade alpha.
            getBatch().setColor(new Color(1, 1, 1, getRoot().isVisible() ? 1 : 0));
            background.draw(getBatch(), 0, 0, Configuration.SCREEN_WIDTH, Configuration.SCREEN_HEIGHT);
            getBatch().end();
        }
        super.draw();
    }
}
