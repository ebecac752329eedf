/*
 * Turns each MusicService call into a Binder transaction on the wrapped IBinder, so a caller
 * holding the proxy can drive a playback service in another process as if it were local. Every
 * method follows the same sequence: obtain a request and a reply Parcel, write the interface
 * token, write any arguments in a fixed order, transact with the method's numeric code, rethrow
 * any remote exception, read the typed result, and recycle both parcels in finally. The numeric
 * codes and the argument order are a contract with the receiving side. Changing either one here
 * without changing the receiver sends calls to the wrong handler or misreads data.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A proxy class used to interact with the music service.
 */
class MusicPlaybackServiceProxy implements MusicService {
	/**
	 * Binder handle for the service end. Every transaction goes through it, and it is only
	 * assigned in the constructor.
	 */
	private IBinder remote;

	/**
	 * The binder is stored without checking it, so a null here makes every later call throw
	 * NullPointerException.
	 */
	MusicPlaybackServiceProxy(IBinder binder) {
		this.remote = binder;
	}

	@Override
	public IBinder asBinder() {
		// Returns the same binder object that the constructor was given.
		return this.remote;
	}

	@Override
	public void openQueue(long[] tracklist, int position) throws RemoteException {
		// Both parcels come from the Parcel pool and must be recycled. The finally block does this
		// on every path, including when transact or readException throws.
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			// The descriptor is written first so the receiver can check it against its interface
			// before reading any arguments. Every method in this class sends the same string.
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			// The arguments go in the order the receiver reads them: the length-prefixed track
			// array, then the start position.
			parcel.writeLongArray(tracklist);
			parcel.writeInt(position);
			// Code 1 selects openQueue. Flag 0 makes the call synchronous, so it blocks until the
			// reply is filled. The boolean that transact returns is ignored.
			this.remote.transact(1, parcel, response, 0);
			// Rethrows any exception the service wrote into the reply. If there is none, the read
			// position is left at the return value, if there is one.
			response.readException();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public boolean isPlaying() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		boolean result;
		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.remote.transact(2, parcel, response, 0);
			response.readException();
			// Booleans travel as ints, so any nonzero value counts as true. The value is read into
			// result before finally recycles the reply.
			result = response.readInt() != 0;
		} finally {
			response.recycle();
			parcel.recycle();
		}

