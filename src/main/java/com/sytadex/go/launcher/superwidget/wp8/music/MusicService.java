/*
 * Binder interface for a music playback service. It covers queue loading, transport controls,
 * seeking, track metadata, and shuffle and repeat settings. Every method may throw RemoteException
 * because calls can cross processes. MusicPlaybackServiceStub binds each method to a fixed
 * transaction code in declaration order, 1 to 29. Adding, removing or reordering methods therefore
 * shifts those codes, and both ends must change together.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.os.IInterface;
import android.os.RemoteException;

public interface MusicService extends IInterface {

	/**
	 * Over the wire the list is sent as a long array, followed by position as an int.
	 */
	public void openQueue(long[] list, int position) throws RemoteException;

	public boolean isPlaying() throws RemoteException;

	public void play() throws RemoteException;

	public void pause() throws RemoteException;

	public void next() throws RemoteException;

	public void previous() throws RemoteException;

	public void stop() throws RemoteException;

	public long getDuration() throws RemoteException;

	public long getPosition() throws RemoteException;

	public long seekTo(long position) throws RemoteException;

	public String getTrackName() throws RemoteException;

	public String getAlbumName() throws RemoteException;

	public long getTrackId() throws RemoteException;

	public String getArtistName() throws RemoteException;

	public String getPath() throws RemoteException;

	public long getAudioId() throws RemoteException;

	public void setShuffle(boolean shuffle) throws RemoteException;

	public boolean isShuffle() throws RemoteException;

	public void setRepeatMode(int mode) throws RemoteException;

	public int getPlayMode() throws RemoteException;

	public int getQueuePosition() throws RemoteException;

	public long[] getQueue() throws RemoteException;

	public void enqueue(long[] list) throws RemoteException;

	public void setPosition(long position) throws RemoteException;

	public long getNextId() throws RemoteException;

	public void setRepeat(boolean repeat) throws RemoteException;

	public boolean isRepeating() throws RemoteException;

	public void skip() throws RemoteException;

	public void rewind() throws RemoteException;

}
