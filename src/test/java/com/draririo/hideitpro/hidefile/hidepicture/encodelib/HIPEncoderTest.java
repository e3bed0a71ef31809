/*
 * Checks the hidden-name scheme on temporary files through static calls only. It covers the encode
 * and decode round trip, the extension mapping that decodeName applies to names without the tilde,
 * the free-name search of FileUtilsAct.IO on plain and encoded names, and HIPEncoder.Sort for
 * orders -1 through 5. The write helper gives each file a chosen size and modification time, so
 * the date and size orders are fixed in advance.
 */
package com.draririo.hideitpro.hidefile.hidepicture.encodelib;

import static org.junit.Assert.*;

import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The hidden file names: encoding, the old extension swap, free names beside taken ones, and the
 * six sort orders of an album.
 */
@RunWith(RobolectricTestRunner.class)
public class HIPEncoderTest {
	/**
	 * Each test gets a fresh folder, so a name taken in one test never makes newFileName add a
	 * number in another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void encodedNamesAreFileNamesThatDecodeBack() {
		// The names include non-ASCII letters, characters that some file systems reject, and a
		// one-letter name with no extension; each must come back unchanged.
		for (String name : new String[] { "beach.jpg", "Ünïcødé photo 2.png", "a?b>c.gif", "x" }) {
			String encoded = HIPEncoder.encodeName(name);
			// The encoded string is the assertion message, so a failure shows what was produced.
			assertTrue(encoded, encoded.endsWith("~"));
			assertFalse(encoded, encoded.contains("/") || encoded.contains("\n"));
			assertEquals(name, HIPEncoder.decodeName(encoded));
		}
	}

	@Test
	public void oldNamesGetTheirExtensionSwappedBack() {
		// A name without the trailing tilde is decoded only by swapping known extensions.
		assertEquals("photo.png", HIPEncoder.decodeName("photo.dll"));
		assertEquals("photo.jpg", HIPEncoder.decodeName("photo.bin"));
		assertEquals("anim.gif", HIPEncoder.decodeName("anim.dat"));
		assertEquals("disc.cue", HIPEncoder.decodeName("disc.bmp"));
		// An extension outside the mapping is left alone.
		assertEquals("notes.txt", HIPEncoder.decodeName("notes.txt"));
		// The same ".bin" that became ".jpg" for "photo.bin" is kept here, so the swap depends on
		// more than the extension.
		assertEquals("a.bin", HIPEncoder.decodeName("a.bin"));
	}

	@Test
	public void newFileNameNumbersATakenName() throws IOException {
		File dir = tmp.getRoot();
		File free = new File(dir, "a.jpg");
		// assertSame shows that a free name comes back as the very File passed in, not as a new
		// object.
		assertSame(free, FileUtilsAct.IO.newFileName(free));
		write(free, 1, 0);
		write(new File(dir, "a(1).jpg"), 1, 0);
		// With a.jpg and a(1).jpg both taken, the counter moves on to 2 and goes before the
		// extension.
		assertEquals("a(2).jpg", FileUtilsAct.IO.newFileName(free).getName());
		File plain = write(new File(dir, "notes"), 1, 0);
		// A name without an extension gets the number at its end.
		assertEquals("notes(1)", FileUtilsAct.IO.newFileName(plain).getName());
		File hidden = write(new File(dir, HIPEncoder.encodeName("b.png")), 1, 0);
		// For an encoded name the number goes into the decoded name, so the result decodes to
		// b(1).png.
		assertEquals("b(1).png", HIPEncoder.decodeName(FileUtilsAct.IO.newFileName(hidden).getName()));
	}

	@Test
	public void sortsByDecodedNameDateAndSize() throws IOException {
		// Sizes and times are set against each other: oldest-first and largest-first both give b,
		// c, a, and newest-first and smallest-first both give a, c, b.
		File b = write(new File(tmp.getRoot(), HIPEncoder.encodeName("b.jpg")), 30, 1000000);
		File a = write(new File(tmp.getRoot(), HIPEncoder.encodeName("A.jpg")), 10, 3000000);
		// An old-style name, left unencoded, is sorted among the encoded ones.
		File c = write(new File(tmp.getRoot(), "c.dll"), 20, 2000000);
		List<List<File>> orders = new ArrayList<List<File>>();
		// Order -1 lies below the range and gives the same list as 0, name order.
		for (int order = -1; order <= 5; order++) {
			orders.add(Arrays.asList(HIPEncoder.Sort.sort(new File[] { c, b, a }, order)));
		}
		assertEquals(Arrays.asList(Arrays.asList(a, b, c), Arrays.asList(a, b, c), Arrays.asList(c, b, a),
				Arrays.asList(b, c, a), Arrays.asList(a, c, b), Arrays.asList(a, c, b), Arrays.asList(b, c, a)), orders);
	}

	/**
	 * Writes `bytes` zero bytes, then sets the modification time in milliseconds since the epoch.
	 */
	private static File write(File f, int bytes, long modified) throws IOException {
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[bytes]);
		out.close();
		f.setLastModified(modified);
		return f;
	}
}
