/*
 * Shows a loading image with a gear drawn over it that spins in place while the stage acts.
 */
package com.zennofen.quest.engine.screen.layers;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zennofen.quest.engine.managers.ResourcesManager;

public class LoadingLayer extends Layer {

	private Texture loadingTexture;
    private Image loading;

     private Texture loadingGearTexture;
    private Image loadingGear;

	public LoadingLayer() {
        loadingTexture = ResourcesManager.getInstance().getTexture("gfx/loading.png");
        loading = new Image(loadingTexture);
        loading.setPosition(512f - loading.getWidth() / 2, 307f - loading.getHeight() / 2);

        loadingGearTexture = ResourcesManager.getInstance().getTexture("gfx/loading_gear.png");
        loadingGear = new Image(loadingGearTexture);
        // Centres the gear on the same point as the loading image, shifted 3 left and 4 up;
        // putting its origin at its middle makes it rotate in place.
        loadingGear.setPosition(512f - loadingGear.getWidth() / 2 - 3f, 307f - loadingGear.getHeight() / 2 + 4f);
        loadingGear.setOrigin(loadingGear.getWidth()/2, loadingGear.getHeight()/2);

        addActor(loading);
        addActor(loadingGear);
	}

	public void update() {
		
	}

    @Override
    public void act(float delta) {
        // Turns the gear 64 degrees per second of frame time before the stage updates its actors.
        loadingGear.rotateBy(delta * 64);
        super.act(delta);
    }

    @Override
    public void draw() {
        super.draw();
    }

}
