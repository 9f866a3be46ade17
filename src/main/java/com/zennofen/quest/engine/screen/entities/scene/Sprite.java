/*
 * Displays one texture as an image at a position taken from the scene's JSON arguments. The
 * constructor registers the texture path with the scene's Resources and mirrors the y coordinate.
 * update() then builds the image from the loaded texture and sizes this actor to match it.
 */
package com.zennofen.quest.engine.screen.entities.scene;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class Sprite extends SceneObject {
    private Image view;

    private String texture;
    private Float left, top;

    public Sprite(JsonValue args, Resources resources) {
        texture = args.getString("texture");

        // An "xy" pair takes precedence over separate "left" and "top" keys; either way y is
        // mirrored, so with a screen height of 720, 100 becomes 620.
        if (args.get("xy") != null) {
            left = args.get("xy").get(0).asFloat();
            top = Configuration.SCREEN_HEIGHT - args.get("xy").get(1).asFloat();
        } else {
            left = args.getFloat("left");
            top = Configuration.SCREEN_HEIGHT - args.getFloat("top");
        }

        resources.putResource(texture, Texture.class);
    }

    public Image getView() {
        return view;
    }

    @Override
    public void update() {
        // Removing the previous image first leaves only one view after repeated updates.
        removeActor(view);
        Texture tx = ResourcesManager.getInstance().get(texture, Texture.class);
        tx.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        view = new Image(tx);
        addActor(view);
        setBounds(left, top, view.getWidth(), view.getHeight());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }
}
