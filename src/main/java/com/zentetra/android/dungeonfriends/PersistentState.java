/*
 * Keeps game values in int-keyed SparseArrays, one for each of eight value types, plus int-keyed
 * groups of PlayerState that hold the same eight types, and writes or reads them all as one binary
 * stream. save and load go through the sections in the same fixed order (int, long, float, vec2,
 * vec3, vec4, bool, string, then groups), each one a count followed by key/value records, so a
 * change to the order in one method must be matched in the other.
 */
package com.zentetra.android.dungeonfriends;

import android.util.SparseArray;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PersistentState {
	/**
	 * Maps a group key to a PlayerState; clear and save cast every value to PlayerState.
	 */
	SparseArray groups = new SparseArray();
	/**
	 * Each typed map holds boxed values of its one type (Integer, Long, Float, Vec2, Vec3, Vec4,
	 * Boolean, String). save casts by section, so a value of another type throws
	 * ClassCastException, which the IOException handler does not catch.
	 */
	SparseArray intValues = new SparseArray();
	SparseArray longValues = new SparseArray();
	SparseArray floatValues = new SparseArray();
	SparseArray vec2Values = new SparseArray();
	SparseArray vec3Values = new SparseArray();
	SparseArray vec4Values = new SparseArray();
	SparseArray boolValues = new SparseArray();
	SparseArray stringValues = new SparseArray();
	
	/**
	 * Each group's maps are emptied before the groups are dropped, so any PlayerState reference
	 * held elsewhere also ends up empty.
	 */
	public void clear() {
		int n = groups.size();
		for (int i = 0; i < n; ++i) {
			PlayerState playerState = (PlayerState)groups.valueAt(i);
			
			playerState.intValues.clear();
			playerState.longValues.clear();
			playerState.floatValues.clear();
			playerState.vec2Values.clear();
			playerState.vec3Values.clear();
			playerState.vec4Values.clear();
			playerState.boolValues.clear();
			playerState.stringValues.clear();
		}
		groups.clear();
		intValues.clear();
		longValues.clear();
		floatValues.clear();
		vec2Values.clear();
		vec3Values.clear();
		vec4Values.clear();
		boolValues.clear();
		stringValues.clear();
	}
	
	/**
	 * Writes the sections in the order load reads them, with keys ascending as SparseArray keeps
	 * them. For example, if only intValues {3→7} is set, the output is 12 header bytes, 8 bytes
	 * for the int section's count and single record... more precisely 4 for the count plus 8 for
	 * the record, 28 for seven zero counts and 4 for a zero group count, 56 bytes in all. The
	 * stream is neither flushed nor closed here.
	 */
	public void save(DataOutputStream out) {
		try {
			// A three-int header of 0, 1, 0; load reads it and discards it without checking.
			out.writeInt(0);
			out.writeInt(1);
			out.writeInt(0);
			
			int n = intValues.size();
			out.writeInt(n);
			for (int i = 0; i < n; ++i) {
				out.writeInt(intValues.keyAt(i));
				out.writeInt((Integer)intValues.valueAt(i));
			}
			
			n = longValues.size();
			out.writeInt(n);
			for (int i = 0; i < n; ++i) {
				out.writeInt(longValues.keyAt(i));
				out.writeLong((Long)longValues.valueAt(i));
			}
			
			n = floatValues.size();
			out.writeInt(n);
			for (int i = 0; i < n; ++i) {
				out.writeInt(floatValues.keyAt(i));
				out.writeFloat((Float)floatValues.valueAt(i));
			}
			
			// Vectors are written as a key followed by their components in x, y, z, w order, with
			// no type tag per record, so reading depends only on section order.
			n = vec2Values.size();
			out.writeInt(n);
			for (int i = 0; i < n; ++i) {
				Vec2 v = (Vec2)vec2Values.valueAt(i);
				out.writeInt(vec2Values.keyAt(i));
				out.writeFloat(v.x);
				out.writeFloat(v.y);
			}
			
			n = vec3Values.size();
			out.writeInt(n);
			for (int i = 0; i < n; ++i) {
				Vec3 v = (Vec3)vec3Values.valueAt(i);
				out.writeInt(vec3Values.keyAt(i));
				out.writeFloat(v.x);
				out.writeFloat(v.y);
				out.writeFloat(v.z);
			}
			
			n = vec4Values.size();
			out.writeInt(n);
			for (int i = 0; i < n; ++i) {
				Vec4 v = (Vec4)vec4Values.valueAt(i);
				out.writeInt(vec4Values.keyAt(i));
				out.writeFloat(v.x);
				out.writeFloat(v.y);
				out.writeFloat(v.z);
				out.writeFloat(v.w);
			}
			
			n = boolValues.size();
			out.writeInt(n);
			for (int i = 0; i < n; ++i) {
				out.writeInt(boolValues.keyAt(i));
				out.writeBoolean((Boolean)boolValues.valueAt(i));
			}
			
			n = stringValues.size();
			out.writeInt(n);
			for (int i = 0; i < n; ++i) {
				out.writeInt(stringValues.keyAt(i));
				// writeUTF writes modified UTF-8 with a two-byte length, so a string that encodes
				// to more than 65535 bytes throws UTFDataFormatException, an IOException that
				// stops the save partway through.
				out.writeUTF((String)stringValues.valueAt(i));
			}
			
			n = groups.size();
			out.writeInt(n);
			for (int si = 0; si < n; ++si) {
				PlayerState playerState = (PlayerState)groups.valueAt(si);
				// Each group is its key followed by the same eight sections as the top level, with
				// nothing marking the group's end.
				out.writeInt(groups.keyAt(si));
				
				int ni = playerState.intValues.size();
				out.writeInt(ni);
				for (int i = 0; i < ni; ++i) {
					out.writeInt(playerState.intValues.keyAt(i));
					out.writeInt((Integer)playerState.intValues.valueAt(i));
				}
				
				ni = playerState.longValues.size();
				out.writeInt(ni);
				for (int i = 0; i < ni; ++i) {
					out.writeInt(playerState.longValues.keyAt(i));
					out.writeLong((Long)playerState.longValues.valueAt(i));
				}
				
				ni = playerState.floatValues.size();
				out.writeInt(ni);
				for (int i = 0; i < ni; ++i) {
					out.writeInt(playerState.floatValues.keyAt(i));
					out.writeFloat((Float)playerState.floatValues.valueAt(i));
				}
				
				ni = playerState.vec2Values.size();
				out.writeInt(ni);
				for (int i = 0; i < ni; ++i) {
					Vec2 v = (Vec2)playerState.vec2Values.valueAt(i);
					out.writeInt(playerState.vec2Values.keyAt(i));
					out.writeFloat(v.x);
					out.writeFloat(v.y);
				}
				
				ni = playerState.vec3Values.size();
				out.writeInt(ni);
				for (int i = 0; i < ni; ++i) {
					Vec3 v = (Vec3)playerState.vec3Values.valueAt(i);
					out.writeInt(playerState.vec3Values.keyAt(i));
					out.writeFloat(v.x);
					out.writeFloat(v.y);
					out.writeFloat(v.z);
				}
				
				ni = playerState.vec4Values.size();
				out.writeInt(ni);
				for (int i = 0; i < ni; ++i) {
					Vec4 v = (Vec4)playerState.vec4Values.valueAt(i);
					out.writeInt(playerState.vec4Values.keyAt(i));
					out.writeFloat(v.x);
					out.writeFloat(v.y);
					out.writeFloat(v.z);
					out.writeFloat(v.w);
				}
				
				ni = playerState.boolValues.size();
				out.writeInt(ni);
				for (int i = 0; i < ni; ++i) {
					out.writeInt(playerState.boolValues.keyAt(i));
					out.writeBoolean((Boolean)playerState.boolValues.valueAt(i));
				}
				
				ni = playerState.stringValues.size();
				out.writeInt(ni);
				for (int i = 0; i < ni; ++i) {
					out.writeInt(playerState.stringValues.keyAt(i));
					out.writeUTF((String)playerState.stringValues.valueAt(i));
				}
			}
		} catch (IOException e) {
			// Failures are only printed: the stream may hold a partial save, and the caller is not
			// told.
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the layout that save writes. Existing entries are not cleared first, so loaded keys
	 * overwrite matching ones and other keys remain; a fresh state needs clear first. The stream
	 * is wrapped but not closed.
	 */
	public void load(InputStream in) {
		try {
			DataInputStream inData = new DataInputStream(in);
			
			// The header ints are read only to move past them.
			inData.readInt();
			inData.readInt();
			inData.readInt();

			// Each count drives exactly that many record reads, so a wrong count shifts every
			// section after it.
			int n = inData.readInt();
			for (int i = 0; i < n; ++i) {
				int key = inData.readInt();
				int value = inData.readInt();
				intValues.put(key, value);
			}
			
			n = inData.readInt();
			for (int i = 0; i < n; ++i) {
				int key = inData.readInt();
				long value = inData.readLong();
				longValues.put(key, value);
			}
			
			n = inData.readInt();
			for (int i = 0; i < n; ++i) {
				int key = inData.readInt();
				float value = inData.readFloat();
				floatValues.put(key, value);
			}
			
			n = inData.readInt();
			for (int i = 0; i < n; ++i) {
				int key = inData.readInt();
				float x = inData.readFloat();
				float y = inData.readFloat();
				vec2Values.put(key, new Vec2(x, y));
			}
			
			n = inData.readInt();
			for (int i = 0; i < n; ++i) {
				int key = inData.readInt();
				float x = inData.readFloat();
				float y = inData.readFloat();
				float z = inData.readFloat();
				vec3Values.put(key, new Vec3(x, y, z));
			}
			
			n = inData.readInt();
			for (int i = 0; i < n; ++i) {
				int key = inData.readInt();
				float x = inData.readFloat();
				float y = inData.readFloat();
				float z = inData.readFloat();
				float w = inData.readFloat();
				vec4Values.put(key, new Vec4(x, y, z, w));
			}
			
			n = inData.readInt();
			for (int i = 0; i < n; ++i) {
				int key = inData.readInt();
				boolean value = inData.readBoolean();
				boolValues.put(key, value);
			}
			
			n = inData.readInt();
			for (int i = 0; i < n; ++i) {
				int key = inData.readInt();
				String value = inData.readUTF();
				stringValues.put(key, value);
			}
			
			n = inData.readInt();
			for (int si = 0; si < n; ++si) {
				// A new PlayerState is filled completely before it is stored, so a group cut short
				// by an IOException is never added.
				PlayerState playerState = new PlayerState();
				int groupKey = inData.readInt();
				
				int ni = inData.readInt();
				for (int i = 0; i < ni; ++i) {
					int key = inData.readInt();
					int value = inData.readInt();
					playerState.intValues.put(key, value);
				}
				
				ni = inData.readInt();
				for (int i = 0; i < ni; ++i) {
					int key = inData.readInt();
					long value = inData.readLong();
					playerState.longValues.put(key, value);
				}
				
				ni = inData.readInt();
				for (int i = 0; i < ni; ++i) {
					int key = inData.readInt();
					float value = inData.readFloat();
					playerState.floatValues.put(key, value);
				}
				
				ni = inData.readInt();
				for (int i = 0; i < ni; ++i) {
					int key = inData.readInt();
					float x = inData.readFloat();
					float y = inData.readFloat();
					playerState.vec2Values.put(key, new Vec2(x, y));
				}
				
				ni = inData.readInt();
				for (int i = 0; i < ni; ++i) {
					int key = inData.readInt();
					float x = inData.readFloat();
					float y = inData.readFloat();
					float z = inData.readFloat();
					playerState.vec3Values.put(key, new Vec3(x, y, z));
				}
				
				ni = inData.readInt();
				for (int i = 0; i < ni; ++i) {
					int key = inData.readInt();
					float x = inData.readFloat();
					float y = inData.readFloat();
					float z = inData.readFloat();
					float w = inData.readFloat();
					playerState.vec4Values.put(key, new Vec4(x, y, z, w));
				}
				
				ni = inData.readInt();
				for (int i = 0; i < ni; ++i) {
					int key = inData.readInt();
					boolean value = inData.readBoolean();
					playerState.boolValues.put(key, value);
				}
				
				ni = inData.readInt();
				for (int i = 0; i < ni; ++i) {
					int key = inData.readInt();
					String value = inData.readUTF();
					playerState.stringValues.put(key, value);
				}
				
				// put replaces any group already under this key, so that group's old values are
				// dropped rather than merged, unlike the top-level maps.
				groups.put(groupKey, playerState);
			}
		} catch (IOException e) {
			// Truncated or unreadable input, including EOFException, ends loading here, and
			// everything read before the failure stays in the maps.
			e.printStackTrace();
		}
	}
}
