/*
 * Subclass of u_2 whose a method moves a reader to a new state code: an h reader is passed to its
 * o method, and any other reader has the code in its field i remapped, with an
 * IllegalStateException for any code outside the three it accepts.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u_2;

final class b extends u_2 {
	@Override
	public final void a(a reader) {
		if (reader instanceof h) {
			((h) reader).o();
		} else {
			int peeked = reader.i;
			// A zero in i is replaced by the code access$6900 returns, so the mapping below always
			// works on a fetched code.
			if (peeked == 0)
				peeked = a.access$6900(reader);

			if (peeked == 13)
				reader.i = 9;
			else if (peeked == 12)
				reader.i = 8;
			else if (peeked == 14)
				reader.i = 10;
			else
				throw new IllegalStateException(STRINGS[2] + reader.f()
						+ STRINGS[0] + a.access$7000(reader) + STRINGS[1] + reader.u()
						+ STRINGS[3] + reader.q());
		}
	}

	private static final String[] STRINGS;

	static {
		STRINGS = new String[] { decode(""), decode(""), decode(""), decode("") };
	}

	// Reverses the repeating five-value XOR applied to the message fragments.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 27;
					break;
				case 1:
					key = 32;
					break;
				case 2:
					key = 76;
					break;
				case 3:
					key = 35;
					break;
				default:
					key = 44;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}
}
