/*
 * Base stage for the game's layers; it keeps a reference to the owning screen and ignores touches
 * that begin while two or more fingers are down.
 */
package com.zennofen.quest.engine.screen.layers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zennofen.quest.engine.screen.BaseScreen;

/**
 * Base layer class for creating application layers
 */
public abstract class Layer extends Stage {

    private BaseScreen parent;


    public BaseScreen getParent() {
        return parent;
    }

    public void setParent(BaseScreen parent) {
        this.parent = parent;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        // Counts pointers 0 to 9 that are currently touching; with two or more down, the touch is
        // not passed to the stage and false reports it unhandled.
        int pointers = 0;
        boolean result = false;

        for (int i = 0; i < 10; i++)
            if (Gdx.input.isTouched(i)) pointers++;

        if (pointers < 2)
            result = super.touchDown(screenX, screenY, pointer, button);
        return result;
    }
}
