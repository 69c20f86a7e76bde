/*
 * Checks Sha1Digest against two known SHA-1 vectors and against the JDK's SHA-1 for every input
 * length from 0 to 199. It then checks that EntryComparator, and a NameValuePair used as a
 * comparator, both sort pairs by key and then by value.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;

/**
 * SHA-1 against RFC 3174 and the JDK, and the key-then-value order of name/value pairs.
 */
public class DigestTest {
	static String hex(byte[] digest) {
		// %040x pads the number with zeros to 40 hex digits, so a digest whose first bytes are
		// zero still prints all 20 bytes. Signum 1 keeps a first byte of 0x80 or more from reading
		// as negative.
		return String.format("%040x", new BigInteger(1, digest));
	}

	@Test
	public void sha1GivesTheRfc3174Results() throws Exception {
		Sha1Digest sha = new Sha1Digest();
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", hex(sha.digest("abc".getBytes())));
		byte[] two = "abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq".getBytes();
		assertEquals("84983e441c3bd26ebaae4aa1f95129e5e54670f1", hex(sha.digest(two)));
		assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(two), sha.digest(two));
	}

	@Test
	public void sha1PadsEveryLengthAcrossTheBlockEdges() throws Exception {
		Sha1Digest sha = new Sha1Digest();
		byte[] data = new byte[200];
		for (int n = 0; n < data.length; n++) {
			// Byte n is written before the prefix of length n is cut, so every prefix holds only
			// written bytes. The lengths pass 55 and 56, where padding grows from one 64-byte
			// block to two.
			data[n] = (byte) (n * 7 + 128);
			byte[] in = Arrays.copyOf(data, n);
			assertArrayEquals("length " + n, MessageDigest.getInstance("SHA-1").digest(in), sha.digest(in));
		}
	}

	@Test
	public void pairsOrderByKeyThenValue() {
		String[][] kv = { { "b", "1" }, { "a", "2" }, { "ab", "0" }, { "a", "1" } };
		NameValuePair[] pairs = new NameValuePair[kv.length];
		for (int i = 0; i < kv.length; i++) {
			pairs[i] = new NameValuePair();
			pairs[i].setKey(kv[i][0]);
			pairs[i].setValue(kv[i][1]);
		}
		String order = "";
		// The pairs are sorted twice into one string, so the expected text is the same order
		// written twice. Key a sorts before ab, and the two a keys fall back to their values.
		for (NameValuePair_Comparator_Interface by : new NameValuePair_Comparator_Interface[] { new EntryComparator(), pairs[0] }) {
			NameValuePair[] sorted = pairs.clone();
			Arrays.sort(sorted, by::compare);
			for (NameValuePair p : sorted) {
				order += p.getKey() + "=" + p.getValue() + " ";
			}
		}
		assertEquals("a=1 a=2 ab=0 b=1 a=1 a=2 ab=0 b=1 ", order);
	}
}
