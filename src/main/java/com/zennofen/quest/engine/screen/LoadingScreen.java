/*
 * Shows a loading picture centred near (512, 307), with a gear image spinning on top of it. The
 * constructor places both images, takes input and hides ads. Each render clears to black, advances
 * the gear through act() and draws the stage.
 */
package com.zennofen.quest.engine.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.ResourcesManager;

public class LoadingScreen extends BaseScreen {
    // Loading image
    private Texture loadingTexture = ResourcesManager.getInstance().getTexture("gfx/loading.png");
    private Image loading = new Image(loadingTexture);

    // Loading gear image
    private Texture loadingGearTexture;
    private Image loadingGear;

    public LoadingScreen() {
        // Set loading
        loading.setPosition(512 - loading.getWidth() / 2, 307 - loading.getHeight() / 2);

        // Set loading gear
        loadingGearTexture = ResourcesManager.getInstance().getTexture("gfx/loading_gear.png");
        loadingGear = new Image(loadingGearTexture);
        // Same centre as the loading picture, nudged 3px left and 4px up.
        loadingGear.setPosition((512 - loadingGear.getWidth() / 2) - 3, (307 - loadingGear.getHeight() / 2) + 4);
        // Rotating about its own centre keeps the gear spinning in place.
        loadingGear.setOrigin(loadingGear.getWidth() / 2, loadingGear.getHeight() / 2);

        addActor(loading);
        addActor(loadingGear);

        Gdx.input.setInputProcessor(this);

        Quest.getInstance().activity.showAds(false);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Uses the frame time from Gdx.graphics and ignores the delta passed in.
        act(Gdx.graphics.getDeltaTime());
        draw();
    }

    @Override
    public void show() {

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // 64 degrees per second, or about 1.07 degrees per frame at 60 fps.
        loadingGear.rotateBy(64 * delta);
    }

    @Override
    public void draw() {
        super.draw();
    }

    @Override
    public void hide() {
    }

    @Override
    public void resize(int width, int height) {
        // The viewport fits the window while keeping the 1024x614 world that the positions above
        // use.
        getViewport().update(width, height);
    }
}
