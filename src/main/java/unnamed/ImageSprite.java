package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Single-image resource, loaded lazily from its path.
 */
public final class ImageSprite extends Resource {
	/** The loaded image, or {@code null} until loaded. */
	public Image image = null;

	/** Lazily load the image and register it as loaded. */
	public final void reset() throws IOException {
		if (image == null)
			image = Image.createImage(path);
		// The sprite is added on every call, even when the image was already loaded.
		loadedResources().addElement(this);
	}

	/** Drop the image reference. */
	protected final void unload() {
		image = null;
	}

	ImageSprite(String path) {
		super(path);
	}
}
