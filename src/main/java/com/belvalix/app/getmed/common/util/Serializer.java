package com.belvalix.app.getmed.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialisation to and from bytes; a round trip gives a deep copy. A failure (an object that
 * is not Serializable throughout) is a fault of the caller and is thrown unchecked.
 */
public class Serializer {

	public static byte[] objectToByteArray(Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			// Closing flushes the object stream's buffer; taking the bytes before that could give
			// a truncated array.
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Object bytesToObject(byte[] bytes) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			// A ClassNotFoundException means the bytes name a class the app does not have; both
			// failures become IllegalStateException.
			Object object = in.readObject();
			in.close();
			return object;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
