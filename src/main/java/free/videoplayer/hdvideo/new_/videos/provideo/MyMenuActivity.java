/*
 * Shows a small action menu for one video track passed in as "EXTRA_TRACK": view its folder, show
 * its properties, rename it, delete it, or add it to a playlist. onCreate reads the track and the
 * option flags, routes the buttons to the single onClick, and hides the folder button when the
 * track has no bucket name. onClick switches on the clicked view's id. Rename and delete confirm
 * in an AlertDialog, and properties are gathered as HTML from MediaMetadataRetriever and the file
 * itself. The playlist choice is made in PlaylistActivity, and its result returns through
 * onActivityResult under request code 20, which refreshes favorites and closes the menu.
 */
package free.videoplayer.hdvideo.new_.videos.provideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import free.videoplayer.hdvideo.new_.videos.provideo.Model.Track;
import free.videoplayer.hdvideo.new_.videos.provideo.app.MyApp;
import free.videoplayer.hdvideo.new_.videos.provideo.db.MediaDatabase;
import free.videoplayer.hdvideo.new_.videos.provideo.utils.FormatUtils;
import free.videoplayer.hdvideo.new_.videos.provideo.utils.ThumbnailCache;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyMenuActivity extends Activity implements View.OnClickListener {
    private boolean fromLastView;
    private boolean fromPlayer;
    private boolean isFavorite;
    String playlistName;
    private ImageView viewButton;
    private ImageView deleteButton;
    private ImageView infoButton;
    private ImageView renameButton;
    /**
     * The track the actions work on, taken from the launching intent in onCreate and read by the
     * cases of onClick.
     */
    private Track track;
    private String title;
    private ThumbnailCache thumbnailCache;

    @Override
    public void onClick(View view) {
        // Each case returns on its own. Ids that are not listed fall to default and do nothing.
        switch (view.getId()) {
            case R.id.move: {
                // Copied into a final local because the dialog and thread callbacks below capture
                // it.
                final Track track = this.track;
                // The rename dialog uses the folder_rename layout, pre-filled with the current
                // title.
                View inflate = LayoutInflater.from(this).inflate(R.layout.folder_rename, null);
                final EditText editText = (EditText) inflate.findViewById(R.id.edtName);
                // A null title makes length() throw. The empty catch swallows it, so the field
                // opens without its cursor placed.
                try {
                    editText.setText(track.title);
                    // Puts the cursor after the last character, for example at 4 for a title of
                    // "clip".
                    editText.setSelection(track.title.length());
                } catch (Exception e) {
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string._rename_);
                AlertDialog.Builder positive = builder.setPositiveButton(R.string.ok_, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // The name is trimmed, so a name made only of spaces counts as empty. The
                        // toast shows, the dialog closes as AlertDialog buttons do, and the menu
                        // stays open.
                        final String newName = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(newName)) {
                            Toast.makeText(MyMenuActivity.this, R.string._playlist_empy_, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The rename runs off the UI thread. The menu finishes at once without
                        // waiting, so no success or failure is shown.
                        new Thread(new Runnable() {
                            public final void run() {
                                MediaDatabase.renameTrack(MyMenuActivity.this.getApplicationContext(), track, newName);
                            }
                        }).start();
                        MyMenuActivity.this.finish();
                    }
                });
                positive.setNegativeButton(R.string.cancel_, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // Cancel closes only the rename dialog; the menu stays open.
                        dialogInterface.cancel();
                    }
                });
                builder.setView(inflate);
                builder.show();
                return;
            }
            case R.id.prop: {
                String trackTitle = this.track.title;
                String path = this.track.filePath;
                // With no file path, nothing is shown and the menu stays as it is.
                if (!TextUtils.isEmpty(path)) {
                    StringBuilder info = new StringBuilder();
                    // absolutePath is taken before any reading, so both the full dialog and the
                    // fallback dialog can show it.
                    File file = new File(path);
                    String absolutePath = file.getAbsolutePath();
                    // Starts as null so the finally block can tell whether a retriever was created
                    // and needs releasing.
                    MediaMetadataRetriever mediaMetadataRetriever = null;
                    try {
                        try {
                            mediaMetadataRetriever = new MediaMetadataRetriever();
                            // The stream only supplies a descriptor. The retriever allows it to be
                            // closed as soon as setDataSource returns, and the inner finally
                            // closes it on success or failure.
                            FileInputStream fileInputStream = new FileInputStream(file);
                            try {
                                // If the file can't be opened or isn't readable media, this throws
                                // and control jumps to the catch below, which builds a reduced
                                // dialog.
                                mediaMetadataRetriever.setDataSource(fileInputStream.getFD());
                            } finally {
                                fileInputStream.close();
                            }
                            // A missing value just leaves its line out.
                            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            if (!TextUtils.isEmpty(width)) {
                                // Each entry is a label from FormatUtils.boldString, then ": ",
                                // the value and "<br>". Html.fromHtml later turns the whole string
                                // into styled lines.
                                info.append(FormatUtils.boldString(this, R.string._width_));
                                info.append(": ");
                                info.append(width);
                                info.append("<br>");
                            }
                            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            if (!TextUtils.isEmpty(height)) {
                                info.append(FormatUtils.boldString(this, R.string._height_));
                                info.append(": ");
                                info.append(height);
                                info.append("<br>");
                            }
                            try {
                                // The duration is in milliseconds. It is divided down
                                // to whole seconds, so 125000 becomes 125. A null or unparsable
                                // value only skips this line.
                                int duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                info.append(FormatUtils.boldString(this, R.string._duration_));
                                info.append(": ");
                                info.append(FormatUtils.formatDuration(duration / 1000));
                                info.append("<br>");
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            try {
                                // file.length() gives 0 for a file that no longer exists, so a
                                // size line is still added.
                                String size = FormatUtils.formatSize(file.length());
                                info.append(FormatUtils.boldString(this, R.string._size_));
                                info.append(": ");
                                info.append(size);
                                info.append("<br>");
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            // The permission lines are answered with the localized yes or no
                            // strings.
                            String readable = file.canRead() ? getString(R.string.yes) : getString(R.string.no);
                            info.append(FormatUtils.boldString(this, R.string.readable));
                            info.append(": ");
                            info.append(readable);
                            info.append("<br>");
                            String writable = file.canWrite() ? getString(R.string.yes) : getString(R.string.no);
                            info.append(FormatUtils.boldString(this, R.string.writable));
                            info.append(": ");
                            info.append(writable);
                            info.append("<br>");
                            String executable = file.canExecute() ? getString(R.string.yes) : getString(R.string.no);
                            info.append(FormatUtils.boldString(this, R.string.executable));
                            info.append(": ");
                            info.append(executable);
                            info.append("<br>");
                            // The pattern gives the day, the short month name, a four-digit year
                            // and 24-hour time in brackets, in the device locale. A missing file
                            // reports 0, the epoch.
                            String lastModified = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault()).format(new Date(file.lastModified()));
                            info.append(FormatUtils.boldString(this, R.string._last_modified_));
                            info.append(": ");
                            info.append(lastModified);
                            info.append("<br>");
                            if (!TextUtils.isEmpty(absolutePath)) {
                                info.append(FormatUtils.boldString(this, R.string._location_));
                                info.append(": ");
                                info.append(absolutePath);
                                info.append("<br>");
                            }
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                            // String.valueOf turns a null title into the text "null" instead of
                            // failing.
                            dialogBuilder.setTitle(String.valueOf(trackTitle));
                            dialogBuilder.setMessage(Html.fromHtml(info.toString()));
                            // Closing this full dialog leaves the menu open behind it.
                            dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            // On the normal path only this dialog is shown. The catch builds its
                            // own dialog if anything above throws.
                            dialogBuilder.create().show();
                        } catch (Exception e) {
                            // Metadata could not be read: show the file's own properties only
                            e.printStackTrace();
                            // The fallback has no width, height or duration, only what File itself
                            // reports.
                            try {
                                String size = FormatUtils.formatSize(file.length());
                                info.append(FormatUtils.boldString(this, R.string._size_));
                                info.append(": ");
                                info.append(size);
                                info.append("<br>");
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            String readable = file.canRead() ? getString(R.string.yes) : getString(R.string.no);
                            info.append(FormatUtils.boldString(this, R.string.readable));
                            info.append(": ");
                            info.append(readable);
                            info.append("<br>");
                            String writable = file.canWrite() ? getString(R.string.yes) : getString(R.string.no);
                            info.append(FormatUtils.boldString(this, R.string.writable));
                            info.append(": ");
                            info.append(writable);
                            info.append("<br>");
                            String executable = file.canExecute() ? getString(R.string.yes) : getString(R.string.no);
                            info.append(FormatUtils.boldString(this, R.string.executable));
                            info.append(": ");
                            info.append(executable);
                            info.append("<br>");
                            String lastModified = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault()).format(new Date(file.lastModified()));
                            info.append(FormatUtils.boldString(this, R.string._last_modified_));
                            info.append(": ");
                            info.append(lastModified);
                            info.append("<br>");
                            if (!TextUtils.isEmpty(absolutePath)) {
                                info.append(FormatUtils.boldString(this, R.string._location_));
                                info.append(": ");
                                info.append(absolutePath);
                                info.append("<br>");
                            }
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                            dialogBuilder.setTitle(String.valueOf(trackTitle));
                            dialogBuilder.setMessage(Html.fromHtml(info.toString()));
                            dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Unlike the full dialog, closing this one also finishes the
                                    // menu.
                                    MyMenuActivity.this.finish();
                                }
                            });
                            dialogBuilder.create().show();
                        }
                    } finally {
                        // Runs on both paths, so the retriever is released whether or not metadata
                        // was read. A failure in release is only logged.
                        if (mediaMetadataRetriever != null) {
                            try {
                                mediaMetadataRetriever.release();
                                Log.i("mRetriever", "mRetriever release()");
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        } else {
                            Log.i("mRetriever", "mRetriever is null");
                        }
                    }
                }
                return;
            }
            case R.id.prop_delete: {
                // Delete asks for confirmation first; nothing is touched until the positive button
                // is pressed.
                String trackTitle = this.track.title;
                // path and mediaId are read before the dialog opens and kept final for its
                // callback.
                final String path = this.track.filePath;
                final String mediaId = this.track.mediaId;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The same prefix, with its trailing space, is the title and starts the message.
                // The message then ends with " ?" and the path on its own line.
                String prefix = getString(R.string._delete_) + " ";
                builder.setTitle(prefix);
                builder.setMessage(prefix + trackTitle + " ?\n" + path);
                builder.setPositiveButton(R.string.ok_, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // This work runs on the UI thread, inside the dialog's click callback.
                            Context context = MyMenuActivity.this;
                            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            File file;
                            boolean deleted;
                            // Deletion is chained: once the file is deleted, the MediaStore row and
                            // the app database entry go too. A file that is missing or can't be
                            // deleted leaves both records untouched.
                            if (!TextUtils.isEmpty(path) && (file = new File(path)).exists()) {
                                // File.delete returns false rather than throwing when the file
                                // can't be removed.
                                deleted = file.delete();
                            } else {
                                deleted = false;
                            }
                            if (deleted) {
                                // mediaId doubles as the MediaStore _id; a missing row leaves
                                // nothing to remove there.
                                context.getContentResolver().delete(uri, "_id=?", new String[]{mediaId});
                                MediaDatabase.deleteTrack(context, mediaId);
                            }
                            // Success closes the menu. Failure, and any exception caught below,
                            // shows a cannot-delete toast and keeps the menu open.
                            if (deleted) {
                                MyMenuActivity.this.finish();
                            } else {
                                Toast.makeText(MyMenuActivity.this, R.string.cannot_delete, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(MyMenuActivity.this, R.string.cannot_delete, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel_, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
                return;
            }
            case R.id.prop_playlist:
                // Request code 20 is the one onActivityResult checks. The track goes along as a
                // Parcelable.
                startActivityForResult(new Intent(this, PlaylistActivity.class).putExtra("EXTRA_TRACK", (Parcelable) this.track), 20);
                return;
            case R.id.prop_view: {
                // Builds a new Track for the folder. bucketName fills both mediaId and title,
                // which CatefactActivity uses for its fragment and its heading.
                Track folderTrack = new Track();
                folderTrack.mediaId = this.track.bucketName;
                folderTrack.title = this.track.bucketName;
                folderTrack.sourceTag = "studiovideo";
                startActivity(new Intent(this, CatefactActivity.class).putExtra("EXTRA_TRACK", (Parcelable) folderTrack));
                // The menu closes right after the folder screen is launched.
                finish();
                return;
            }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centers the dialog-style window vertically.
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        setContentView(R.layout.layout_dialog_property);
        this.thumbnailCache = MyApp.getInstance().thumbnailCache;
        Intent intent = getIntent();
        this.title = getString(R.string._property_);
        // Required: bucketName is read from it below, so a missing extra fails with a
        // NullPointerException.
        this.track = (Track) intent.getParcelableExtra("EXTRA_TRACK");
        this.isFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
        this.fromPlayer = intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);
        this.fromLastView = intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);
        this.playlistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");
        this.viewButton = (ImageView) findViewById(R.id.prop_view);
        this.infoButton = (ImageView) findViewById(R.id.prop);
        this.renameButton = (ImageView) findViewById(R.id.move);
        this.deleteButton = (ImageView) findViewById(R.id.prop_delete);
        if (!this.isFavorite) {
            MyApp.getInstance().trackTypes.containsKey(this.track.mediaId);
        }
        // The rename button is made visible in every case.
        this.renameButton.setVisibility(View.VISIBLE);
        this.viewButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.infoButton.setOnClickListener(this);
        this.renameButton.setOnClickListener(this);
        // The playlist button is wired directly and kept in no field.
        findViewById(R.id.prop_playlist).setOnClickListener(this);
        // The folder button shows only when the track has a bucket name to open.
        if (TextUtils.isEmpty(this.track.bucketName)) {
            this.viewButton.setVisibility(View.GONE);
        } else {
            this.viewButton.setVisibility(View.VISIBLE);
        }
        if (this.fromPlayer) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 20 returning RESULT_OK broadcasts the favorites refresh and
        // closes the menu.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            // An implicit broadcast that carries only the action string, with no extras.
            sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
            finish();
        }
    }
}
