/*
 * Loads a binary resource of tilesets, patch sets and actions, then draws single frames from it.
 * The constructor opens the named resource and load parses it in a fixed order: a magic int, a
 * version byte (0x0b or 0x0c), atlas ids, tile indices, tilesets, patch sets and actions. The
 * fields are assigned only after the whole stream has parsed, so a bad magic, version, tileset
 * reference or any exception leaves them all null. applyPatches then goes from an action's frame
 * entry to a PatchSet and applies each patch in it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

public final class MapData {
	short[] tileIndex;
	AnimationData[] tilesets;
	MeshData[] actions;
	private PatchSet[] patchSets;

	/**
	 * The path is used only in the log output.
	 */
	private String path;

	public MapData(String fileName ) {
		this.path = fileName;
		if (fileName != null) {
			DataInputStream stream = ResourceLoader.openResourceStream(fileName);
			if (stream == null) {
				System.out.println(" file is erro  " + fileName);
				// If the resource is missing, the fields stay null and load is never called.
				return;
			}
			this.load(stream);
			TrigMath.closeQuietly(stream);
		}
	}

	private void load(final InputStream is) {
		if (is == null) {
			return;
		}
		try {
			if (TrigMath.readInt(is) != 0x53505833) {
				// 魔数错误
				return;
			}

			int version = TrigMath.readUnsignedByte(is);
			if (version < 0x0b || version > 0x0c) {
				// 版本错误
				return;
			}

			int count = TrigMath.readUnsignedShort(is);
			short[] atlasIDs = new short[count];
			TrigMath.readShorts(is, atlasIDs, 0, count);
			// Version 0x0c adds two shorts per atlas id; they are read here only to move the
			// stream past them.
			if (version == 0x0c) {
				short[] atlasOffsetData = new short[count << 1];
				TrigMath.readShorts(is, atlasOffsetData, 0, count << 1);
			}

			short[] mapData = new short[TrigMath.readUnsignedShort(is)];
			TrigMath.readShorts(is, mapData, 0, mapData.length);

			AnimationData[] tilesets = new AnimationData[TrigMath.readUnsignedShort(is)];
			for (int i = 0; i < tilesets.length; i++) {
				AnimationData tileset = new AnimationData();

				// For a tileset, x holds the grouping-mode byte and y the atlas id it refers to;
				// width is filled in later with that id's position.
				tileset.x = TrigMath.readUnsignedByte(is);
				tileset.y = TrigMath.readUnsignedShort(is);

				if (tileset.x == 0x01) {
					// 规则子图原点
					TrigMath.readUnsignedShort(is); // left
					TrigMath.readUnsignedShort(is); // top
					// Mode 1 skips the left and top values and keeps only height and count.
					tileset.height = TrigMath
							.readUnsignedShort(is);
					tileset.count = TrigMath.readUnsignedShort(is);
				} else if (tileset.x == 0x02) {
					// 不规则子图原点
					Bounds[] offsets = new Bounds[TrigMath
							.readUnsignedShort(is)];
					for (int j = 0; j < offsets.length; j++) {
						offsets[j] = TrigMath.readRect(is);
					}
					tileset.frames = offsets;
				} else {
					// 无效分组模式
					throw new Exception("Invalid tileset mode");
				}
				tilesets[i] = tileset;
			}

			// Each tileset's atlas id is turned into its index in atlasIDs, stored in width. For
			// example, with ids {7, 3}, a tileset with y 3 gets width 1. An id with no match ends
			// the load before any field is set.
			for (int i = 0; i < tilesets.length; i++) {
				tilesets[i].width = -1;
				for (int j = 0; j < atlasIDs.length; j++) {
					if (tilesets[i].y == atlasIDs[j]) {
						tilesets[i].width = j;
						break;
					}
				}
				if (tilesets[i].width == -1) {
					// 分组引用未定义的子图
					return;
				}
			}

			PatchSet[] patchSets = new PatchSet[TrigMath
					.readUnsignedShort(is)];
			readPatchSets(is, patchSets);
			int actionsCount = TrigMath.readUnsignedShort(is);
			System.out.println(" jjjjjjjjjjjjjj   actionCount  " + actionsCount +"  " + path  );
			MeshData[] cpuActions = new MeshData[actionsCount];
			readActions(is, cpuActions);

			this.tileIndex = mapData;
			this.tilesets = tilesets;
			this.patchSets = patchSets;
			this.actions = cpuActions;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws one frame of an action. actionIndex must be below actions.length and frameIndex below
	 * that action's indices.length. imageCache, imagePrefix, dx and dy are passed through to each
	 * patch; actionIndex and frameIndex are not.
	 */
	final void applyPatches(FrameAnimator frameAnimator, ShapePainter shapePainter,
			Hashtable imageCache, String imagePrefix, int dx, int dy, int actionIndex,
			int frameIndex) {
		MeshData action = this.actions[actionIndex];
		// An action's indices hold patch-set numbers, so the frame's value indexes patchSets
		// directly.
		PatchSet ps = patchSets[action.indices[frameIndex]];
		Patch[] tps = ps.patches;

		for (int i = 0; i < tps.length; i++) {
			// Null entries in a patch set are skipped.
			if (tps[i] != null) {
				tps[i].apply(this, frameAnimator, shapePainter, imageCache, imagePrefix, dx, dy);
			}
		}
	}

	private static boolean readPatchSets(final InputStream is, PatchSet[] yds) throws Exception {
		for (int i = 0; i < yds.length; i++) {
			PatchSet ps = new PatchSet();
			// A leading int and a bounds rectangle are read and dropped to keep the stream in
			// step.
			TrigMath.readInt(is);
			TrigMath.readRect(is); // bounds

			Patch[] tps = new Patch[TrigMath.readUnsignedShort(is)];
			for (int j = 0; j < tps.length; j++) {
				final int dataType = TrigMath.readUnsignedByte(is);
				switch (dataType) {
				// Type 1 reads a sprite part: type index, part index, symmetry byte and x, y
				// offset, in that order.
				case 0x01:
					SpritePart si = new SpritePart();
					si.typeIndex = TrigMath.readShort(is);
					si.partIndex = TrigMath.readShort(is);
					si.symmetry = TrigMath.readByte(is);
					si.x = TrigMath.readShort(is);
					si.y = TrigMath.readShort(is);
					tps[j] = si;
					break;

				// Type 2 reads a primitive: fill mode, primitive type, symmetry, an int color, a
				// point count, then a length-prefixed array of shorts for the coordinates.
				case 0x02:
					PrimitiveRenderer sdi = new PrimitiveRenderer();
					sdi.fillMode = TrigMath.readByte(is);
					sdi.primitiveType = TrigMath.readByte(is);
					sdi.symmetry = TrigMath.readByte(is);
					sdi.color = TrigMath.readInt(is);
					sdi.pointCount = TrigMath.readShort(is);
					sdi.coords = new short[TrigMath
							.readUnsignedShort(is)];
					TrigMath.readShorts(is, sdi.coords, 0, sdi.coords.length);
					tps[j] = sdi;
					break;

				default:
					// 无效补丁类型
					throw new Exception("Invalid patch type");
				}
			}

			// The trailing rectangles are read only to advance the stream; the patch set keeps
			// just its patches.
			Bounds[] rects = new Bounds[TrigMath
					.readUnsignedShort(is)];
			for (int j = 0; j < rects.length; j++) {
				rects[j] = TrigMath.readRect(is);
			}

			ps.patches = tps;
			yds[i] = ps;
		}
		// This only ever returns true; problems are reported by throwing.
		return true;
	}

	private static boolean readActions(final InputStream is, MeshData[] tas) throws Exception {
		for (int i = 0; i < tas.length; i++) {
			MeshData cha = new MeshData();
			cha.count = TrigMath.readByte(is);
			TrigMath.readRect(is); // bounds

			// The count byte is masked to unsigned to get the mode. Mode 1 reads frame ids
			// followed by one int per frame, stored in coords; mode 2 reads ids only. For example,
			// byte -1 becomes 255 and throws.
			final int dataType = cha.count & 0xFF;
			if (dataType == 0x01) {
				short[] ids = new short[TrigMath.readUnsignedShort(is)];
				int[] delays = new int[ids.length];
				TrigMath.readShorts(is, ids, 0, ids.length);
				TrigMath.readInts(is, delays, 0, delays.length);
				cha.indices = ids;
				cha.coords = delays;
			} else if (dataType == 0x02) {
				short[] flips = new short[TrigMath.readUnsignedShort(is)];
				TrigMath.readShorts(is, flips, 0, flips.length);
				cha.indices = flips;
			} else {
				// 无效帧延时模式
				throw new Exception(
						"Invalid action delay mode");
			}
			tas[i] = cha;
		}
		return true;
	}

}
