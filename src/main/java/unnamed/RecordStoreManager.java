/*
 * Reads and writes single string records in one MIDP record store, opening it for each call and
 * closing it in a finally block so no handle stays open between calls. A newly created, empty
 * store is seeded with six default records before the read or write. Failures are printed and
 * yield null or no write, not an exception.
 */
package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordStoreManager {
	private RecordStore recordStore = null;
	private RecordEnumeration recordEnum = null;

	private void openStore() {
		try {
			if (recordStore == null) {
				recordStore = RecordStore.openRecordStore("xinsu1", true);
				recordEnum = recordStore.enumerateRecords(null, null, true);
				// 新建的存储写入默认记录
				if (!recordEnum.hasNextElement()) {
					// A new record store numbers its records from 1, so these defaults become
					// records 1 to 6 in this order.
					appendRecord("-1,");
					appendRecord("0,0");
					appendRecord("");
					appendRecord("0");
					appendRecord("4");
					appendRecord("0");
				}
			}
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String readRecord(int id) {
		String result = null;
		try {
			// The bytes are decoded with the platform default encoding and trimmed; any failure
			// leaves the result null.
			result = new String(this.recordStore.getRecord(id)).trim();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void appendRecord(String value) {
		try {
			byte[] bytes = value.getBytes();
			recordStore.addRecord(bytes, 0, bytes.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void closeStore() {
		try {
			if (recordStore != null) {
				recordStore.closeRecordStore();
				recordStore = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final String loadRecord(int id) {
		String str = null;
		try {
			// 加载记录
			openStore();
			str = readRecord(id);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStore();
		}
		return str;
	}

	public final void writeRecord(String content, int id) {
		// 更新记录
		try {
			openStore();
			try {
				byte[] bytes = content.getBytes();
				// setRecord only replaces an existing id, so id must name a record already in the
				// store, such as the seeded 1 to 6.
				recordStore.setRecord(id, bytes, 0, bytes.length);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStore();
		}
	}
}
