/*
 * Plays sounds from an indexed table of resource URLs and MIME types, with at most one Player per
 * index. setSources must succeed first, or load and play do nothing. Players are created lazily by
 * load and are first realized and then prefetched. play restarts a sound from time zero and
 * records it as current; stop2 and stopAll stop started players. Every exception is swallowed, so
 * a failure leaves that slot null or the sound silent.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements PlayerListener {
	private boolean ready;

	private String[] urls;

	private String[] mimeTypes;

	private Player[] players;

	/**
	 * Bit i is set when index i starts looping and cleared when it is stopped.
	 */
	private long activeMask;

	private int currentIndex = -1;

	private boolean enabled = true;

	public int volume = 100;

	public void setSources(String[] urls, String[] mimeTypes) {
		if (urls == null || mimeTypes == null || urls.length != mimeTypes.length)

		{
			return;
		}

		this.urls = urls;
		this.mimeTypes = mimeTypes;
		players = new Player[this.urls.length];
		ready = true;
	}

	public int getState2(int index) {
		return players[index].getState();
	}

	/**
	 * Stops every sound and closes any old player at index before building a new one. realize and
	 * prefetch then busy-wait with Thread.yield until the player reaches each state. A null URL or
	 * missing resource data leaves the slot null.
	 */
	public void load(int index) {
		if (!ready || (index < 0) || index > urls.length) {
			return;
		}

		try {
			if (!ready || (index < 0) || index > urls.length) {
				return;
			}

			try {
				stopAll();

				if (players[index] != null) {
					players[index].close();
					players[index] = null;

				}
			} catch (Exception e) {
			}

			Player p = null;
			String url = urls[index];

			if (url == null) {
				players[index] = null;
				return;
			}

			byte[] data = ResourceLoader.loadResource(url);

			if (data == null) {
				players[index] = null;
				return;
			}
			ByteArrayInputStream is = (new ByteArrayInputStream

			(data));

			p = Manager.createPlayer

			(is, mimeTypes[index]);

			p.realize();

			while (p.getState() != Player.REALIZED) {

				Thread.yield();
			}

			p.prefetch();

			while (p.getState() != Player.PREFETCHED) {

				Thread.yield();
			}

			p.addPlayerListener(this);
			is.close();
			players[index] = p;
		} catch (Exception e) {
		}
	}

	public void play(int index, boolean loop) {
		if (!ready || !enabled) {
			return;
		}

		try {
			// Asking for the sound that is already playing does nothing, so it is not restarted.
			if (index == currentIndex) {
				Player p = null;
				boolean playing = false;
				if ((currentIndex != -1) && ((p = players[currentIndex]) != null))

				{
					playing = p.getState() == Player.STARTED;

				}
				if (playing) {
					return;
				}

			}

			// Stopping first lets setMediaTime(0) restart a sound that is currently playing.
			stop2(index);

			if (players[index] == null) {
				load(index);
			}

			Player player = null;

			// The level is set to 100 and then to volume, so the public volume field takes effect
			// on every play.
			if ((player = players[index]) != null) {
				(
						(VolumeControl) (
						player).getControl("VolumeControl"))

						.setLevel(100);
				(
						(VolumeControl) (

						player).getControl("VolumeControl"))

				

				.setLevel(

				volume

				);
				if (loop) {
					activeMask |= (1 << index);
					// Looping sounds are set to repeat 255 times.
					player.setLoopCount(255);
				}

				player.setMediaTime(0);
				player.start();
				while (player.getState() != Player.STARTED) {
					Thread.yield();
				}
				currentIndex = index;
			}
		} catch (Exception e) {
		}
	}

	public void stop2(int index) {
		try {
			if ((players[index] != null) && (players[index].getState() == Player.STARTED))

			{
				players[index].stop();
				// Clears only bit index, e.g. index 2 ANDs the mask with ...11111011.
				activeMask &= (1 << index) ^ -1L;

				System.out.println(
						" SOUND_MULTIPLAYERS_ENABLED  sound stop id "

						+ players[index]

						);
			}
		} catch (Exception e) {
		}
	}

	public void stopAll() {
		// Unlike stop2, this does nothing when the player is disabled.
		if (!ready || !enabled) {
			return;
		}

		try {
			for (int i = 0; i < players.length; i++) {
				if ((players[i] != null) && (players[i].getState() == Player.STARTED))

				{
					players[i].stop();
					activeMask &= (1 << i) ^ -1L;

					System.out.println(
							" SOUND_MULTIPLAYERS_ENABLED  sound stop id "

							+ players[i]

							);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Events are received but ignored.
	 */
	public void playerUpdate(Player p, String event, Object data) {
	}
}
