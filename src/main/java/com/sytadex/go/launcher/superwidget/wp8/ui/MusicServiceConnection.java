package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.superwidget.wp8.music.AlbumArtLoader;
import com.sytadex.go.launcher.superwidget.wp8.music.MusicServiceStub;

class MusicServiceConnection implements ServiceConnection {

	final MusicItemBar owner;
	MusicServiceConnection(MusicItemBar owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		if(this.owner.attached) {
			this.owner.pendingPlay = true;
			AlbumArtLoader.bindService(this.owner.getContext(), this.owner.serviceConnection);
		}
		this.owner.scheduleRefresh();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		this.owner.musicService = MusicServiceStub.asInterface(service);
		this.owner.serviceBound = true;
		
		long[] playlist = null;
		long playlistPosition = -1L;
		boolean playing = false;
		
		try {
			playlist = this.owner.musicService.getQueue();
			playlistPosition = this.owner.musicService.getCurrentIndex();
			playing = this.owner.musicService.isPlaying();
		} catch(Exception exception) {
			Logger.log("InnerMusicView", exception);
		}
		
		if((!AlbumArtLoader.loaded || this.owner.pendingPlay || playlist == null || playlist.length == 0) && AlbumArtLoader.tracks != null) {
			if(playlistPosition != -1L && playlistPosition >= AlbumArtLoader.tracks.length) {
			}
			
			if(!playing) {
				AlbumArtLoader.playTrack(AlbumArtLoader.tracks, 0, playing);
			}
		}
		this.owner.pendingPlay = false;
		this.owner.scheduleRefresh();
	}
}
