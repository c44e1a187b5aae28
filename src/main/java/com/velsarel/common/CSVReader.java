package com.velsarel.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads comma separated rows, one line at a time.
 */
public class CSVReader {
	private BufferedReader reader;

	public CSVReader(Reader reader) {
		this.reader = new BufferedReader(reader);
	}

	/**
	 * The next line split at its commas, each field trimmed, or null at the end of the input.
	 */
	public String[] readNext() throws IOException {
		String line = reader.readLine();
		if (line == null) {
			return null;
		}
		String[] fields = line.split(",", -1);
		for (int i = 0; i < fields.length; i++) {
			fields[i] = fields[i].trim();
		}
		return fields;
	}

	public void close() throws IOException {
		reader.close();
	}
}
