/*
 * Keeps string-keyed byte values in one RMS record store, opened once when the class initializes.
 * Reads and writes find a key's record by enumerating the store with this singleton as the
 * RecordFilter, after putting the wanted key in keyPrefix. Writes delete the old record and add a
 * new one, and integers are kept as their decimal text.
 */
package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class PersistentStore implements RecordFilter {
  /**
   * GameConstants builds its resource path from these two, so they must be set before that class
   * is first used.
   */
  public static String dirPrefix = "";
  public static String dirSuffix = "";
  public static String dataPath = "";
  public static int edition = 4;
  private static final PersistentStore instance;
  private final RecordStore store;
  private byte[] keyPrefix;

  public static byte[] readBytes(String key) {
    byte[] keyBytes = key.getBytes();
    byte[] record;
    if ((record = instance.findRecord(keyBytes)) != null) {
      // The value is whatever follows the key and its zero byte; a 9-byte record for key "abc"
      // yields the 5 bytes from offset 4.
      byte[] value = new byte[record.length - keyBytes.length - 1];
      System.arraycopy(record, keyBytes.length + 1, value, 0, value.length);
      return value;
    } else {
      return null;
    }
  }

  public static void writeBytes(String key, byte[] value) {
    instance.storeRecord(key.getBytes(), value);
  }

  public static int readInt(String key) {
    try {
      byte[] keyBytes = key.getBytes();
      byte[] record;
      // A missing record passes null to parseInt, which throws NumberFormatException. That
      // exception and any non-numeric text are caught and returned as Integer.MIN_VALUE.
      return Integer.parseInt((record = instance.findRecord(keyBytes)) == null ? null
          : new String(record, keyBytes.length + 1, record.length - keyBytes.length - 1));
    } catch (Exception e) {
      return Integer.MIN_VALUE;
    }
  }

  public static void writeInt(String key, int value) {
    instance.storeRecord(key.getBytes(), String.valueOf(value).getBytes());
  }

  private PersistentStore() {
    RecordStore opened = null;

    try {
      // If opening fails the store is deleted and opened again, empty.
      opened = RecordStore.openRecordStore("C2MRS", true);
    } catch (RecordStoreException e) {
      e.printStackTrace();

      try {
        RecordStore.deleteRecordStore("C2MRS");
        opened = RecordStore.openRecordStore("C2MRS", true);
      } catch (RecordStoreException deleteError) {
        deleteError.printStackTrace();
      }
    }

    this.store = opened;
  }

  private byte[] findRecord(byte[] key) {
    RecordEnumeration records = null;
    try {
      if (!(records = this.enumerateRecords(key)).hasNextElement()) {
        return null;
      }
      // Only the first match is read; storeRecord deletes a match before adding, so a key normally
      // has one record.
      return records.nextRecord();
    } catch (RecordStoreException e) {
      e.printStackTrace();
      return null;
    } finally {
      if (records != null) {
        records.destroy();
      }
    }
  }

  // A record holds the key bytes, a zero byte, then the value bytes.
  private void storeRecord(byte[] key, byte[] value) {
    try {
      RecordEnumeration records;
      if ((records = this.enumerateRecords(key)).hasNextElement()) {
        this.store.deleteRecord(records.nextRecordId());
      }
      records.destroy();

      byte[] record = new byte[key.length + value.length + 1];
      System.arraycopy(key, 0, record, 0, key.length);
      record[key.length] = 0;
      System.arraycopy(value, 0, record, key.length + 1, value.length);
      this.store.addRecord(record, 0, record.length);
    } catch (RecordStoreException e) {
      e.printStackTrace();
    }
  }

  /**
   * keyPrefix is instance state that matches reads. Synchronization stops one caller from
   * replacing it while another is setting it and creating its enumeration.
   */
  private synchronized RecordEnumeration enumerateRecords(byte[] key) throws RecordStoreException {
    this.keyPrefix = key;
    return this.store.enumerateRecords(this, null, false);
  }

  // Accepts records that start with the current key followed by the zero separator.
  public final boolean matches(byte[] candidate) {
    // The length check leaves room for the separator, so a record no longer than the key never
    // matches.
    if (this.keyPrefix != null && candidate != null && candidate.length > this.keyPrefix.length) {
      for (int n = 0; n < this.keyPrefix.length; ++n) {
        if (this.keyPrefix[n] != candidate[n]) {
          return false;
        }
      }

      // Requiring the zero byte stops key "ab" from matching a record for key "abc".
      if (candidate[this.keyPrefix.length] == 0) {
        return true;
      }
    }

    return false;
  }

  static {
    // Runs on the first use of any static member, including the directory strings, so that first
    // use opens the record store.
    instance = new PersistentStore();
  }
}
