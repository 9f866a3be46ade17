/*
 * A button tied to a scene id: setting the id to null hides it and any other value shows it. It
 * draws only the up or down region of its style, scaled and rotated like the actor, and tinted by
 * its color and the parent alpha. Both drawables must be TextureRegionDrawable, or the cast in
 * draw throws ClassCastException.
 */
package com.zennofen.quest.engine.screen.entities.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Navigation extends Button
{
	
	public enum Type
	{
		LEFT, RIGHT, BACK
	}

	private Integer sceneId;

	public Navigation(Skin skin)
	{
		super(skin);
	}

	public Navigation(Skin skin, String styleName)
	{
		super(skin, styleName);
	}

	public Navigation(Actor child, Skin skin, String styleName)
	{
		super(child, skin, styleName);
	}

	public Navigation(Actor child, ButtonStyle style)
	{
		super(child, style);
	}

	public Navigation(ButtonStyle style)
	{
		super(style);
	}

	public Navigation(Drawable up)
	{
		super(up);
	}

	public Navigation(Drawable up, Drawable down)
	{
		super(up, down);
	}

	public Navigation(Drawable up, Drawable down, Drawable checked)
	{
		super(up, down, checked);
	}

	public Navigation(Actor child, Skin skin)
	{
		super(child, skin);
	}

	public Integer getSceneId()
	{
		return sceneId;
	}

	public void setSceneId(Integer sceneId)
	{


		// Visibility follows the id, so a button without a target scene is never drawn or clicked.
		if(sceneId == null)
		{
			setVisible(false);
		}
		else
		{
			setVisible(true);
		}

		this.sceneId = sceneId;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// Validation runs first so width and height are current before drawing.
		validate();
		boolean isPressed = isPressed();
		TextureRegionDrawable background;
		float offsetX, offsetY;
		if (isPressed)
		{
			// While pressed, the down region is used, or up when the style has no down drawable.
			background = (TextureRegionDrawable) (getStyle().down == null ? getStyle().up : getStyle().down);
			offsetX = getStyle().pressedOffsetX;
			offsetY = getStyle().pressedOffsetY;
		}
		else
		{
			background = (TextureRegionDrawable) getStyle().up;
			offsetX = getStyle().unpressedOffsetX;
			offsetY = getStyle().unpressedOffsetY;
		}

		if (background != null)
		{
			Color color = getColor();
			// Alpha is multiplied by parentAlpha so that fades on parent groups also apply to this
			// button.
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			// Draw the region with the actor's transform (origin, scale, rotation)
			batch.draw(background.getRegion(), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		}
	}

}
