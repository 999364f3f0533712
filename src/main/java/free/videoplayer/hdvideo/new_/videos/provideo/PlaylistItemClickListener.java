/*
 * Turns a tap on a playlist row into PlaylistActivity.addTrackToPlaylist, reading the
 * playlist_name column from the cursor the adapter returns for that position; a null item is
 * ignored.
 */
package free.videoplayer.hdvideo.new_.videos.provideo;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

final class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    final PlaylistActivity playlistActivity;

    PlaylistItemClickListener(PlaylistActivity playlistActivity) {
        this.playlistActivity = playlistActivity;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Cursor cursor = (Cursor) adapterView.getItemAtPosition(i);
        if (cursor != null) {
            this.playlistActivity.addTrackToPlaylist(cursor.getString(cursor.getColumnIndex("playlist_name")));
        }
    }
}
