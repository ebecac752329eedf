/*
 * Tracks the binding between a MusicItemBar and the music playback service. On connect it stores
 * the service interface, registers itself with AlbumArtLoader for library changes, reads the queue
 * state and may load the loader's ids as a fresh queue. On disconnect it rebinds while the bar is
 * still attached. Both paths end by scheduling a refresh of the bar.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.superwidget.wp8.music.AlbumArtLoader;
import com.sytadex.go.launcher.superwidget.wp8.music.MusicPlaybackServiceStub;

class MusicServiceConnection implements ServiceConnection, AlbumArtLoader.IdsListener {

	final MusicItemBar owner;
	MusicServiceConnection(MusicItemBar owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Setting pendingPlay marks the next connection as a rebind, which lets the queue be
		// reloaded there.
		if(this.owner.attached) {
			this.owner.pendingPlay = true;
			AlbumArtLoader.bindToService(this.owner.getContext(), this.owner.serviceConnection);
		}
		this.owner.scheduleRefresh();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		this.owner.musicService = MusicPlaybackServiceStub.asInterface(service);
		AlbumArtLoader.listener = this;
		this.owner.serviceBound = true;
		
		long[] playlist = null;
		long playlistPosition = -1L;
		boolean playing = false;
		
		// If any remote call fails, the defaults remain: no queue, position -1 and not playing.
		try {
			playlist = this.owner.musicService.getQueue();
			playlistPosition = this.owner.musicService.getQueuePosition();
			playing = this.owner.musicService.isPlaying();
		} catch(Exception exception) {
			Logger.log("InnerMusicView", exception);
		}
		
		// The queue is reloaded only when the loader has ids and at least one of these holds: the
		// loader is not pending, a rebind happened, or the service queue is empty.
		if((!AlbumArtLoader.pending || this.owner.pendingPlay || playlist == null || playlist.length == 0) && AlbumArtLoader.ids != null) {
			if(playlistPosition != -1L && playlistPosition >= AlbumArtLoader.ids.length) {
			}
			
			// A service that is playing keeps its own queue; otherwise the ids are opened starting
			// at index 0.
			if(!playing) {
				AlbumArtLoader.openQueue(AlbumArtLoader.ids, 0, playing);
			}
		}
		// Cleared here so only the first connection after a rebind is treated as one.
		this.owner.pendingPlay = false;
		this.owner.scheduleRefresh();
	}

	/**
	 * Hands the rescanned library to the playback service as its new queue.
	 */
	@Override
	public void onIdsChanged(long[] ids) {
		try {
			if (AlbumArtLoader.service != null) {
				AlbumArtLoader.service.enqueue(ids);
			}
		} catch (Exception exception) {
			Logger.log("InnerMusicView", exception);
		}
	}
}
