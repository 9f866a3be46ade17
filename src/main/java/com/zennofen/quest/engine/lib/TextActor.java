/*
 * Draws a fixed text string as a scene2d actor that follows the actor's position, origin,
 * rotation, scale and colour. The constructor lays the glyphs out once into a font cache at local
 * (0,0). Each draw then builds a transform from the actor's current state and swaps it into the
 * batch around the cache draw.
 */
package com.zennofen.quest.engine.lib;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TextActor extends Actor {

    private BitmapFontCache bitmapFontCache;
    private GlyphLayout textBounds;
    private Matrix4 matrix = new Matrix4();
    private Matrix4 batchMatrix = new Matrix4();

    public TextActor(BitmapFont bitmapFont, String text) {
        // Linear filtering smooths scaled or rotated glyphs. It is set on the font's texture
        // itself, so every user of that font gets it.
        bitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bitmapFontCache = new BitmapFontCache(bitmapFont);
        textBounds = bitmapFontCache.addText(text, 0, 0);
    }

    public GlyphLayout getTextBounds() {
        return textBounds;
    }

    @Override
    public void draw(Batch spriteBatch, float parentAlpha) {
        // Multiplying alpha by parentAlpha lets a fading parent group fade this text as well.
        bitmapFontCache.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        // Translate to position plus origin, rotate, scale, then translate back by the origin, so
        // rotation and scale pivot around the origin rather than the text's corner.
        matrix.idt();
        matrix.translate(getX() + getOriginX(), getY() + getOriginY(), 0);
        matrix.rotate(0, 0, 1, getRotation());
        matrix.scale(getScaleX(), getScaleY(), 1);
        matrix.translate(-getOriginX(), -getOriginY(), 0);
        // The batch's transform is put back after drawing, so later draws in the same batch keep
        // their own.
        batchMatrix.set(spriteBatch.getTransformMatrix());
        spriteBatch.setTransformMatrix(matrix);
        bitmapFontCache.draw(spriteBatch);
        spriteBatch.setTransformMatrix(batchMatrix);
    }


}
