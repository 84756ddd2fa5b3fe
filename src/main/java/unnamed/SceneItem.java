/*
 * On reset, creates a SoundPlayer for its path if none exists and registers itself as loaded;
 * unload drops the player.
 */
package unnamed;

public final class SceneItem extends Resource {
  public SoundPlayer peer = null;

  public final void reset() {
    if (this.peer == null) {
      this.peer = new SoundPlayer(this.path);
    }

    Resource.loadedResources().addElement(this);
  }

  protected final void unload() {
    this.peer = null;
  }

  SceneItem(String name) {
    super(name);
  }
}
