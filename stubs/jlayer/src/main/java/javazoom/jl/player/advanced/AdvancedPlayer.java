/*
 * Stand-in: replaces jlayer 1.0.1's javazoom.jl.player.advanced.AdvancedPlayer with the extended
 * player the media code calls (setURL, concatenateToBitstream, pause and unPause besides the
 * constructor, setPlayBackListener, getPlayBackListener, play and close). Written from those
 * callers; the decoding and the sound output are done by the served jlayer jar (Bitstream, Decoder
 * and the AudioDevice that FactoryRegistry gives). This module must come before jlayer on the
 * classpath.
 */
package javazoom.jl.player.advanced;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.URL;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;
import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.FactoryRegistry;

/**
 * Plays an MP3 stream frame by frame on the thread that calls play. While it plays, more copies of
 * the resource given to setURL can be appended behind the data still to be decoded, so a theme
 * loops without a gap.
 */
public class AdvancedPlayer {
	private final ChainedInput input;
	private final Bitstream bitstream;
	private final Decoder decoder = new Decoder();
	private final AudioDevice audio;
	private PlaybackListener listener;

	/** Set once playback is over (closed or run to the end); appends then do nothing. */
	private boolean ended = false;
	/** Set by close; play then stops after the current frame and reports no finish. */
	private boolean closed = false;
	private boolean started = false;
	private boolean paused = false;
	private boolean released = false;

	public AdvancedPlayer(InputStream stream) throws JavaLayerException {
		input = new ChainedInput(stream);
		bitstream = new Bitstream(input);
		audio = FactoryRegistry.systemRegistry().createAudioDevice();
		audio.open(decoder);
	}

	public void setPlayBackListener(PlaybackListener listener) {
		this.listener = listener;
	}

	public PlaybackListener getPlayBackListener() {
		return listener;
	}

	/**
	 * Names the resource that concatenateToBitstream appends.
	 */
	public void setURL(URL url) {
		input.setURL(url);
	}

	/**
	 * Appends one more copy of the setURL resource after what is still to be decoded. The copy is
	 * opened when the decoder reaches it, and its ID3v2 tag is skipped. Does nothing once playback
	 * has ended or when no URL was set.
	 */
	public void concatenateToBitstream() {
		synchronized (this) {
			if (ended) {
				return;
			}
		}
		input.addCopy();
	}

	/**
	 * Decodes and sounds the stream until it ends or close is called. The listener hears
	 * playbackStarted first, and playbackFinished only when the stream ran to its end.
	 */
	public void play() throws JavaLayerException {
		synchronized (this) {
			if (ended) {
				return;
			}
			started = true;
		}
		PlaybackListener l = listener;
		if (l != null) {
			l.playbackStarted(new PlaybackEvent(this, PlaybackEvent.STARTED, 0));
		}
		boolean finished = false;
		int position = 0;
		try {
			while (!finished && holdWhilePaused()) {
				finished = !decodeFrame();
			}
			if (finished) {
				audio.flush();
			}
			position = audio.getPosition();
		} finally {
			synchronized (this) {
				ended = true;
			}
			release();
		}
		l = listener;
		if (finished && l != null) {
			l.playbackFinished(new PlaybackEvent(this, PlaybackEvent.STOPPED, position));
		}
	}

	/**
	 * Stops playback after the frame being decoded; a player not yet playing frees its stream and
	 * audio device at once.
	 */
	public void close() {
		boolean releaseNow;
		synchronized (this) {
			if (ended) {
				return;
			}
			ended = true;
			closed = true;
			releaseNow = !started;
			notifyAll();
		}
		if (releaseNow) {
			release();
		}
	}

	/** Holds the decoding loop until unPause or close. */
	public synchronized void pause() {
		paused = true;
	}

	public synchronized void unPause() {
		paused = false;
		notifyAll();
	}

	/**
	 * @return false when playback was closed (or the thread interrupted) instead of resumed
	 */
	private synchronized boolean holdWhilePaused() {
		while (paused && !closed) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return !closed;
	}

	/**
	 * @return false at the end of the stream
	 */
	private boolean decodeFrame() throws JavaLayerException {
		Header header = bitstream.readFrame();
		if (header == null) {
			return false;
		}
		SampleBuffer samples = (SampleBuffer) decoder.decodeFrame(header, bitstream);
		audio.write(samples.getBuffer(), 0, samples.getBufferLength());
		bitstream.closeFrame();
		return true;
	}

	private void release() {
		synchronized (this) {
			if (released) {
				return;
			}
			released = true;
		}
		audio.close();
		try {
			bitstream.close();
		} catch (BitstreamException e) {
			// the stream is given up either way
		}
	}

	/**
	 * The bytes of the first stream, then of each appended copy of the URL in turn. Only the
	 * decoding thread reads; other threads only add copies.
	 */
	private static final class ChainedInput extends InputStream {
		private InputStream current;
		private URL url;
		private int copies = 0;

		ChainedInput(InputStream first) {
			current = first;
		}

		synchronized void setURL(URL url) {
			this.url = url;
		}

		synchronized void addCopy() {
			if (url != null) {
				copies++;
			}
		}

		/**
		 * Opens the next waiting copy.
		 *
		 * @return false when none is waiting
		 */
		private boolean nextCopy() throws IOException {
			URL next;
			synchronized (this) {
				if (copies == 0) {
					return false;
				}
				copies--;
				next = url;
			}
			current.close();
			current = skipID3v2(next.openStream());
			return true;
		}

		@Override
		public int read() throws IOException {
			int b;
			while ((b = current.read()) < 0) {
				if (!nextCopy()) {
					return -1;
				}
			}
			return b;
		}

		@Override
		public int read(byte[] buf, int off, int len) throws IOException {
			if (len == 0) {
				return 0;
			}
			int n;
			while ((n = current.read(buf, off, len)) < 0) {
				if (!nextCopy()) {
					return -1;
				}
			}
			return n;
		}

		@Override
		public void close() throws IOException {
			synchronized (this) {
				copies = 0;
			}
			current.close();
		}

		/**
		 * An ID3v2 tag is a 10-byte header ("ID3", version, flags, size in four 7-bit bytes) and
		 * that many bytes more, plus a 10-byte footer when flag 0x10 is set.
		 */
		private static InputStream skipID3v2(InputStream in) throws IOException {
			PushbackInputStream stream = new PushbackInputStream(in, 10);
			byte[] head = stream.readNBytes(10);
			if (head.length == 10 && head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
				long size = ((head[6] & 0x7f) << 21) | ((head[7] & 0x7f) << 14)
						| ((head[8] & 0x7f) << 7) | (head[9] & 0x7f);
				if ((head[5] & 0x10) != 0) {
					size += 10;
				}
				stream.skipNBytes(size);
			} else {
				stream.unread(head);
			}
			return stream;
		}
	}
}
