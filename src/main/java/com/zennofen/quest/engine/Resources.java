/*
 * Groups asset paths with their types and drives ResourcesManager, used as a libGDX AssetManager,
 * to queue, poll and release them together. Unloading never clears the path map, so the same group
 * can be loaded again.
 */
package com.zennofen.quest.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.zennofen.quest.engine.managers.ResourcesManager;

import java.util.HashMap;
import java.util.Map;

public class Resources {
	private Map<String, Class> resources;
	private AssetManager manager;

	public Resources() {
		this.resources = new HashMap<>();
		this.manager = ResourcesManager.getInstance();
	}

	public void putResource(String filePath, Class type) {
		// A path already present keeps its first type; the new one is ignored.
		if (!resources.containsKey(filePath))
			resources.put(filePath, type);
	}

	/**
	 * Remove a resource
	 *
	 * @param filepath the path to the resource
	 */
	public void removeResource(String filepath) {
		if (resources.containsKey(filepath))
			resources.remove(filepath);
	}

	public void unloadBackground() {
		try {
			for (String res : resources.keySet()) {
				if (res.contains("/backgrounds/")) {
					if (manager.isLoaded(res)) {
						// Forcing the count to zero makes the following unload dispose the asset
						// even if other loads still hold references.
						manager.setReferenceCount(res, 0);
						manager.unload(res);
						Gdx.app.log("UNLOAD", res);
					}
				}
			}
		} catch (Exception e) {
			Gdx.app.log(getClass().getName(), e.getMessage());
		}
	}

	public void unloadResources() {
		try {
			for (String res : resources.keySet()) {
				if (manager.isLoaded(res)) {
					manager.setReferenceCount(res, 0);
					manager.unload(res);
				}
			}
		} catch (Exception e) {
			Gdx.app.log(getClass().getName(), e.getMessage());
		}
	}

	public void load() {
		for (String res : resources.keySet()) {
			// The try sits inside the loop, so one bad path is logged and the rest are still
			// queued.
			try {
				manager.load(res, resources.get(res));
			} catch (GdxRuntimeException e) {
				Gdx.app.error("[Resources.load]", e.toString());
				e.printStackTrace();
			}
		}
	}

	public boolean isFullyLoaded() {
		for (String res : resources.keySet()) {
			if (!manager.isLoaded(res))
				return false;
		}
		// An empty group counts as fully loaded.
		return true;
	}

	public void unload() {
		try {
			for (String res : resources.keySet()) {
				if (manager.isLoaded(res))
					manager.unload(res);
			}
		} catch (Exception e) {
			Gdx.app.log(getClass().getName(), e.getMessage());
		}
	}
}
