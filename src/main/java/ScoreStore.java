import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * All members are static and shared. Each call overwrites the streams and recordBytes left by the
 * previous call. Store "rms" holds one record of six score/name pairs, highest score first. Store
 * "level" holds one int.
 */
public class ScoreStore {
	static ByteArrayInputStream inputBuffer;
	static ByteArrayOutputStream outputBuffer;
	static DataInputStream dataInput;
	static DataOutputStream dataOutput;
	/**
	 * names and scores are parallel arrays: entry i of one belongs to entry i of the other. After
	 * any save, slot 5 holds the lowest score.
	 */
	static String names[] = {"A", "B", "C", "D", "E", "F"};
	static int scores[] = {0, 0, 0, 0, 0, 0};
	static RecordStore scoreStore;
	static RecordStore levelStore;
	static byte[] recordBytes;
	/**
	 * Stays 1 until loadLevel finds a stored record.
	 */
	static int level = 1;
	
	/**
	 * Exchange sort, descending and in place. Each name moves with its score. Example: {3,7,5}
	 * becomes {7,3,5}, then {7,5,3}.
	 */
	static void sortScores(String names[], int scores[]) {
		int i, j, tmpInt=0;
		String tmpStr="";
		for (i=0; i < scores.length-1; i++) {
			for (j=i+1; j < scores.length; j++) {
				// The comparison is strict, so equal scores are never swapped with each other.
				if (scores[i] < scores[j]) {
					// swap the values so they end up in descending order
					tmpInt = scores[i];
					scores[i] = scores[j];
					scores[j] = tmpInt;
					// switch the names around too
					tmpStr = names[i];
					names[i] = names[j];
					names[j] = tmpStr;
				}
			}
		}
	}

	/**
	 * Sorts the caller's arrays in place before writing, so they stay reordered even if the write
	 * fails. Each entry is written as an int score, then a UTF name.
	 */
	static void saveScores(String names[], int scores[]) {
		try {
			// open the score store
			scoreStore = RecordStore.openRecordStore("rms", true);
			// open streams to work with records inside the RMS
			outputBuffer = new ByteArrayOutputStream();
			dataOutput = new DataOutputStream(outputBuffer);
			// sort the values
			sortScores(names, scores);
			// save data to the RMS
			int i;
			for (i=0; i < names.length; i++) {
				// The write order must match the read order in loadScores.
				dataOutput.writeInt(scores[i]);
				dataOutput.writeUTF(names[i]);
			}
			// transfer the data from the byte array to the RMS
			recordBytes = outputBuffer.toByteArray();			
			// check if any records exist
			if (scoreStore.getNumRecords() > 0) {
				// get (or rather "set") the first (and only) record
				scoreStore.setRecord(1, recordBytes, 0, recordBytes.length);
			} else {
				// create a new record in the score store
				scoreStore.addRecord(recordBytes, 0, recordBytes.length);
			}
			// close the score store
			scoreStore.closeRecordStore();
			dataOutput = null;
			outputBuffer = null;
		} 
		catch(Exception e) {
			// Any failure is only printed. Nothing is passed back to the caller.
			System.out.println("Exception caught " + e);
		}
	}

	/**
	 * Reads names.length pairs from record 1. If the store has no record, the arrays keep their
	 * current values. If the record is shorter, the exception is printed, the pairs already read
	 * stay overwritten, and the rest stay unchanged.
	 */
	static void loadScores(String names[], int scores[]) {
		try {
			// open the score store
			scoreStore = RecordStore.openRecordStore("rms", true);
			// check if any records exist
			if (scoreStore.getNumRecords() > 0) {
				// get the first (and only) record
				recordBytes = scoreStore.getRecord(1);
				// load the score store into an input stream
				inputBuffer = new ByteArrayInputStream(recordBytes);
				dataInput = new DataInputStream(inputBuffer);
				// read the data into the arrays
				int i;
				for (i=0; i< names.length; i++) {
					scores[i] = dataInput.readInt();
					names[i] = dataInput.readUTF();
				}
				// dispose of the streams again
				dataInput = null;
				inputBuffer = null;
			} 
			// close the store again
			scoreStore.closeRecordStore();
		}
		catch(Exception e) {
			System.out.println("Exception caught " + e);
		}
	}
	
	/**
	 * Writes the static level as a single 4-byte int into store "level".
	 */
	static void saveLevel() {
		try {
			// open the level store
			levelStore = RecordStore.openRecordStore("level", true);
			// open streams to work with records inside the RMS
			outputBuffer = new ByteArrayOutputStream();
			dataOutput = new DataOutputStream(outputBuffer);
			// save data to the RMS
			dataOutput.writeInt(level);
			// transfer the data from the byte array to the RMS
			recordBytes = outputBuffer.toByteArray();			
			// check if any records exist
			if (levelStore.getNumRecords() > 0) {
				// get (or rather "set") the first (and only) record
				levelStore.setRecord(1, recordBytes, 0, recordBytes.length);
			} else {
				// create a new record in the level store
				levelStore.addRecord(recordBytes,0,recordBytes.length);
			}
			// close the level store
			levelStore.closeRecordStore();
			dataOutput = null;
			outputBuffer = null;
		} 
		catch(Exception e) {
			System.out.println("Exception caught " + e);
		}
	}
	
	/**
	 * If the store has no record, level keeps its current value.
	 */
	static void loadLevel() {
		try {
			// open the level store
			levelStore = RecordStore.openRecordStore("level", true);
			// check if any records exist
			if (levelStore.getNumRecords() > 0) {
				// get the first (and only) record
				recordBytes = levelStore.getRecord(1);
				// load the level record into an input stream
				inputBuffer = new ByteArrayInputStream(recordBytes);
				dataInput = new DataInputStream(inputBuffer);
				// read the level
				level = dataInput.readInt();
				// dispose of the streams again
				dataInput = null;
				inputBuffer = null;
			}
			// close the store again
			levelStore.closeRecordStore();
		}
		catch(Exception e) {
			System.out.println("Exception caught " + e);
		}
	}
}
