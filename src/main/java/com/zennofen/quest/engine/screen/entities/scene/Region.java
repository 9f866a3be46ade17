/*
 * Defines a polygon-shaped hit area in a scene. Vertices come from a JSON "vertices" array (with y
 * flipped to the screen's bottom-up axis), from a raw array, or from a rectangle. Four values are
 * expanded into a four-corner rectangle. The actor's bounds are set to the polygon's bounding box,
 * and hit() reports a touch only when the point lies inside the polygon itself.
 */
package com.zennofen.quest.engine.screen.entities.scene;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class Region extends SceneObject {
    private Polygon polygon;
    private Rectangle rect;
    private ShapeRenderer shapeRenderer;

    public Region(JsonValue args, Resources resources) {
        JsonValue v = args.get("vertices").child();
        float[] vertices = new float[args.get("vertices").size()];
        // Copies each array element in order into an array sized from the node's child count.
        for (int i = 0; v != null; v = v.next(), i++) {
            vertices[i] = v.asFloat();
        }
        initRegion(vertices, true);
    }

    /**
     * The vertices are used as given, without flipping y.
     */
    public Region(float[] arVertices) {
        initRegion(arVertices, false);
    }

    public Region(float x, float y, float width, float height) {
        // Passes opposite corners: x 10, y 20, width 100, height 50 become {10, 20, 110, 70},
        // which getVerticesFromArgs expands into a rectangle.
        initRegion(new float[]{x, y, x + width, y + height}, false);
    }

    private void initRegion(float[] vertices, boolean isInvertY) {
        polygon = new Polygon(getVerticesFromArgs(vertices, isInvertY));
        rect = polygon.getBoundingRectangle();
        setBounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    private float[] getVerticesFromArgs(float[] vertices, boolean isInvertY) {
        float[] arV;
        // Four values are read as x1, y1, x2, y2, so {10, 20, 110, 70} becomes (10,20), (10,70),
        // (110,70), (110,20).
        if (vertices.length == 4) {
            arV = new float[] {
                vertices[0], vertices[1],
                vertices[0], vertices[3],
                vertices[2], vertices[3],
                vertices[2], vertices[1]};
        } else {
            // Other lengths are used directly as x,y pairs, so the flip below writes into the
            // caller's array.
            arV = vertices;
        }
        if (isInvertY) {
            for (int i = 0; i < arV.length; i++) {
                // Odd indices hold y values; with a screen height of 720, y 20 becomes 700.
                if (i % 2 != 0) {
                    arV[i] = Configuration.SCREEN_HEIGHT - arV[i];
                }
            }
        }
        return arV;
    }

    @Override
    public void update() {
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // x and y arrive in this actor's local space; adding getX() and getY() moves them back
        // into the parent space that the vertices were given in. The method returns null when a
        // touchable check is requested and this actor is not enabled, when there is no polygon, or
        // when the point lies outside it.
        return (touchable && this.getTouchable() != Touchable.enabled)
            || polygon == null
            || !polygon.contains(getX()+x, getY()+y)
                ? null : this;
    }

    public Polygon getPolygon() {
        return polygon;
    }
}
