/*
 * Keeps process-wide static state for talking to the playback service, and loads album art bitmaps
 * from the media content provider. bindToService starts a ServiceBindTask on a new thread, and its
 * CallbackServiceConnection sets the static service field once connected. unbindFromService clears
 * that field and the connection. getArtwork tries the album art URI for an album id and falls back
 * to decodeAlbumArt when no thumbnail file exists. openQueue does nothing while service is null,
 * so it only has an effect after binding has completed.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.sytadex.go.launcher.superwidget.util.Logger;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Various methods used for interacting with music.
 */
public class AlbumArtLoader {
    /**
     * Set by ServiceBindTask before it calls bindService, and cleared in unbindFromService.
     */
    static CallbackServiceConnection boundConnection;
    /**
     * Assigned on connect and cleared on disconnect or unbind, so callers must check it for null.
     */
    public static MusicService service = null;
    /**
     * A single default options object, shared by every stream decode in getArtwork.
     */
    private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    private static Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
    /**
     * True once the scanned ids have been handed to the service as its queue.
     */
    public static boolean pending;
    public static long lastAlbumId = 0;
    public static String currentTrackPath = null;
    /**
     * Audio ids of the scanned library, in scan order; null until the first scan has finished.
     */
    public static long[] ids;
    /**
     * The media scan whose results fill ids.
     */
    public static MediaFileEngine engine;
    /**
     * Told of a new ids array after a rescan; set while a client is bound to the service.
     */
    public static IdsListener listener;

    /**
     * Receives the library's audio ids when a rescan has changed them.
     */
    public interface IdsListener {
        void onIdsChanged(long[] ids);
    }

    /**
     * Binds to the background music player.
     * 
     * @param context
     *            the context to bind with.
     * @param callback
     *            a callback that will be notified when the service is bound.
     */
    public static void bindToService(Context context, final ServiceConnection callback) {
        // Binding happens on a new thread, so this returns at once and service stays null until
        // the connection callback fires.
        Runnable task = new ServiceBindTask(context, callback);
        Thread taskThread = new Thread(task);
        taskThread.start();
    }

    public static void unbindFromService(Context context) {
        if (boundConnection != null) {
            try {
                context.unbindService(boundConnection);
            } catch (Exception ex) {
                Logger.log("MusicUtils", ex);
            }

            // Dropping the callback means any late connection event is no longer forwarded to the
            // caller's ServiceConnection.
            boundConnection.callback = null;
            boundConnection = null;
            service = null;
        }
    }

    
    
    
    public static Bitmap getArtwork(Context context, long songid, long albumid) {
        // A negative album id means there is no album. The method tries the per-song art path when
        // the song id is usable, and otherwise returns null.
        if (albumid < 0) {
            if (songid >= 0) {
                Bitmap bm = decodeAlbumArt(context, songid, -1);
                if (bm != null) {
                    return bm;
                }
            }
            return null;
        }
        ContentResolver res = context.getContentResolver();
        Uri uri = ContentUris.withAppendedId(albumArtUri, albumid);
        if (uri != null) {
            InputStream in = null;
            try {
                in = res.openInputStream(uri);
                // Decodes the provider's album art stream. The finally block closes the stream
                // whichever branch returns.
                return BitmapFactory.decodeStream(in, null, decodeOptions);
            } catch (FileNotFoundException ex) {
                // The album art thumbnail does not exist; decode the art directly instead.
                Bitmap bm = decodeAlbumArt(context, songid, albumid);
                if (bm != null) {
                    // getConfig returns null for pixel formats without a public Config. Copying to
                    // RGB_565 gives the caller a known format, and the copy is immutable because
                    // the second argument is false.
                    if (bm.getConfig() == null) {
                        bm = bm.copy(Bitmap.Config.RGB_565, false);
                    }
                }
                return bm;
            } catch (IllegalStateException ex) {

            } catch (OutOfMemoryError e) {
                
            } finally {
                try {
                    if (in != null) {
                        in.close();
                        in = null;
                    }
                } catch (IOException ex) {
                }
            }
        }
        // Reached when decoding threw IllegalStateException or OutOfMemoryError. Both are
        // swallowed, so callers only see null.
        return null;
    }
    
    private static Bitmap decodeAlbumArt(Context context, long songid, long albumid) {
        Bitmap bm = null;
        // getArtwork only calls this with songid >= 0 or albumid >= 0, so this check never throws
        // when called from there.
        if (albumid < 0 && songid < 0) {
            throw new IllegalArgumentException("Must specify an album or a song id");
        }
        try {
            if (albumid < 0) {
                // Reads the art through the song's own albumart sub-path. For example, song 42
                // gives .../audio/media/42/albumart.
                Uri uri = Uri.parse("content://media/external/audio/media/" + songid + "/albumart");
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                if (pfd != null) {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    bm = BitmapFactory.decodeFileDescriptor(fd);
                    pfd.close();
                }
            } else {
                
                Uri uri = ContentUris.withAppendedId(albumArtUri, albumid);
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                if (pfd != null) {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    bm = BitmapFactory.decodeFileDescriptor(fd);
                    pfd.close();
                }
            }
        } catch (FileNotFoundException ex) {

        } catch (IOException ex) {

        } catch (IllegalStateException ex) {

        }
        
        // Null when the file is missing, when the provider throws IllegalStateException, or when
        // decoding fails.
        return bm;
    }
    
    public static void openQueue(final long[] list, final int position, final boolean play) {
        // An empty list or an unbound service makes this call a silent no-op.
        if (list.length == 0 || service == null) {
            return;
        }
        try {
            // When the track at the requested position is already the current audio id, the list
            // is passed to enqueue instead of openQueue.
            if (service.getAudioId() == list[position]) {
                service.enqueue(list);
                // When play is true, playback starts right after the queue is handed over.
                if (play) {
                    service.play();
                }
            } else {
                // Clamps the start index into [0, length-1]. For example, position 7 with 5
                // entries becomes index 4.
                int playpos = position < 0 ? 0 : position;
                playpos = playpos > list.length - 1 ? list.length - 1 : playpos;
                service.openQueue(list, playpos);
                if (play) {
                    service.play();
                }
            }
        } catch (Exception ex) {
            // Any failure is logged and swallowed, so the caller gets no signal.
            Logger.log("MusicUtils", ex);
        }
    }
    
}
