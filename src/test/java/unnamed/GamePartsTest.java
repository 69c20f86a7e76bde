package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The game-side parts as a game calls them: sprite drawing, the sound bank, the record store and
 * resources read out of a package. Their files are written here into the class path.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GamePartsTest {
	static final int[] at = new int[3];

	@BeforeClass
	public static void start() throws Exception {
		BufferedImage png = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = png.createGraphics();
		g.setColor(Color.GREEN);
		g.fillRect(0, 0, 4, 4);
		g.setColor(Color.BLUE);
		g.fillRect(4, 0, 4, 4);
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		ImageIO.write(png, "png", image);
		// the padding is longer than a read buffer, so the entries after it need a long skip
		byte[][] data = { new byte[9000], "aaaa\r\na\r\n".getBytes(), "packed".getBytes(), image.toByteArray() };
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeShort(4);
		o.writeInt(0);
		String[] names = { "pad.bin", "lines.txt", "dup.txt", "T1.PNG" };
		for (int i = 0; i < 4; i++) {
			o.writeUTF(names[i]);
			o.writeInt(data[i].length);
		}
		for (byte[] d : data) {
			o.write(d);
		}
		write("package.pkg7", b.toByteArray()); // count, an int, (name, size) table, the data
		b.reset();
		o.writeInt(4);
		for (String name : new String[] { "lines.txt", "T1.PNG", "dup.txt", "gone.txt" }) {
			o.writeUTF(name);
			o.writeByte(7);
		}
		write("package_file_map.map", b.toByteArray()); // count, (name, package number)
		write("dup.txt", "loose\nx".getBytes());
		write("t.spx", spx(12));
		Sequence midi = new Sequence(Sequence.PPQ, 24);
		midi.createTrack().add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 64), 0));
		midi.getTracks()[0].add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 2400));
		MidiSystem.write(midi, 0, new File("target/test-classes/0.mid"));
		Harness.startMidlet(1, "platform"); // only for the emulator's device: nothing listens on port 1
	}

	static void write(String name, byte[] data) throws Exception {
		Files.write(new File("target/test-classes/" + name).toPath(), data);
	}

	static void shorts(DataOutputStream o, int... values) throws Exception {
		for (int v : values) {
			o.writeShort(v);
		}
	}

	/**
	 * Frame 0: part (4,0)-(8,4) of t1.png at (10,10) and a green rectangle (20,0)-(30,10). Frame 1:
	 * a part of the missing t2.png at (0,0) (a red outline) and a magenta ellipse in (20,20)-(30,30).
	 * Action 0 (mode 1) shows frames 0,1 for 100 ms each; action 1 (mode 2) frames 1,1,0; action 2
	 * (mode 1) frame 0 for 200 ms.
	 */
	static byte[] spx(int version) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeInt(0x53505833);
		o.writeByte(version);
		shorts(o, 2, 1001, 1002);
		if (version == 12) {
			shorts(o, 0, 0, 0, 0);
		}
		shorts(o, 1, 0, 3);
		o.writeByte(2);
		shorts(o, 1001, 1, 4, 0, 8, 4);
		at[0] = o.size();
		o.writeByte(2);
		shorts(o, 1002, 1, 0, 0, 10, 10);
		o.writeByte(1);
		shorts(o, 1001, 0, 0, 4, 1, 2);
		o.writeInt(0);
		shorts(o, 0, 0, 0, 0, 2);
		at[1] = o.size();
		// part: type 1, tileset 0, part 0, transform 0, x 10, y 10; primitive: type 2, fill, rectangle
		o.write(new byte[] { 1, 0, 0, 0, 0, 0, 0, 10, 0, 10, 2, 1, 3, 0 });
		o.writeInt(0xFF00);
		shorts(o, 2, 4, 20, 0, 30, 10, 0); // 2 points, 4 coordinates; no trailing rectangles
		o.writeInt(0);
		shorts(o, 0, 0, 0, 0, 2);
		o.write(new byte[] { 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 2, 1, 6, 0 }); // tileset 1 at (0,0); ellipse
		o.writeInt(0xFF00FF);
		shorts(o, 2, 4, 20, 20, 30, 30, 1, 0, 0, 0, 0, 3);
		at[2] = o.size();
		o.writeByte(1);
		shorts(o, 0, 0, 0, 0, 2, 0, 1);
		o.writeInt(100);
		o.writeInt(100);
		o.writeByte(2);
		shorts(o, 0, 0, 0, 0, 3, 1, 1, 0);
		o.writeByte(1);
		shorts(o, 0, 0, 0, 0, 1, 0);
		o.writeInt(200);
		return b.toByteArray();
	}

	static String frame(FrameAnimator sprite) {
		Image img = Image.createImage(50, 50);
		sprite.render(img.getGraphics(), 5, 5, GameCanvas2.imageCache, "t");
		int[] p = new int[1];
		String seen = "";
		for (int xy : new int[] { 1616, 3010, 510, 3030 }) {
			img.getRGB(p, 0, 1, xy / 100, xy % 100, 1, 1);
			seen += Integer.toHexString(p[0] & 0xFFFFFF) + " ";
		}
		return seen.equals("ff ff00 ffffff ffffff ") ? "0" : seen.equals("ffffff ffffff ff0000 ff00ff ") ? "1" : seen;
	}

	@Test
	public void a_spriteDrawsItsFramesWhereTheFilePutsThem() throws Exception {
		// the sequence argument (-1) is the loop count of action 0: forever
		ItemEntry entry = new ItemEntry((byte) 1, "t.spx", (byte) 0, (byte) 0, (byte) 0, (byte) -1, 0, (byte) 0, null, null);
		String frames = "";
		for (int i = 0; i < 4; i++) {
			frames += frame(entry.sprite);
		}
		frames += frame(entry.sprite) + frame(entry.sprite);
		// from the second frame of action 0, the one-frame action 2 starts from its first frame
		entry.sprite.setSequence(2, -1);
		frames += frame(entry.sprite);
		entry.sprite.setSequence(1, -1);
		for (int i = 0; i < 3; i++) {
			frames += frame(entry.sprite);
		}
		// action 0: each frame 100 ms = two calls; action 1: a frame per call, going on from frame 0
		assertEquals("0110" + "01" + "0" + "101", frames);
		// twice the size: frame 0's 4 px image part at (10,10) covers (25,25)-(33,33)
		entry = new ItemEntry((byte) 1, "t.spx", (byte) 0, (byte) 0, (byte) 0, (byte) -1, 0, (byte) 0, null, null);
		entry.sprite.scaleX = entry.sprite.scaleY = 20000;
		Image img = Image.createImage(50, 50);
		entry.sprite.render(img.getGraphics(), 5, 5, GameCanvas2.imageCache, "t");
		int[] p = new int[1];
		img.getRGB(p, 0, 1, 32, 32, 1, 1);
		assertEquals(0xFF, p[0] & 0xFFFFFF);
	}

	@Test
	public void b_soundsPlayAndStopWithoutASoundDevice() {
		SoundPlayer sound = new SoundPlayer();
		sound.setSources(SoundResources.fileNames, SoundResources.mimeTypes);
		sound.load(0);
		sound.play(0, true);
		assertEquals(Player.STARTED, sound.getState2(0));
		sound.stop2(0);
		assertEquals(Player.PREFETCHED, sound.getState2(0));
		sound.play(0, false);
		sound.play(1, false);
		sound.load(SoundResources.fileNames.length);
		sound.stopAll();
		assertNotEquals(Player.STARTED, sound.getState2(0));
	}

	@Test
	public void c_recordStoreStartsWithItsDefaultsAndKeepsWrites() {
		RecordStoreManager store = new RecordStoreManager();
		// the empty third record reads back as null (MIDP getRecord gives null for no data)
		String[] defaults = { "-1,", "0,0", null, "0", "4", "0" };
		for (int id = 1; id <= 6; id++) {
			assertEquals(defaults[id - 1], store.loadRecord(id));
		}
		store.writeRecord("7,3", 2);
		assertEquals("7,3", new RecordStoreManager().loadRecord(2));
	}

	@Test(timeout = 30000)
	public void d_resourcesComeOutOfTheirPackage() {
		String[] lines = ResourceLoader.readLines("sub/Lines.txt");
		assertArrayEquals(new String[] { "aaaa", "a" }, lines);
		assertEquals(8, ResourceLoader.loadImage("t1").getWidth());
		TextRenderer text = new TextRenderer(Font.getDefaultFont());
		assertArrayEquals(new String[] { "aa", "aa", "a" }, ResourceLoader.wrapAll(lines, text.getTextWidth("aa"), text));
		assertArrayEquals(new String[] { "a", "a" }, ResourceLoader.wrapText("aa", 1, text)); // narrower than a letter
	}

	@Test
	public void e_mapDataKeepsNothingFromABadFile() throws Exception {
		write("v11.spx", spx(11));
		assertEquals(3, new MapData("v11.spx").actions.length);
		byte[] good = spx(12);
		int[][] faults = { { 0, 0 }, { 4, 13 }, { 4, 10 }, { at[0] + 2, 0 }, { at[0], 3 }, { at[1], 3 }, { at[2], 3 } };
		for (int[] f : faults) {
			byte[] bad = good.clone();
			bad[f[0]] = (byte) f[1];
			write("bad.spx", bad);
			assertNull(f[0] + "", new MapData("bad.spx").actions);
		}
		assertNull(new MapData("none.spx").actions);
	}

	@Test
	public void f_looseResourcesComeFirstAndTextSplits() {
		assertArrayEquals(new String[] { "loose", "x" }, ResourceLoader.readLines("dup.txt"));
		assertNull(ResourceLoader.loadResource("gone.txt"));
		assertNull(ResourceLoader.loadImage("none"));
		assertArrayEquals(new String[] { "a", "b" }, ResourceLoader.splitByString("::a::::b::", "::"));
		assertArrayEquals(new String[] { "a", "b c" }, ResourceLoader.splitCommas(" a , ,b c ", ','));
		Image img = Image.createImage(2, 2);
		for (int colour : new int[] { 0xFF0000, 0xFF00 }) {
			ResourceLoader.fillPattern(img.getGraphics(), 0, 0, 2, 2, colour, 0xFF000000);
		}
		int[] p = new int[1];
		img.getRGB(p, 0, 1, 1, 1, 1, 1);
		assertEquals(0xFF00, p[0] & 0xFFFFFF);
	}
}
