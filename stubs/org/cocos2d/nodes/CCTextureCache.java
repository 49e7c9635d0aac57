// Stand-in for the cocos2d-android engine: caches the size of each picture read from the app's
// assets (there are no GL textures here).
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.types.CGSize;

public class CCTextureCache {
	private static final CCTextureCache sharedCache = new CCTextureCache();
	private final Map<String, CGSize> textures = new HashMap<>();

	public static CCTextureCache sharedTextureCache() {
		return sharedCache;
	}

	public CGSize addImage(String path) {
		CGSize size = textures.get(path);
		if (size == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
				BitmapFactory.decodeStream(in, null, options);
			} catch (IOException e) {
				throw new IllegalArgumentException("Can't load image " + path, e);
			}
			size = CGSize.make(options.outWidth, options.outHeight);
			textures.put(path, size);
		}
		return size;
	}

	public void removeUnusedTextures() {
		textures.clear();
	}
}
