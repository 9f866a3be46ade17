package com.zennofen.quest.engine.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zennofen.quest.engine.Configuration;

/**
 * A stage shown as a screen, on the game's 1024x614 virtual screen stretched over the display.
 */
public class BaseScreen extends Stage implements Screen {

    public BaseScreen() {
        // Stretching keeps one fixed coordinate space, so every position in the screens is given
        // in 1024x614 units whatever the display's shape.
        super(new StretchViewport(Configuration.SCREEN_WIDTH, Configuration.SCREEN_HEIGHT));
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        act(delta);
        draw();
    }

    @Override
    public void resize(int width, int height) {
        // The viewport must learn the new size, or drawing and touch mapping stay on the old one.
        getViewport().update(width, height);
    }

    @Override
    public void show() {
        // Each shown screen takes over input, replacing the previous screen's processor.
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * The back key, caught by Quest, lands here; screens that go somewhere on it override this.
     */
    public void onBackPressed() {
    }

    @Override
    public boolean keyDown(int keyCode) {
        // Returning true marks the back key as handled; any other key reaches the stage's actors
        // as usual.
        if (keyCode == Input.Keys.BACK) {
            onBackPressed();
            return true;
        }
        return super.keyDown(keyCode);
    }
}
