/*
 * Static helpers for sprite geometry and data loading: fixed-point sine and cosine from a
 * quarter-wave table, in-place transforms of interleaved x,y int arrays (translate, rotate, scale,
 * flip), an angle remap per flip mode, an int quicksort, and big-endian readers over an
 * InputStream. Each point transform returns at once for its identity argument and otherwise
 * rewrites pts in place, so chained calls see each step's result.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class TrigMath {

	// 8个对称变换矩阵
	public static final int[][] SYMMETRY_TABLE = new int[][] {
			{0, 1, 2, 3, 4, 5, 6, 7},
			{1, 0, 3, 2, 5, 4, 7, 6},
			{2, 3, 0, 1, 6, 7, 4, 5},
			{3, 2, 1, 0, 7, 6, 5, 4},
			{4, 6, 5, 7, 0, 2, 1, 3},
			{5, 7, 4, 6, 1, 3, 0, 2},
			{6, 4, 7, 5, 2, 0, 3, 1},
			{7, 5, 6, 4, 3, 1, 2, 0}
	};

	//zheng xian bian
	private static int[] sineTable = new int[]{0, 71, 142, 214, 285, 357, 428, 499, 570, 641, 711, 781, 851, 921, 990, 1060, 1128, 1197, 1265, 1333, 1400, 1468, 1534, 1600, 1665, 1730, 1795, 1859, 1922, 1985, 2048, 2109, 2170, 2230, 2290, 2349, 2407, 2464, 2521, 2577, 2632, 2686, 2740, 2793, 2845, 2896, 2946, 2995, 3043, 3091, 3137, 3183, 3227, 3271, 3313, 3355, 3395, 3434, 3473, 3510, 3547, 3582, 3616, 3649, 3681, 3712, 3741, 3770, 3797, 3823, 3849, 3872, 3895, 3917, 3937, 3956, 3974, 3991, 4006, 4020, 4033, 4045, 4056, 4065, 4073, 4080, 4086, 4090, 4093, 4095, 4096};

	// 正弦函数（定点数，4096 = 1.0）
	private static int sinFixed(int angle) {
		int i;
		// Java's % keeps the sign, so -30 stays -30 and is lifted to 330; the four quadrants then
		// fold onto table indexes 0 to 90. For example, 150 reads sineTable[30] as 30 does, and
		// 210 returns its negative.
		if ((i = angle % 360) < 0) {
			i += 360;
		}
		if (i < 90) {
			return sineTable[i];
		} else if (i < 180) {
			return sineTable[180 - i];
		} else if (i < 270) {
			return -sineTable[i - 180];
		} else {
			return -sineTable[360 - i];
		}
	}

	// 余弦函数
	private static int cosFixed(int angle) {
		int i;
		// Same folding as sinFixed, shifted a quarter turn: 120 returns -sineTable[30].
		if ((i = angle % 360) < 0) {
			i += 360;
		}
		if (i < 90) {
			return sineTable[90 - i];
		} else if (i < 180) {
			return -sineTable[i - 90];
		} else if (i < 270) {
			return -sineTable[270 - i];
		} else {
			return sineTable[i - 270];
		}
	}

    public static void sortInts(int[] values, int lo, int hi) {
        // 快速排序实现
		int left = lo;
        int right = hi;
        // Bounds are inclusive, so a full sort is sortInts(a, 0, a.length - 1); a range of zero or
        // one element, including an empty array with hi -1, is left untouched.
        if (hi > lo) {
            int pivot = values[(lo + hi) / 2];

            while(left <= right) {
                while(left < hi && values[left] < pivot) {
					++left;
				}
                while(right > lo && values[right] > pivot) {
					--right;
				}
                if (left <= right) {
                    int tmp = values[left];
                    values[left] = values[right];
                    values[right] = tmp;
                    ++left;
                    --right;
                }
            }

            if (lo < right) {
				sortInts(values, lo, right);
            }

            if (left < hi) {
				sortInts(values, left, hi);
            }
        }
		
	}

	// 批量平移坐标
	public static void translatePoints(int[] pts, int start, int count, int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return;
        }
        // count is the number of ints, not points: count 6 moves three x,y pairs.
        for (int i = 0; i < count; i += 2) {
            pts[i + 0] += dx;
            pts[i + 0 + 1] += dy;
        }
    }

	public static void rotatePoints(int[] pts, int start, int count, int cx, int cy, int angle) {
		// 0度和360度无需旋转
		if (angle == 0 || angle == 360) {
            return;
        }
		for (int i = 0; i < count; i += 2) {
			// 定点数运算
			int x = pts[i + 0];
			int y = pts[i + 0 + 1];

			// 计算旋转坐标
			int newX = ((x * cosFixed(angle)) >> 12) - ((y * sinFixed(angle)) >> 12);
			int newY = ((x * sinFixed(angle)) >> 12) + ((y * cosFixed(angle)) >> 12);

			// 存储结果
			pts[i + 0] = newX;
			pts[i + 0 + 1] = newY;
		}
    }

	// 批量缩放坐标
	public static void scalePoints(int[] pts, int start, int count, int sx, int sy) {
        if (sx == 10000 && sy == 10000) {
            return;
        }
        for (int i = 0; i < count; i += 2) {
            // 10000 is 1.0: sx 15000 turns 20 into 30, and 7 into 10 because the division
            // truncates; the product must stay within int range.
            pts[i + 0] = pts[i + 0] * sx / 10000;
            pts[i + 0 + 1] = pts[i + 0 + 1] * sy / 10000;
        }
    }

	// 应用翻转变换
	public static void flipPoints(int[] pts, int start, int count, int modeIdx) {
        if (modeIdx == 0) {
            return;
        }

        for (int i = 0; i < count; i += 2) {
            int x = pts[i + 0];
            int y = pts[i + 0 + 1];

            if (modeIdx != 0) {
                int tmp;
                // Both negations happen before the swap: mode 6 takes (3, 5) to (-3, 5) and then
                // to (5, -3).
                if ((modeIdx & 2) != 0) {
                    x = -x;
                }

                if ((modeIdx & 1) != 0) {
                    y = -y;
                }

                if ((modeIdx & 4) != 0) {
                    tmp = x;
                    x = y;
                    y = tmp;
                }
            }

            pts[i] = x;
            pts[i + 1] = y;
        }
    }

	// 角度转换
 public static int transformAngle(int angle, int mode) {
        // Results are not brought back into 0..359 and can be negative; mode 1 turns 30 into -30,
        // which sinFixed and cosFixed accept. Mode 0 and any value outside 1 to 7 return the angle
        // unchanged.
        switch (mode) {
            case 1:
				angle = 180 - angle - 180;
				break;
            case 2:
				angle = 180 - angle;
				break;
            case 3:
				angle -= 180;
				break;
            case 4:
				angle = 180 - angle - 270;
				break;
            case 5:
				angle -= 90;
				break;
            case 6:
				angle -= 270;
				break;
            case 7:
				angle = 180 - angle - 90;
				break;
			default:
        }

        return angle;
    }

 // 关闭输入流
public static boolean closeQuietly(InputStream stream) {
	if (stream == null) {
		return false;
	}
	try {
		stream.close();
		return true;
	} catch (IOException e) {
		e.printStackTrace();
		return false;
	}
}

 // 读取字节
public static byte readByte(InputStream stream) throws IOException {
	int value;
	// read returns -1 at end of stream; this is turned into an IOException, so a short stream
	// can't pass as a byte value.
	if ((value = stream.read()) == -1) {
		throw new IOException();
	}
	// The cast makes 255 read as -1; readUnsignedByte keeps 0 to 255.
	return (byte) value;
}

public static int readUnsignedByte(InputStream stream) throws IOException {
	int value;
	if ((value = stream.read()) == -1) {
		throw new IOException();
	}
	return value;
}

// 读取有符号短整型（16位）
public static short readShort(InputStream stream) throws IOException {
	int high = stream.read();
	int low = stream.read();
	// Both bytes are read before the check, high byte first, so 0x12 then 0x34 gives 0x1234; the
	// cast makes a high byte of 0x80 or more negative.
	if (high == -1 || low == -1) {
		throw new IOException();
	}
	return (short) (high << 8 | low);
}

// 读取无符号短整型（16位）
public static int readUnsignedShort(InputStream stream) throws IOException {
	int value;
	int high = stream.read();
	int low = stream.read();
	if (high == -1 || low == -1) {
		throw new IOException();
	}
	value = high << 8 | low;

	return value;
}

// 读取整型（32位）
public static int readInt(InputStream stream) throws IOException {
	int value;

	int first = stream.read();
	int second = stream.read();
	int third = stream.read();
	int fourth = stream.read();
	if (first == -1 || second == -1 || third == -1 || fourth == -1) {
		throw new IOException();
	}

	// Big-endian; a first byte of 0x80 or more makes the result negative.
	value = first << 24 | second << 16 | third << 8 | fourth;

	return value;
}

// 批量读取短整型数组
public static void readShorts(InputStream stream, short[] values, int start, int count) throws IOException {
	for (int i = 0; i < count; i++) {
		values[i + 0] = readShort(stream);
	}
}

// 批量读取整型数组
public static void readInts(InputStream stream, int[] ivalues, int start, int count) throws IOException {
	for (int i = 0; i < count; i++) {
		ivalues[i + 0] = readInt(stream);
	}
}

// 读取矩形信息
public static Bounds readRect(InputStream stream) throws IOException  {
	Bounds rect = new Bounds();
	rect.left = readShort(stream);
	rect.top = readShort(stream);
	rect.right = readShort(stream);
	rect.bottom = readShort(stream);
	return rect;
}

}
