/*
 * Plays short sounds from resources, one at a time, behind a persisted on/off switch. When the
 * joined digits of the media version reach 12, each instance owns one player built once and
 * registered in a shared list of active players; otherwise a single shared fallback player is
 * rebuilt from the resource for every play. play and setSoundEnabled go through stopAll, so
 * starting a sound ends any other, and the endOfMedia listener drops finished players from the
 * list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundPlayer implements PlayerListener {
    private static final boolean mediaSupported;
    private static boolean soundEnabled;
    /**
     * Players started in media mode and not yet stopped or finished. Vector's methods lock the
     * vector itself, the same lock stopAll holds while copying, so the listener's removal cannot
     * interleave with the copy.
     */
    private static final Vector activePlayers;
    private final String resourcePath;
    private Player player = null;
    /**
     * Used only when media is unsupported; it holds the one sound playing in that mode.
     */
    private static Player fallbackPlayer;

    static {
        // A stored Integer.MIN_VALUE counts as no setting, so sound starts enabled.
        if (PersistentStore.readInt("SOUND_ACTIVE") == Integer.MIN_VALUE) {
            PersistentStore.writeInt("SOUND_ACTIVE", 1);
        }
        soundEnabled = PersistentStore.readInt("SOUND_ACTIVE") == 1;
        boolean supported = false;
        String mediaVersion;
        if ((mediaVersion = System.getProperty("microedition.media.version")) != null && mediaVersion.length() > 0) {
            // joins the digits of the version, e.g. "1.2" gives 12
            int version = 0;
            for (int i = 0; i < mediaVersion.length(); i++) {
                char ch;
                if (Character.isDigit(ch = mediaVersion.charAt(i))) {
                    version = version * 10 + ch - '0';
                }
            }
            // Threshold on the joined digits: "1.2" and "2.0" pass, while "1.1" gives 11 and falls
            // back.
            if (version >= 12) {
                supported = true;
            }
        }
        mediaSupported = supported;
        activePlayers = new Vector();
        fallbackPlayer = null;
    }

    public SoundPlayer(String path) {
        this.resourcePath = path;
        if (mediaSupported) {
            try {
                // One player per instance, built once here; if this throws, player stays null and
                // play skips this sound.
                this.player = Manager.createPlayer(this.getClass().getResourceAsStream(path),
                        Resource.mimeType);
                this.player.addPlayerListener(this);
            } catch (Exception e) {
                return;
            }
        }
    }

    public static void setSoundEnabled(boolean value) {
        soundEnabled = value;
        PersistentStore.writeInt("SOUND_ACTIVE", value ? 1 : 0);
        if (!value) {
            stopAll();
        }
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    public final synchronized void play(boolean immediate) {
        // A sound whose shared player could not be built stays silent.
        if (soundEnabled && (this.player != null || !mediaSupported)) {
            try {
                if (mediaSupported) {
                    // Every registered player is stopped first, so this sound cuts off any other.
                    stopAll();
                    if (!activePlayers.contains(this.player)) {
                        activePlayers.addElement(this.player);
                    }
                    try {
                        // A player still running is stopped and, if that leaves it prefetched,
                        // released back to realized; the two checks below then step it up to
                        // prefetched before start.
                        if (this.player.getState() == Player.STARTED) {
                            this.player.stop();
                            if (this.player.getState() == Player.PREFETCHED) {
                                this.player.deallocate();
                            }
                        }
                        if (this.player.getState() == Player.UNREALIZED) {
                            this.player.realize();
                        }
                        if (this.player.getState() == Player.REALIZED) {
                            this.player.prefetch();
                        }
                        try {
                            this.player.start();
                        } catch (Throwable e) {
                            // Wrapping any Throwable as MediaException sends it to the single
                            // retry below.
                            throw new MediaException("Throwble thown by p.start");
                        }
                    } catch (MediaException e) {
                        // After a failed start all players are released, this one is registered
                        // again and the start is tried once more; a second failure is caught and
                        // printed below.
                        stopAll();
                        activePlayers.addElement(this.player);
                        if (this.player.getState() == Player.UNREALIZED) {
                            this.player.realize();
                        }
                        if (this.player.getState() == Player.REALIZED) {
                            this.player.prefetch();
                        }
                        this.player.start();
                    }
                } else {
                    // Without media support a new player is built from the resource on each play,
                    // after the previous one is stopped and closed.
                    if (fallbackPlayer != null) {
                        fallbackPlayer.stop();
                        fallbackPlayer.close();
                    }
                    (fallbackPlayer = Manager.createPlayer(this.getClass().getResourceAsStream(resourcePath),
                            Resource.mimeType)).start();
                }
            } catch (Exception e) {
                // Failures, including a failed retry, are printed and the sound stays silent.
                e.printStackTrace();
            }
        }
    }

    private static void stopAll() {
        if (mediaSupported) {
            // A copy, since a finished player leaves the list from the media thread meanwhile.
            final Player[] players;
            synchronized (activePlayers) {
                activePlayers.copyInto(players = new Player[activePlayers.size()]);
            }
            for (int i = 0; i < players.length; i++) {
                Player p = players[i];
                // Errors from stop are ignored so the remaining players are still stopped.
                if (p.getState() == Player.STARTED) {
                    try {
                        p.stop();
                    } catch (Throwable t) {}
                }
                if (p.getState() == Player.PREFETCHED) {
                    p.deallocate();
                }
            }
            activePlayers.removeAllElements();
        } else {
            if (fallbackPlayer != null) {
                try {
                    fallbackPlayer.stop();
                } catch (Throwable t) {}
                try {
                    fallbackPlayer.close();
                } catch (Throwable t) {}
                fallbackPlayer = null;
            }
        }
    }

    public final synchronized void playerUpdate(Player p, String event, Object data) {
        // Only endOfMedia matters: a player that finished by itself leaves the list, and other
        // events are ignored.
        if (event.equals("endOfMedia")) {
            try {
                activePlayers.removeElement(p);
            } catch (Exception e) {
                return;
            }
        }
    }
}
