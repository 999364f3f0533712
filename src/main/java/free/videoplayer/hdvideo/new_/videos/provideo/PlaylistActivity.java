/*
 * Lets the user pick a playlist for the Track passed in the EXTRA_TRACK extra. Playlist names load
 * from MyProvider.PLAYLISTS_URI through loader 12345 into a SimpleCursorAdapter. A row tap
 * (through PlaylistItemClickListener) or the default button calls addTrackToPlaylist, which writes
 * on a background thread, shows a toast on the handler thread and finishes. The new-playlist image
 * starts MakeMyPlaylistActivity with request code 3340. A title it returns is created as a
 * playlist off the main thread, and on success the loader restarts so the list shows the new
 * entry.
 */
package free.videoplayer.hdvideo.new_.videos.provideo;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import free.videoplayer.hdvideo.new_.videos.provideo.Model.Track;
import free.videoplayer.hdvideo.new_.videos.provideo.db.MediaDatabase;
import free.videoplayer.hdvideo.new_.videos.provideo.db.MyProvider;

public class PlaylistActivity extends Activity implements
        LoaderManager.LoaderCallbacks, View.OnClickListener {
    private ListView listView;
    private ImageView addImage;
    /**
     * Taken from the intent in onCreate and read later by the worker thread and by both toasts.
     */
    private Track track;
    protected PlaylistAdapter playlistAdapter;
    /**
     * Built while the activity is constructed on the main thread, so runnables posted to it run
     * there, where toasts, setResult and finish belong.
     */
    private Handler handler = new Handler();

    protected final class PlaylistAdapter extends SimpleCursorAdapter {
        public PlaylistAdapter(Context context, String[] columns, int[] views) {
            // Starts with a null cursor; rows appear once onLoadFinished swaps one in, with
            // playlist_name mapped to R.id.title.
            super(context, R.layout.playlist_item, null, columns, views, 0);
            LayoutInflater.from(context).inflate(R.layout.playlist_item, null);
        }

        public final void bindView(View view, Context context, Cursor cursor) {
            super.bindView(view, context, cursor);
        }
    }

    /**
     * The database write runs on a new thread so it does not block the UI, and its boolean result
     * is posted back through handler. The activity finishes whether or not the add worked. The
     * default button passes an empty name here unchanged.
     */
    final void addTrackToPlaylist(final String playlistName) {
        final Context applicationContext = getApplicationContext();
        new Thread(new Runnable() {
            public final void run() {
                final boolean added = MediaDatabase.addTrackToPlaylist(applicationContext, track, playlistName);
                handler.post(new Runnable() {
                    public final void run() {
                        if (added) {
                            Toast.makeText(PlaylistActivity.this, PlaylistActivity.this.track.title + " " + PlaylistActivity.this.getResources().getString(R.string.added_to_playlist), Toast.LENGTH_SHORT).show();
                            // The caller sees success only on this branch.
                            PlaylistActivity.this.setResult(RESULT_OK);
                        } else {
                            Toast.makeText(PlaylistActivity.this, PlaylistActivity.this.track.title + " " + PlaylistActivity.this.getResources().getString(R.string.not_added_to_playlist), Toast.LENGTH_SHORT).show();
                        }
                        PlaylistActivity.this.finish();
                    }
                });
            }
        }).start();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 3340 is the request code used when opening MakeMyPlaylistActivity; other requests and
        // cancelled results are ignored. The new name arrives in EXTRA_ALBUM_TITLE.
        if (resultCode == RESULT_OK && requestCode == 3340) {
            final Context applicationContext = getApplicationContext();
            final String stringExtra = intent.getStringExtra("EXTRA_ALBUM_TITLE");
            final Context context = this;
            new Thread(new Runnable() {
                public final void run() {
                    final boolean created = MediaDatabase.createPlaylist(applicationContext, stringExtra);
                    handler.post(new Runnable() {
                        public final void run() {
                            if (created) {
                                // Restarting loader 12345 re-queries the playlists so the new one
                                // shows; a false result from createPlaylist shows the
                                // playlist_exists message instead.
                                PlaylistActivity.this.getLoaderManager().restartLoader(12345, null, PlaylistActivity.this);
                            } else {
                                Toast.makeText(context, R.string.playlist_exists, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                return;
            case R.id.default_playlist:
                // Adds the track under an empty playlist name.
                addTrackToPlaylist("");
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle bundle) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        this.track = (Track) getIntent().getParcelableExtra("EXTRA_TRACK");
        if (this.track == null) {
            finish();
        }
        setContentView(R.layout.activity_playlist);
        this.listView = (ListView) findViewById(R.id.playlist_list);
        this.addImage = (ImageView) findViewById(R.id.new_playlist);
        this.addImage.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(PlaylistActivity.this, MakeMyPlaylistActivity.class);
                PlaylistActivity.this.startActivityForResult(intent, 3340);
            }
        });
        Button closeButton = (Button) findViewById(R.id.close);
        Button defaultPlaylistButton = (Button) findViewById(R.id.default_playlist);
        closeButton.setOnClickListener(this);
        defaultPlaylistButton.setOnClickListener(this);
        String[] columns = new String[]{"playlist_name"};
        int[] views = new int[]{R.id.title};
        this.playlistAdapter = new PlaylistAdapter(this, columns, views);
        this.listView.setAdapter(this.playlistAdapter);
        this.listView.setOnItemClickListener(new PlaylistItemClickListener(this));
        // Id 12345 must match the one restarted in onActivityResult, or the restart would create a
        // separate loader.
        getLoaderManager().initLoader(12345, null, this);
    }

    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Reads every row and column of MyProvider.PLAYLISTS_URI, with no selection and no sort
        // order.
        return new CursorLoader(this, MyProvider.PLAYLISTS_URI, null, null, null, null);
    }

    public void onLoadFinished(Loader loader, Object obj) {
        Cursor cursor = (Cursor) obj;
        // A null cursor is ignored, so the list already shown stays in place.
        if (this.playlistAdapter != null && cursor != null) {
            this.playlistAdapter.swapCursor(cursor);
        }
    }

    /**
     * Drops the adapter's cursor when the loader resets, so the adapter stops reading a cursor the
     * loader is releasing.
     */
    public void onLoaderReset(Loader loader) {
        if (this.playlistAdapter != null) {
            this.playlistAdapter.swapCursor(null);
        }
    }
}
