/*
 * Server-side binder for MusicService. A concrete subclass supplies the playback methods.
 * onTransact unpacks each incoming Parcel by transaction code, calls the matching method and
 * writes back its result. asInterface turns an IBinder into a MusicService: the local object when
 * in-process, otherwise a MusicPlaybackServiceProxy. The descriptor string must be identical on
 * both ends, because every case checks it before reading arguments.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MusicPlaybackServiceStub extends Binder implements MusicService {

	/**
	 * Registers this object under the descriptor so that queryLocalInterface on the same binder
	 * returns it directly. Same-process callers then skip parceling.
	 */
	public MusicPlaybackServiceStub() {
		this.attachInterface(this,
				"com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
	}
	
	/**
	 * A null binder yields null. The instanceof check stops a different local interface registered
	 * under the same descriptor from being cast.
	 */
	public static MusicService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj
				.queryLocalInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
		if (iin != null && iin instanceof MusicService) {
			return ((MusicService) iin);
		}
		return new MusicPlaybackServiceProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	/**
	 * Each case reads arguments in a fixed order, and the caller must write them in that same
	 * order. Each case writes the no-exception header before any result, so a reader must consume
	 * that header first.
	 */
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		// Lets a remote caller ask which descriptor this binder serves. No descriptor check is
		// needed here.
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			return true;
		}

		case 1: {
			// enforceInterface throws SecurityException if the sender's token names a different
			// descriptor.
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			long _arg0[];
			// The long array is read first and the int start position second.
			_arg0 = data.createLongArray();
			int _arg1;
			_arg1 = data.readInt();
			this.openQueue(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case 2: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			boolean _result = this.isPlaying();
			reply.writeNoException();
			// Booleans travel as ints, 1 for true and 0 for false. On input (cases 17 and 26) any
			// nonzero int counts as true, so 2 also means true.
			reply.writeInt(((_result) ? (1) : (0)));
			return true;
		}
		case 3: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.play();
			reply.writeNoException();
			return true;
		}
		case 4: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.pause();
			reply.writeNoException();
			return true;
		}
		case 5: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.next();
			reply.writeNoException();
			return true;
		}
		case 6: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.previous();
			reply.writeNoException();
			return true;
		}
		case 7: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.stop();
			reply.writeNoException();
			return true;
		}

		case 8: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			long _result = this.getDuration();
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case 9: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			long _result = this.getPosition();
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case 10: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			// The long target is read inline, and the implementation's long return value is sent
			// back.
			long _result = this.seekTo(data.readLong());
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case 11: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			String _result = this.getTrackName();
			reply.writeNoException();
			// Parcel string writes accept null, and the reader then gets null back.
			reply.writeString(_result);
			return true;
		}
		case 12: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			String _result = this.getAlbumName();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case 13: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			long _result = this.getTrackId();
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case 14: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			String _result = this.getArtistName();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case 15: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			String _result = this.getPath();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case 16: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			long _result = this.getAudioId();
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case 17: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			boolean _arg0;
			_arg0 = (0 != data.readInt());
			this.setShuffle(_arg0);
			reply.writeNoException();
			return true;
		}
		case 18: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			boolean _result = this.isShuffle();
			reply.writeNoException();
			reply.writeInt(((_result) ? (1) : (0)));
			return true;
		}
		case 19: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			int _arg0;
			_arg0 = data.readInt();
			this.setRepeatMode(_arg0);
			reply.writeNoException();
			return true;
		}
		case 20: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			int _result = this.getPlayMode();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 21: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			int _result = this.getQueuePosition();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 22: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			long[] _result = this.getQueue();
			reply.writeNoException();
			// Written as a length prefix plus values. A null queue is sent as length -1, so the
			// reader rebuilds null.
			reply.writeLongArray(_result);
			return true;
		}
		case 23: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			long[] _arg0;
			// Rebuilds the array from its length-prefixed form, giving null when the sender wrote
			// a null array.
			_arg0 = data.createLongArray();
			this.enqueue(_arg0);
			reply.writeNoException();
			return true;
		}
		case 24: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			long _arg0;
			_arg0 = data.readLong();
			this.setPosition(_arg0);
			reply.writeNoException();
			return true;
		}
		case 25: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			long _result = this.getNextId();
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case 26: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			boolean _arg0;
			_arg0 = (0 != data.readInt());
			this.setRepeat(_arg0);
			reply.writeNoException();
			return true;
		}
		case 27: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			boolean _result = this.isRepeating();
			reply.writeNoException();
			reply.writeInt(((_result) ? (1) : (0)));
			return true;
		}
		case 28: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.skip();
			reply.writeNoException();
			return true;
		}
		case 29: {
			data.enforceInterface("com.sytadex.go.launcher.superwidget.wp8.music.IMusicPlaybackService");
			this.rewind();
			reply.writeNoException();
			return true;
		}
		}
		// Codes outside 1 to 29 (other than the interface query) fall to Binder's default
		// handling.
		return super.onTransact(code, data, reply, flags);
	}
}
