/*
 * Holds a numbered image sequence for one resource path. reset splits the path at its last dot and
 * loads prefix, index and extension for each frame, so "a.png" with three frames loads a0.png,
 * a1.png and a2.png, then adds itself to the loaded resources. unload drops the array, so the next
 * reset loads the images again.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class FrameImages extends Resource
{
   private final int frameCount;
   public Image[] frames = null;

   FrameImages(final String path, final int frameCount)
   {
      super(path);
      this.frameCount = frameCount;
   }

   public final void reset() throws IOException
   {
      final String prefix = this.path.substring(0, this.path.lastIndexOf('.'));
      final String ext = this.path.substring(this.path.lastIndexOf('.'));
      if (this.frames == null)
      {
         this.frames = new Image[frameCount];
         for (int i = 0; i < frames.length; ++i)
         {
            this.frames[i] = Image.createImage(prefix + i + ext);
         }
      }
      Resource.loadedResources().addElement(this);
   }

   protected final void unload()
   {
      this.frames = null;
   }
}
