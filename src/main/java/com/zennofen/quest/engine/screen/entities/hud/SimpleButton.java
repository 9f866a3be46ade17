/*
 * A skin button that plays a click sound each time it is clicked and can switch between two named
 * styles. Construction applies style1. setState(0) then picks style2 and setState(1) picks style1,
 * but only when a second style was given. setEnabled only changes the tint: full white, or grey at
 * half alpha.
 */
package com.zennofen.quest.engine.screen.entities.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zennofen.quest.engine.managers.AudioManager;

public class SimpleButton extends Button
{

	public enum Type
	{
		TIME, VISOR, SHOW_BUTTONS
	}

	private Skin    skin;
	private String  style1;
	private String  style2;
	private boolean isEnabled;
	private int     curState;

	public SimpleButton(Skin skin, String style1, String style2)
	{
		super(skin, style1);
		this.skin = skin;
		this.style1 = style1;
		this.style2 = style2;

		curState = 0;
		isEnabled = true;
		
		initClickListener();
	}
	
	/**
	 * Without style2, setState has no effect.
	 */
	public SimpleButton(Skin skin, String style1)
	{
		super(skin, style1);
		this.skin = skin;
		this.style1 = style1;
		
		curState = 0;
		isEnabled = true;
		
		initClickListener();
	}

	public void setState(Integer targetState)
	{
		if (style2 != null)
		{
			curState = targetState;

			// Values other than 0 and 1 are stored but leave the style as it is.
			if (curState == 0)
			{
				setStyle(skin.get(style2, ButtonStyle.class));
			}
			else if (curState == 1)
			{
				setStyle(skin.get(style1, ButtonStyle.class));
			}
		}
	}

	public void setEnabled(Boolean isEnabled)
	{
		this.isEnabled = isEnabled;

		if (isEnabled)
		{
			setColor(1, 1, 1, 1);
		}
		else
		{
			setColor(0.5f, 0.5f, 0.5f, 0.5f);
		}
	}
	
	private void initClickListener()
	{
		addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// The sound plays before the base handling of the click.
				AudioManager.getInstance().playSound("sfx/buttonLift.mp3");
				super.clicked(event, x, y);
			}
		});
	}
}
