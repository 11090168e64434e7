/*
 * Stand-in for the vendor hec.io.AsciiSerializable (no registry serves it): an object whose
 * fields HecAsciiSerializer writes and HecAsciiDeserializer sets. The object reads and sets its
 * own fields, so private ones are reached too. Such objects also travel over RMI, so it is
 * Serializable.
 */
package hec.io;

import java.io.Serializable;
import java.lang.reflect.Field;

public interface AsciiSerializable extends Serializable
{
	/** The value of one of this object's fields (primitives boxed). */
	Object getFieldObject(Field field);

	/** Sets one of this object's fields; false when that can't be done. */
	boolean setFieldObject(Field field, Object value);
}