		return result;
	}

	@Override
	public void play() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			// Code 3 takes no arguments, so the token alone makes up the request.
			this.remote.transact(3, parcel, response, 0);
			response.readException();
		} finally {
			response.recycle();
			parcel.recycle();
		}
	}

	@Override
	public void pause() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			// Code 4, with no arguments and no return value.
			this.remote.transact(4, parcel, response, 0);
			response.readException();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public void next() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			// Code 5. Only the exception header is read back.
			this.remote.transact(5, parcel, response, 0);
			response.readException();
		} finally {
			response.recycle();
			parcel.recycle();
		}
	}

	@Override
	public void previous() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			// Code 6. It has the same shape as next, with a different code.
			this.remote.transact(6, parcel, response, 0);
			response.readException();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public void stop() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			// Code 7. It has no arguments and no result.
			this.remote.transact(7, parcel, response, 0);
			response.readException();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public long getDuration() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.remote.transact(8, parcel, response, 0);
			response.readException();
			// Returning from inside try is fine, because the long is read before finally recycles
			// the reply.
			return response.readLong();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public long getPosition() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			// Code 9 replies with a single long, which is returned as-is.
			this.remote.transact(9, parcel, response, 0);
			response.readException();
			return response.readLong();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public long seekTo(long milliseconds) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			// The target offset is the only argument. Code 10 replies with a long, which this
			// method returns unchanged.
			parcel.writeLong(milliseconds);
			this.remote.transact(10, parcel, response, 0);
			response.readException();
			return response.readLong();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public String getTrackName() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.remote.transact(11, parcel, response, 0);
			response.readException();
			// readString gives null if the service wrote a null string, so callers should expect
			// null track names.
			return response.readString();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public String getAlbumName() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.remote.transact(12, parcel, response, 0);
			response.readException();
			// Code 12 replies with a string that may be null, the same as getTrackName.
			return response.readString();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public long getTrackId() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.remote.transact(13, parcel, response, 0);
			response.readException();
			// Code 13 replies with a single long.
			return response.readLong();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public String getArtistName() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.remote.transact(14, parcel, response, 0);
			response.readException();
			// Code 14. The reply is a possibly-null string.
			return response.readString();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public String getPath() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.remote.transact(15, parcel, response, 0);
			response.readException();
			// Code 15. The string is returned without any processing.
			return response.readString();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public long getAudioId() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.remote.transact(16, parcel, response, 0);
			response.readException();
			// Code 16 replies with a long. AlbumArtLoader.openQueue compares this value with a
			// list entry.
			return response.readLong();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public void setShuffle(boolean shuffle) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			// The flag is sent as 1 or 0, the same int form that the boolean getters decode.
			parcel.writeInt(shuffle ? 1 : 0);
			this.remote.transact(17, parcel, response, 0);
			response.readException();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public boolean isRepeating() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		boolean result;
		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.remote.transact(27, parcel, response, 0);
			response.readException();
			// Code 27. Any nonzero int is read as true.
			result = response.readInt() != 0;
		} finally {
			response.recycle();
			parcel.recycle();
		}

		return result;
	}

	@Override
	public void setRepeatMode(int repeatMode) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			// The mode is passed through as a raw int, with no range check on this side.
			parcel.writeInt(repeatMode);
			this.remote.transact(19, parcel, response, 0);
			response.readException();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public int getPlayMode() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.remote.transact(20, parcel, response, 0);
			response.readException();
			// Code 20 replies with a raw int, and no mapping to named modes is done here.
			return response.readInt();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public int getQueuePosition() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.remote.transact(21, parcel, response, 0);
			response.readException();
			// Code 21 replies with an int index.
			return response.readInt();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public long[] getQueue() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.remote.transact(22, parcel, response, 0);
			response.readException();
			// createLongArray builds a new array sized from the reply's length prefix, and a null
			// array written by the service comes back as null.
			return response.createLongArray();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public void enqueue(long[] list) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			// The array is written with its length prefix, in the same form openQueue uses.
			parcel.writeLongArray(list);
			this.remote.transact(23, parcel, response, 0);
			response.readException();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public void setPosition(long milliseconds) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			// Code 24 sends the offset but reads no value back, unlike seekTo, which uses code 10
			// and returns a long.
			parcel.writeLong(milliseconds);
			this.remote.transact(24, parcel, response, 0);
			response.readException();
		} finally {
			response.recycle();
			parcel.recycle();
		}
	}

	@Override
	public long getNextId() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.remote.transact(25, parcel, response, 0);
			response.readException();
			// Code 25 replies with a single long.
			return response.readLong();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public void setRepeat(boolean shouldRepeat) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			// Encoded as 1 or 0, the same as setShuffle.
			parcel.writeInt(shouldRepeat ? 1 : 0);
			this.remote.transact(26, parcel, response, 0);
			response.readException();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public boolean isShuffle() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		boolean result;
		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.remote.transact(18, parcel, response, 0);
			response.readException();
			// Code 18. The int is decoded to a boolean before the parcels are recycled.
			result = response.readInt() != 0;
		} finally {
			response.recycle();
			parcel.recycle();
		}

		return result;
	}

	@Override
	public void skip() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			// Code 28, with no arguments and no result.
			this.remote.transact(28, parcel, response, 0);
			response.readException();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}

	@Override
	public void rewind() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel response = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			// Code 29. It is the highest code used by this proxy.
			this.remote.transact(29, parcel, response, 0);
			response.readException();
		} finally {
			response.recycle();
			parcel.recycle();
		}

	}
}
