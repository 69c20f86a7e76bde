/*
 * Loads game data as bytes, streams, images and text lines, and adds drawing and string-splitting
 * helpers. Every lookup is lowercased and goes through loadResource, which first reads the path as
 * a plain classpath resource. On a miss it builds, once, a sorted index from /package_file_map.map
 * that maps a bare file name to a package number, then extracts the entry from /package.pkg
 * followed by that number. The index arrays and fillPattern's pixel buffer and cache key are
 * static, so every caller shares them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ResourceLoader
{
    /**
     * Parallel arrays kept in the same order: packageNames[i] is a lowercased file name and
     * packageOffsets[i] the number of the package holding it. Both stay null until
     * buildPackageIndex runs and are empty after a failed read.
     */
    private static String[] packageNames;
    private static int[] packageOffsets;
    /**
     * The last width, height, colour and alpha given to fillPattern; pixelBuffer holds the pixels
     * built from them.
     */
    private static int cachedAlpha;
    private static int cachedWidth;
    private static int cachedHeight;
    private static int cachedColor;
    private static int[] pixelBuffer;

    static {
        System.currentTimeMillis();
        // The other key fields start at zero, so starting alpha at -1 keeps a first call with zero
        // size, colour and alpha from counting as a cache hit.
        ResourceLoader.cachedAlpha = -1;
    }

    // Reads the file-to-package map once and sorts it by file name for binary search.
    private static void buildPackageIndex() {
        // Returning once the names are set makes the index load only once; a failed load leaves
        // empty arrays, so it is not retried.
        if (ResourceLoader.packageNames != null) {
            return;
        }
        try {
            final DataInputStream dataInputStream = new DataInputStream(ResourceLoader.class.getResourceAsStream("/package_file_map.map"));
            // Format: an int count, then for each entry a UTF file name and an unsigned byte
            // package number.
            final int readInt = dataInputStream.readInt();
            ResourceLoader.packageNames = new String[readInt];
            ResourceLoader.packageOffsets = new int[readInt];
            for (int i = 0; i < readInt; ++i) {
                ResourceLoader.packageNames[i] = dataInputStream.readUTF().toLowerCase();
                ResourceLoader.packageOffsets[i] = (0xFF & dataInputStream.readByte());
            }
            // Exchange sort over both arrays at once, so each name keeps its package number;
            // findPackageIndex needs this order.
            for (int j = 0; j < readInt; ++j) {
                for (int k = j + 1; k < readInt; ++k) {
                    if (ResourceLoader.packageNames[j].compareTo(ResourceLoader.packageNames[k]) > 0) {
                        final String s = ResourceLoader.packageNames[j];
                        ResourceLoader.packageNames[j] = ResourceLoader.packageNames[k];
                        ResourceLoader.packageNames[k] = s;
                        final int n = ResourceLoader.packageOffsets[j];
                        ResourceLoader.packageOffsets[j] = ResourceLoader.packageOffsets[k];
                        ResourceLoader.packageOffsets[k] = n;
                    }
                }
            }
            dataInputStream.close();
        }
        catch (Exception ex) {
            ResourceLoader.packageNames = new String[0];
            ResourceLoader.packageOffsets = new int[0];
        }
    }
    /**
     * Binary search over the sorted names. It returns the package number on an exact match, and -1
     * if the name is absent or the index was never built. The name must already be lowercase to
     * match.
     */
    private static int findPackageIndex(final String s) {
        if (ResourceLoader.packageNames == null) {
            return -1;
        }
        int i = 0;
        int length = ResourceLoader.packageNames.length - 1;
        while (i <= length) {
            final int n = (i + length) / 2;
            final int compareTo;
            if ((compareTo = s.compareTo(ResourceLoader.packageNames[n])) < 0) {
                length = n - 1;
            }
            else {
                if (compareTo <= 0) {
                    return ResourceLoader.packageOffsets[n];
                }
                i = n + 1;
            }
        }
        return -1;
    }
    // A package starts with an entry count and a table of (name, size); the data follows in table order.
    private static byte[] readPackageEntry(final String s, final String s2) {
        byte[] array = null;
        DataInputStream dataInputStream = null;
        try {
            dataInputStream = new DataInputStream(ResourceLoader.class.getResourceAsStream(s));
            // Header: a signed short entry count and an int that is read past. Each table entry is
            // a UTF name and an int byte size.
            final int entryCount = dataInputStream.readShort();
            dataInputStream.readInt();
            int n = 0;
            int n2 = 0;
            int i = 0;
            // The whole table is read even after the match, so the stream ends at the start of the
            // data. n sums the sizes of the entries before the match: with entries a(10), b(20),
            // c(5) and name b, 10 bytes are skipped and 20 read.
            for (int j = 0; j < entryCount; ++j) {
                final String lowerCase = dataInputStream.readUTF().toLowerCase();
                final int n4 = dataInputStream.readInt();
                if (i == 0) {
                    if (lowerCase.equals(s2)) {
                        n2 = n4;
                        i = 1;
                    }
                    else {
                        n += n4;
                    }
                }
            }
            // Without a match the array stays null, as it does for any read error.
            if (i != 0) {
                array = new byte[n2];
                dataInputStream.skipBytes(n);
                dataInputStream.readFully(array);
            }
            dataInputStream.close();
        }
        catch (Exception ex) {
            return null;
        }
        finally {
            try {
                if (dataInputStream != null) {
                    dataInputStream.close();
                }
            }
            catch (IOException ex4) {
                ex4.printStackTrace();
            }
        }
        return array;
    }
    /**
     * Returns the resource's bytes, or null when the name is null, nothing is found or any
     * exception occurs.
     */
    public static byte[] loadResource(final String s) {
        if (s == null) {
            return null;
        }
        byte[] array3;
        try {
            final String lowerCase = s.toLowerCase();
            byte[] array = readRawResource(new StringBuffer().append("/").append(lowerCase).toString());
            if (array != null) {
                return array;
            }
            // Only a miss on the direct path builds and consults the package index.
            buildPackageIndex();
            String s2 = lowerCase;
            final int n;
            // Packages are indexed by bare file name, so the part after the last '/' (char 47) is
            // the key: "img/ui/btn.png" is looked up as "btn.png".
            if ((n = lowerCase.lastIndexOf(47)) >= 0) {
                s2 = s2.substring(n + 1);
            }
            final int n2;
            if ((n2 = findPackageIndex(s2)) >= 0) {
                array = readPackageEntry(new StringBuffer().append("/package.pkg").append(n2).toString(), s2);
            }
            else {
                // A name not in the index retries the same direct path read above.
                array = readRawResource(new StringBuffer().append("/").append(lowerCase).toString());
            }
            final byte[] array2;
            if ((array2 = array) == null) {
                System.out.println(new StringBuffer().append("  ########  erro  ").append(lowerCase).toString());
            }
            array3 = array2;
        }
        catch (Exception ex) {
            return null;
        }
        return array3;
    }
    /**
     * Copies the whole classpath resource into memory one byte at a time. A missing resource gives
     * a null stream whose first read throws, so the method returns null.
     */
    private static byte[] readRawResource(final String s) {
        final String lowerCase = s.toLowerCase();
        byte[] array = null;
        DataInputStream dataInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            dataInputStream = new DataInputStream(ResourceLoader.class.getResourceAsStream(lowerCase));
            byteArrayOutputStream = new ByteArrayOutputStream();
            int read;
            int i = 0;
            while ((read = dataInputStream.read()) != -1) {
                byteArrayOutputStream.write(read);
            }
            array = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        }
        catch (Exception ex) {
            return null;
        }
        finally {
            try {
                if (dataInputStream != null) {
                    dataInputStream.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            }
            catch (Exception ex3) {}
        }
        return array;
    }
    /**
     * Wraps the resource's bytes in an in-memory DataInputStream. It returns null for a null name,
     * a missing resource or an error, and logs the error.
     */
    public static DataInputStream openResourceStream(final String s) {
        if (s == null) {
            return null;
        }
        ByteArrayInputStream byteArrayInputStream = null;
        DataInputStream dataInputStream = null;
        try {
            final byte[] array;
            if ((array = loadResource(s)) == null) {
                return null;
            }
            byteArrayInputStream = new ByteArrayInputStream(loadResource(s));
            dataInputStream = new DataInputStream(byteArrayInputStream);
            // Closing a byte-array stream has no effect, so the returned stream stays readable.
            return dataInputStream;
        }
        catch (Exception ex) {
            System.out.println(new StringBuffer().append("!\tERROR\tload stream error:\t").append(s).toString());
            ex.printStackTrace();
        }
        finally {
            try {
                if (byteArrayInputStream != null) {
                    byteArrayInputStream.close();
                }
                if (dataInputStream != null) {
                    dataInputStream.close();
                }
            }
            catch (IOException ex4) {
                ex4.printStackTrace();
            }
        }
        return null;
    }
    public static Image loadImage(final String s) {
        final Image loadImageFile;
        if ((loadImageFile = loadImageFile(s, -1)) == null) {
            System.out.println(new StringBuffer().append("   ####### erro  ").append(s).toString());
        }
        return loadImageFile;
    }
    /**
     * Lowercases the name and appends ".png" when it has none, so "Hero" loads "hero.png" and
     * "UI/Btn.PNG" loads "ui/btn.png". A missing resource leaves data null and makes data.length
     * throw; like a decoding error, this is caught and gives null.
     */
    private static Image loadImageFile(final String s, final int n) {
        final String lowerCase = s.toLowerCase();
        String substring = lowerCase;
        final int n2;
        final String s2;
        if ((n2 = lowerCase.indexOf(".png")) < 0) {
            s2 = new StringBuffer().append(substring).append(".png").toString();
        }
        else {
            s2 = lowerCase;
            substring = substring.substring(0, n2);
        }
        new StringBuffer().append(substring).append(".table").toString();
        final byte[] data;
        Image immutableImage;
        try {
            data = loadResource(s2);
            immutableImage = Image.createImage(data, 0, data.length);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return immutableImage;
    }
    /**
     * Returns 0 or 1 from a fresh Random on each call. Math.abs of Integer.MIN_VALUE stays
     * negative, but that value is even, so the remainder is still 0.
     */
    public static int randomBit(final int n) {
        return Math.abs(new Random().nextInt()) % 2;
    }
    // Draws a solid block; the pixel buffer is only rebuilt when size or colour changes.
    public static void fillPattern(final Graphics g, final int x, final int y, final int width, final int height, final int color, final int alpha) {
        int j = 0;
        boolean b;
        // The cache key is width, height, colour and the last argument.
        if (ResourceLoader.cachedWidth == width && ResourceLoader.cachedHeight == height && ResourceLoader.cachedColor == color && ResourceLoader.cachedAlpha == alpha) {
            b = false;
        }
        else {
            b = true;
            ResourceLoader.cachedWidth = width;
            ResourceLoader.cachedHeight = height;
            ResourceLoader.cachedColor = color;
            ResourceLoader.cachedAlpha = alpha;
        }
        if (b) {
            // Each pixel is colour plus alpha, so alpha 0x80000000 with colour 0xFF0000 gives
            // 0x80FF0000. drawRGB is told to process that alpha byte.
            final int n5 = width * height;
            ResourceLoader.pixelBuffer = new int[n5];
            final int n6 = color + alpha;
            // n8 is the pixel count rounded down to a multiple of eight for the unrolled loop, and
            // the loop below fills the rest: 30 pixels give 24 filled in blocks and 6 singly.
            final int n8 = n5 >> 3 << 3;
            int i = 0;
            while (i < n8) {
                ResourceLoader.pixelBuffer[i] = n6;
                ResourceLoader.pixelBuffer[i + 1] = n6;
                ResourceLoader.pixelBuffer[i + 2] = n6;
                ResourceLoader.pixelBuffer[i + 3] = n6;
                ResourceLoader.pixelBuffer[i + 4] = n6;
                ResourceLoader.pixelBuffer[i + 5] = n6;
                ResourceLoader.pixelBuffer[i + 6] = n6;
                ResourceLoader.pixelBuffer[i + 7] = n6;
                i += 8;
            }
            for (int n9 = n8; n9 < n5; ++n9) {
                ResourceLoader.pixelBuffer[n9] = n6;
            }
        }
        // The buffer is filled row after row, width pixels per row, so width serves as the scan
        // length.
        if (ResourceLoader.pixelBuffer != null) {
            g.drawRGB(ResourceLoader.pixelBuffer, 0, width, x, y, width, height, true);
        }
    }

    /**
     * Splits on the separator string and drops empty pieces: "a,,b," with "," gives a and b. Text
     * without the separator comes back as a one-element array, even when empty; text made only of
     * separators gives null.
     */
    public static String[] splitByString(final String str, final String s) {
        if (str == null) {
            return null;
        }
        final int length = s.length();
        int n2 = 0;
        String s2 = null;
        final Vector vector = new Vector();
        int n3;
        if ((n3 = str.indexOf(s)) < 0) {
            return new String[] { str };
        }
        while (n3 >= 0) {
            String substring;
            if ((substring = str.substring(n2, n3)) != null && substring.length() > 0) {
                vector.addElement(substring);
            }
            n2 = n3 + length;
            n3 = str.indexOf(s, n2);
        }
        // Text after the last separator is kept when it is non-empty.
        if (n2 <= str.length() - 1 && (s2 = str.substring(n2)) != null && s2.length() > 0) {
            vector.addElement(s2);
        }
        String[] array = null;
        if (vector.size() > 0) {
            array = new String[vector.size()];
            vector.copyInto(array);
        }
        return array;
    }


    /**
     * Breaks lines on CRLF if the text contains it anywhere, otherwise on LF, and splitByString
     * drops blank lines. The resource must exist: a null from loadResource goes to the String
     * constructor, which throws, and only the encoding exception is caught.
     */
    public static String[] readLines(final String s) {
        String[] array = null;
        try {
            final String s3;
            final String s2 = (s3 = new String(loadResource(s), "UTF-8"));
            if (s2.indexOf("\r\n") != -1) {
                array = splitByString(s3, "\r\n");
            }
            else {
                array = splitByString(s3, "\n");
            }
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return array;
    }
    /**
     * Wraps every line to width n and joins the pieces in order: lines wrapping to 2, 1 and 3
     * pieces give a 6-element array. The first pass counts the pieces so the result is allocated
     * once. Neither the array nor its elements may be null.
     */
    public static String[] wrapAll(final String[] array, final int n, final TextRenderer textRenderer) {
        int n2 = 0;
        final int n3 = array.length;
        final Vector vector = new Vector();
        for (int i = 0; i < n3; ++i) {
            final String[] wrapText;
            final String[] array2 = (wrapText = wrapText(array[i], n, textRenderer));
            vector.addElement(array2);
            n2 += wrapText.length;
        }
        final String[] array3 = new String[n2];
        int n4 = 0;
        for (int j = 0; j < n3; ++j) {
            final String[] array4;
            final String[] array5 = array4 = (String[])vector.elementAt(j);
            for (int k = 0; k < array4.length; ++k) {
                array3[n4] = array5[k];
                ++n4;
            }
        }
        return array3;
    }
    // Breaks the text into the longest pieces whose rendered width does not exceed n.
    public static String[] wrapText(final String str, final int n, final TextRenderer textRenderer) {
        if (str == null) {
            return null;
        }
        final Vector vector = new Vector();
        int n8 = 0;
        int n5 = 0;
        final int n6 = str.length();
        // Text that already fits comes back as one piece. Otherwise pieces grow one character at a
        // time, breaking inside words, with one width measurement per character; a piece holds at
        // least one character, even one wider than n.
        if (textRenderer.getTextWidth(str) <= n) {
            return new String[] { str };
        }
        // With n 10 and every character 4 wide, "abcdef" (24 wide) becomes "ab", "cd" and "ef",
        // because adding a third character would make a piece 12 wide.
        while (n8 + n5 < n6) {
            if (n5 > 0 && textRenderer.getTextWidth(str.substring(n8, n8 + (n5 + 1))) > n) {
                vector.addElement(str.substring(n8, n8 + n5));
                n8 += n5;
                n5 = 0;
            }
            else {
                ++n5;
            }
        }
        if (n5 > 0) {
            vector.addElement(str.substring(n8));
        }
        final int size;
        final String[] array = new String[size = vector.size()];
        for (int i = 0; i < size; ++i) {
            array[i] = (String)vector.elementAt(i);
        }
        return array;
    }
    /**
     * Splits on commas (char 44), trims each piece and drops blank ones: "a, b ,,c" gives a, b and
     * c. A string with no comma comes back whole and untrimmed; one with only blank pieces gives
     * null.
     */
    public static String[] splitCommas(final String str, final char c) {
        if (str == null) {
            return null;
        }
        int n = 0;
        String s = null;
        final Vector vector = new Vector();
        int n2;
        if ((n2 = str.indexOf(44)) < 0) {
            return new String[] { str };
        }
        while (n2 >= 0) {
            String trim;
            if ((trim = str.substring(n, n2).trim()).length() > 0) {
                vector.addElement(trim);
            }
            n = n2 + 1;
            n2 = str.indexOf(44, n);
        }
        if (n <= str.length() - 1 && (s = str.substring(n).trim()).length() > 0) {
            vector.addElement(s);
        }
        String[] array = null;
        if (vector.size() > 0) {
            array = new String[vector.size()];
            vector.copyInto(array);
        }
        return array;
    }
}
