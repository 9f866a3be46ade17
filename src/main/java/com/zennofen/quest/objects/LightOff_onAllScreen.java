/*
 * Darkens the whole window with a black rectangle drawn over whatever the batch has already drawn.
 * It can also place a touch-blocking actor over an 800 by 480 area.
 */
package com.zennofen.quest.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.screen.entities.SceneObject;

/**
 * Затемняет весь экран
 */

public class LightOff_onAllScreen extends SceneObject {
    /**Коэффициент с процентом затемения*/
    float percentLighting;

    public LightOff_onAllScreen(JsonValue args, Resources resources) {
        // The argument is the share of light that remains, so "30" gives an alpha of (100 - 30) /
        // 100 = 0.7.
        percentLighting = (100 - Float.valueOf(args.getString("percentLighting")))/100f;
        if(args.get("isTouchDisabled")!=null) {
            if(args.getBoolean("isTouchDisabled"))addActor(getRectangle());
        }
    }

    public Actor getRectangle(){

        Actor actor = new Actor();
        actor.setBounds(0, 0, 800, 480);

        // The actor is touchable, so inside its bounds it takes the hit instead of the actors
        // under it; returning false only means the listener does not claim the touch.
        actor.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                return false;
            }
        });

        return  actor;

    }

    @Override
    public void update() {
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // The batch is ended first, so the sprites queued before are drawn under the darkening.
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        ShapeRenderer shapeRenderer = new ShapeRenderer();
        shapeRenderer.setColor(0,0,0,percentLighting);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // ShapeRenderer's default projection matches the window size, so this rectangle covers the
        // full window whatever the stage's own sizing.
        shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        shapeRenderer.end();
        shapeRenderer.dispose();
        batch.begin();

    }
}
