/*
 * Carries one video's metadata between screens, as a Parcelable for intents and as a Serializable.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them, so the two
 * must always change together. Equality and hash code use only mediaId, filePath, alternatePath
 * and title. Two tracks that differ only in duration, bucket, source tag, date, note, enabled flag
 * or sort order therefore count as the same.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Track implements Parcelable, Serializable {
    public String alternatePath;
    public String title;
    public String duration = "";
    public String mediaId;
    public String bucketName;
    public String bucketId;
    public String sourceTag;
    public String filePath;
    public String dateAdded;
    /**
     * Travels through a Parcel as the int 1 for true and 0 for false.
     */
    private boolean enabled = true;
    private int sortOrder;
    public String note = "";

    /**
     * Android uses this to rebuild a Track from a Parcel. newArray returns an array whose slots
     * are all null.
     */
    public static final Creator<Track> CREATOR = new Creator() {

        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    public Track()
    {
    }

    /**
     * Each read must match the position of the same field in writeToParcel. Any int other than 1
     * for enabled comes back as false.
     */
    public Track(Parcel src)
    {
        this.mediaId = src.readString();
        this.title = src.readString();
        this.bucketId = src.readString();
        this.bucketName = src.readString();
        this.sourceTag = src.readString();
        this.duration = src.readString();
        this.alternatePath = src.readString();
        this.filePath = src.readString();
        this.enabled = (src.readInt() == 1);
        this.sortOrder = src.readInt();
        this.dateAdded = src.readString();
        this.note = src.readString();
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.mediaId);
        dest.writeString(this.title);
        dest.writeString(this.bucketId);
        dest.writeString(this.bucketName);
        dest.writeString(this.sourceTag);
        dest.writeString(this.duration);
        dest.writeString(this.alternatePath);
        dest.writeString(this.filePath);
        dest.writeInt(this.enabled ? 1 : 0);
        dest.writeInt(this.sortOrder);
        dest.writeString(dateAdded);
        // Concatenating with an empty string means a null note is written as the text "null", not
        // as a null string.
        dest.writeString(""+note);
    }

    /**
     * A null field equals only a null field in the other track. Any mismatch in the four compared
     * fields returns false at once.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        final Track other = (Track) obj;
        if (mediaId == null) {
            if (other.mediaId != null)
                return false;
        } else if (!mediaId.equals(other.mediaId))
            return false;
        if (filePath == null) {
            if (other.filePath != null)
                return false;
        } else if (!filePath.equals(other.filePath))
            return false;
        if (alternatePath == null) {
            if (other.alternatePath != null)
                return false;
        } else if (!alternatePath.equals(other.alternatePath))
            return false;
        if (title == null) {
            if (other.title != null)
                return false;
        } else if (!title.equals(other.title))
            return false;
        return true;
    }

    /**
     * Uses the same four fields as equals, so equal tracks always hash alike. With all four null,
     * the result is 1, then 31, 961, 29791 and finally 923521.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((mediaId == null) ? 0 : mediaId.hashCode());
        result = prime * result
                + ((filePath == null) ? 0 : filePath.hashCode());
        result = prime * result
                + ((alternatePath == null) ? 0 : alternatePath.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        return result;
    }
}
