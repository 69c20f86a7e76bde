/*
 * Computes a SHA-1 digest of a byte array and returns it as 20 big-endian bytes. digest pads the
 * input to a multiple of 64 bytes with 0x80, zeros and the 64-bit bit length. Each 64-byte block
 * then goes through the 80-step compression using the instance's words and hash arrays. Those
 * arrays are reset on each call and shared by the whole instance, so one instance cannot serve two
 * digests at once.
 */
package unnamed;

public final class Sha1Digest
{
	private final int initHash[] =
	{ 0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476, 0xc3d2e1f0 };
	private int	      hash[]           = new int[5];
	private int	      words[]          = new int[80];													// 80
	// 个
	// 32
	// 个二进制(4个字节)

	/**
	 * 根据位进行循环左移
	 */
	private static int rotateLeft(int n, int s)
	{
		// Called here only with shifts of 1, 5 and 30.
		return (n << s) | (n >>> 32 - s);
	}

	public final byte[] digest(byte argBytes[])
	{
		byte paddedData[];
		// 首先初初始化hash
		System.arraycopy(initHash, 0, hash, 0, initHash.length);
		{
			int i = argBytes.length;
			// m2 counts the zero bytes after 0x80 so that the data ends at 56 mod 64, leaving 8
			// bytes for the length; m3 is the padded total. E.g. 3 bytes give m2 52 and m3 64
			// (3+1+52+8). 60 bytes give m2 59 and m3 128 (60+1+59+8).
			int m1 = i % 64;
			int m2, m3, j;

			// SHA是按64个字节位分组的
			if (m1 < 56)
			{
				// 尾部可凑满56个字节？
				m2 = 55 - m1;
				m3 = i - m1 + 64;
			} else if (m1 == 56) {
				m2 = 64 - 1;
				m3 = i + 8 + 64;
			} else {
				// 凑不够56个字节，需要扩展到下一组
				m2 = (64 - 1) - m1 + 56;
				m3 = i + 64 - m1 + 64;
			}

			paddedData = new byte[m3];
			System.arraycopy(argBytes, 0, paddedData, 0, i);

			j = i;
			// 按照SHA(1)的标准来处理
			paddedData[j++] = (byte) 0x80;

			// 由于在前面是全0,第一位补1
			for (int k = 0; k < m2; k++)
				paddedData[j++] = 0;

			// 计算数据长度，单位是BIT
			long bitLength = ((long) i << 3);
			// The length in bits fills the last 8 bytes, most significant first; e.g. 3 bytes give
			// 24, so the data ends with seven 0x00 bytes and 0x18.
			paddedData[j++] = (byte) (bitLength >> 56);
			paddedData[j++] = (byte) ((0xFFL & (bitLength >> 48)));
			paddedData[j++] = (byte) ((0xFFL & (bitLength >> 40)));
			paddedData[j++] = (byte) ((0xFFL & (bitLength >> 32)));
			paddedData[j++] = (byte) ((0xFFL & (bitLength >> 24)));
			paddedData[j++] = (byte) ((0xFFL & (bitLength >> 16)));
			paddedData[j++] = (byte) ((0xFFL & (bitLength >> 8)));
			paddedData[j] = (byte) (0xFFL & bitLength);
		}

		// 在补位完成以后开始做加密
		// 函数功能：逐以64个字节的分组扫描.按照RFC 3174(SHA-1) 算法对每一组64字节的进行Round
		int lengthInBlack = paddedData.length / 64;
		// Per block, the first 16 words are read big-endian and words 16 to 79 are expanded from
		// earlier ones with a 1-bit rotate. Then 80 steps run, 20 per round function and constant.
		for (int i = 0; i < lengthInBlack; i++)
		{
			// 将每个字节分组转换成双字(4个字节组成一个4直接的双字)
			for (int j = 0; j < 16; j++)
				words[j] = ((int) (0xFF & paddedData[i * 64 + j * 4 + 0]) << 24)
						| ((int) (0xFF & paddedData[i * 64 + j * 4 + 1]) << 16)
						| ((int) (0xFF & paddedData[i * 64 + j * 4 + 2]) << 8)
						| ((int) (0xFF & paddedData[i * 64 + j * 4 + 3]));

			// 初始化后面的64个双字
			for (int j = 16; j <= 79; j++)
				words[j] = rotateLeft(words[j - 3] ^ words[j - 8] ^ words[j - 14]
						^ words[j - 16], 1);

			// 做数据初始拷贝
			int iTemp[] =
			{ 0, 0, 0, 0, 0 };
			for (int j = 0; j < iTemp.length; j++)
				iTemp[j] = hash[j];

			// 进行Round 1
			for (int j = 0; j <= 19; j++)
			{
				// Choose function: takes bits of iTemp[2] where iTemp[1] has a 1, else bits of
				// iTemp[3].
				int t = rotateLeft(iTemp[0], 5)
						+ ((iTemp[1] & iTemp[2]) | (~iTemp[1] & iTemp[3]))
						+ iTemp[4] + words[j] + 0x5a827999;
				iTemp[4] = iTemp[3];
				iTemp[3] = iTemp[2];
				iTemp[2] = rotateLeft(iTemp[1], 30);
				iTemp[1] = iTemp[0];
				iTemp[0] = t;
			}

			// 进行Round 2
			for (int j = 20; j <= 39; j++)
			{
				int t = rotateLeft(iTemp[0], 5)
						+ (iTemp[1] ^ iTemp[2] ^ iTemp[3]) + iTemp[4]
						+ words[j] + 0x6ed9eba1;
				iTemp[4] = iTemp[3];
				iTemp[3] = iTemp[2];
				iTemp[2] = rotateLeft(iTemp[1], 30);
				iTemp[1] = iTemp[0];
				iTemp[0] = t;
			}

			// 进行Round 3
			for (int j = 40; j <= 59; j++)
			{
				// Majority function: each bit takes the value held by at least two of the three
				// words.
				int t = rotateLeft(iTemp[0], 5)
						+ ((iTemp[1] & iTemp[2]) | (iTemp[1] & iTemp[3]) | (iTemp[2] & iTemp[3]))
						+ iTemp[4] + words[j] + 0x8f1bbcdc;
				iTemp[4] = iTemp[3];
				iTemp[3] = iTemp[2];
				iTemp[2] = rotateLeft(iTemp[1], 30);
				iTemp[1] = iTemp[0];
				iTemp[0] = t;
			}

			// 进行Round 4
			for (int j = 60; j <= 79; j++)
			{
				int t = rotateLeft(iTemp[0], 5)
						+ (iTemp[1] ^ iTemp[2] ^ iTemp[3]) + iTemp[4]
						+ words[j] + 0xca62c1d6;
				iTemp[4] = iTemp[3];
				iTemp[3] = iTemp[2];
				iTemp[2] = rotateLeft(iTemp[1], 30);
				iTemp[1] = iTemp[0];
				iTemp[0] = t;
			}

			// 将本计算结果和hashCode的数据结果进行之和
			for (int j = 0; j < iTemp.length; j++)
				hash[j] = hash[j] + iTemp[j];

			// 恢复初始值
			for (int j = 0; j < words.length; j++)
				words[j] = 0;
		}
		// 开始按照大序方式由高字节到低字节排列
		byte[] outputBytes = new byte[20];
		// Each hash word is written high byte first; the byte cast keeps only the low 8 bits, so
		// >> and >>> give the same byte.
		for (int j = 0; j < hash.length; j++)
		{
			int k = j * 4;
			outputBytes[k + 0] = (byte) (hash[j] >> 24);
			outputBytes[k + 1] = (byte) (hash[j] >>> 16);
			outputBytes[k + 2] = (byte) (hash[j] >>> 8);
			outputBytes[k + 3] = (byte) hash[j];
		}
		return outputBytes;
	}
}
