package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * One text value kept in the record store of the given name.
 */
final class ImageStore {

    private String name;

    ImageStore(AppScreen owner, String name) {
        this.name = name;
    }

    /** The stored value, or "Error" when there is none. */
    final String readValue() {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            try {
                if (store.getNumRecords() > 0) {
                    byte[] data = store.getRecord(1);
                    return data == null ? "" : new String(data);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            // read as no value
        }
        return "Error";
    }

    final void writeValue(String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            byte[] data = value.getBytes();
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            // the value stays as it was
        }
    }
}
