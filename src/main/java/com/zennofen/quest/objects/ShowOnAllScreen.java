package com.zennofen.quest.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

/**
 * Класс для объекта, что создаётся позднее и отображается на экране
 */

public class ShowOnAllScreen extends Node {
    Image img;
    Texture texture;
    @Override
    public Boolean execute(SceneObject context) {
        // Builds the object with a null resources argument each time it runs and puts it on the
        // context's stage, over the scenes; the node always returns true.
        context.getStage().addActor(new ObjectOnAllScreen(getAttributes(),null));

        return true;
    }
    class ObjectOnAllScreen extends SceneObject {
        public ObjectOnAllScreen(JsonValue args, Resources resources) {
            texture = ResourcesManager.getInstance().
                    get(args.get("texture").asString(), Texture.class);

            // img and texture are fields of the outer node, so the first Image is reused by later
            // objects even if the texture differs.
            if(img ==null) img = new Image(texture);

            // Centres the image on the 1024x614 area, for example 512 - 200/2 = 412 for a texture
            // 200 pixels wide.
            img.setPosition(512-texture.getWidth()/2,307-texture.getHeight()/2);
            addActor(img);
            }

        @Override
        public void update() {
            if(img ==null) img = new Image(texture);
        }

        }

}
