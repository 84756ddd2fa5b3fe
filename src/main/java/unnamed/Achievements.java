/*
 * Keeps 21 achievement flags in a static array, loaded from PersistentStore key "ACHIEVEMENTS"
 * when the class is first used and saved whole after each new unlock. Screens call tryUnlock with
 * an id and a shared ByteArrayOutputStream. Ids 13 to 18 first check stored counters, completion
 * markers or other flags. Each successful unlock appends its id as one byte, so the caller gathers
 * the ids that were newly unlocked.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Achievements {
   /**
    * Indexed by id. The length fixes both the stored record size, one byte per flag, and the
    * highest valid id, 20.
    */
   private static final boolean[] unlocked;
   
   static {
      unlocked = new boolean[21];
      final byte[] bytes;
      // With no record yet, reset stores an all-false one.
      if ((bytes = PersistentStore.readBytes("ACHIEVEMENTS")) == null) {
         reset();
      } else {
      final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(PersistentStore.readBytes("ACHIEVEMENTS"))); 
      // A record shorter than 21 bytes makes readBoolean throw EOFException, which is an
      // IOException, and that resets every flag.
      try {
         for (int i = 0; i < Achievements.unlocked.length; ++i) {
            Achievements.unlocked[i] = dataInputStream.readBoolean();
         }
        } catch (IOException ex) {
            reset();
         }
      }
    }

   private static void reset() {
      for (int i = 0; i < Achievements.unlocked.length; ++i) {
         Achievements.unlocked[i] = false;
      }
      Achievements.save();
   }

   private static void save() {
      try {
         final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
         final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
         for (int i = 0; i < Achievements.unlocked.length; ++i) {
            dataOutputStream.writeBoolean(Achievements.unlocked[i]);
         }
         dataOutputStream.close();
         PersistentStore.writeBytes("ACHIEVEMENTS", byteArrayOutputStream.toByteArray());
      }
      catch (IOException ex) {}
   }

   public static boolean isUnlocked(final int i) {
      return Achievements.unlocked[i];
   }

   /**
    * Returns true only on the false-to-true change. A flag that is already set writes nothing, so
    * an id enters a given stream at most once. write keeps the low eight bits, which is enough for
    * ids up to 20.
    */
   private static boolean unlock(final int n, final ByteArrayOutputStream byteArrayOutputStream) {
      if (!Achievements.unlocked[n]) {
         byteArrayOutputStream.write(n);
         Achievements.unlocked[n] = true;
         save();
         return true;
      }
      return false;
   }

   /**
    * Ids other than 13 to 18 unlock at once. An id outside 0 to 20 throws
    * ArrayIndexOutOfBoundsException.
    */
   public static boolean tryUnlock(final int n, final ByteArrayOutputStream byteArrayOutputStream) {
    switch (n) {
        case 13: {
            if (PersistentStore.readInt("CORRECT_ANSWER_2") >= 15) {
                return unlock(n, byteArrayOutputStream);
            }
            return false;
        }
        case 14: {
            if (PersistentStore.readInt("CORRECT_ANSWER_0") >= 15) {
                return unlock(n, byteArrayOutputStream);
            }
            return false;
        }
        case 15: {
            if (PersistentStore.readInt("CORRECT_ANSWER_1") >= 15) {
                return unlock(n, byteArrayOutputStream);
            }
            return false;
        }
        case 16: {
            if (PersistentStore.readInt("CORRECT_ANSWER_3") >= 15) {
                return unlock(n, byteArrayOutputStream);
            }
            return false;
        }
        case 17: {
            // unlock is the last operand of &&, so it runs only when all six completion markers
            // are non-null.
            if (PersistentStore.readBytes("GAME_COMPLETE_" + PuzzleScreenA.class.getName()) != null && PersistentStore.readBytes("GAME_COMPLETE_" + LevelFiveScreen.class.getName()) != null && PersistentStore.readBytes("GAME_COMPLETE_" + LevelSelectScreen.class.getName()) != null && PersistentStore.readBytes("GAME_COMPLETE_" + PuzzleScreen.class.getName()) != null && PersistentStore.readBytes("GAME_COMPLETE_" + PuzzleScreenB.class.getName()) != null && PersistentStore.readBytes("GAME_COMPLETE_" + LevelOneScreen.class.getName()) != null && unlock(n, byteArrayOutputStream)) {
                return true;
            }
            return false;
        }
        case 18: {
            if (Achievements.unlocked[1] && Achievements.unlocked[4] && Achievements.unlocked[6] && Achievements.unlocked[8] && Achievements.unlocked[10] && Achievements.unlocked[12] && unlock(n, byteArrayOutputStream)) {
                return true;
            }
            return false;
        }
        default: {
            return unlock(n, byteArrayOutputStream);
        }
    }
  }
}
