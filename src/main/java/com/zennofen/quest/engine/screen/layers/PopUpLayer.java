/*
 * Paints the skin region "black20" across the whole screen before the base Layer draws its actors,
 * so the actors appear on top of it.
 */
package com.zennofen.quest.engine.screen.layers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.managers.ResourcesManager;

public class PopUpLayer extends Layer {
    private Drawable background;

    public PopUpLayer() {

        background = new TextureRegionDrawable(ResourcesManager.getInstance().getUISkin().
                getRegion("black20"));
        getBatch().setColor(new Color(1,1,1,0));
    }


    @Override
    public void draw() {

        if (background != null) {
            // The batch is ended again before super.draw, which then draws the actors.
            getBatch().begin();
            background.draw(getBatch(),0,0,Configuration.SCREEN_WIDTH,Configuration.SCREEN_HEIGHT);
            getBatch().end();
        }
        super.draw();
    }
}
