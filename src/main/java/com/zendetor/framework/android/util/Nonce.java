/*
 * Issues random longs from SecureRandom and remembers each one until it is removed, so isKnown
 * reports whether a value was issued and not yet removed. The set is an unsynchronized HashSet.
 */
package com.zendetor.framework.android.util;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class Nonce {

	private final Random random = new SecureRandom();
	private final Set<Long> known = new HashSet<Long>();

	public long nextLong() {
		long nextLong = random.nextLong();
		// If a value repeats, the set holds it once, and a single remove forgets it.
		known.add(nextLong);
		return nextLong;
	}

	public void remove(long nonce) {
		known.remove(nonce);
	}

	public boolean isKnown(long nonce) {
		return known.contains(nonce);
	}

}
