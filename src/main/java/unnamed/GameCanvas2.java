package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The game's side of the platform: the caches its sprites draw from and the result of the last
 * score upload.
 */
public final class GameCanvas2 {
	public static Hashtable imageCache = new Hashtable();
	public static boolean scoreUploaded;

	/**
	 * The sprite file parsed once and kept in cache under its name.
	 */
	public static MapData loadSprite(String name, Hashtable cache) {
		MapData data = (MapData) cache.get(name);
		if (data == null) {
			data = new MapData(name);
			cache.put(name, data);
		}
		return data;
	}

	/**
	 * The image loaded once and kept in cache; null, and not cached, when it is missing.
	 */
	public static Image loadImage(String name, Hashtable cache) {
		Image image = (Image) cache.get(name);
		if (image == null) {
			image = ResourceLoader.loadImage(name);
			if (image != null) {
				cache.put(name, image);
			}
		}
		return image;
	}
}
