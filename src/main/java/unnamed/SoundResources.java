/*
 * Parallel tables: mimeTypes[i] is the MIME type of fileNames[i], so both need the same order and
 * length.
 */
package unnamed;

public interface SoundResources
{
	public final static String fileNames[] =
	{ "0.mid", "1.mp3", "2.mid", "3.mp3", "4.mp3", "5.mp3", "6.mp3", "7.mid",
			"8.mp3", "9.mp3" };
	public final static String mimeTypes[] =
	{ "audio/midi", "audio/mpeg", "audio/midi", "audio/mpeg", "audio/mpeg",
			"audio/mpeg", "audio/mpeg", "audio/midi", "audio/mpeg",
			"audio/mpeg" };
}
