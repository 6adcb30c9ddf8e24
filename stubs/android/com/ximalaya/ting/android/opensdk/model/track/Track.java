/* Stand-in for the Ximalaya open SDK, written from the app's calls (xmly package and IDownloadManager): one audio track of the backend's audio/tracks answer. */
package com.ximalaya.ting.android.opensdk.model.track;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * Carries only the seven fields of the backend's audio/tracks answer and parcels just those, in
 * the same order the Parcel constructor reads them back; the SDK's Track holds many more fields.
 */
public class Track extends PlayableModel implements Parcelable {
    @SerializedName("track_title")
    private String trackTitle;
    @SerializedName("track_intro")
    private String trackIntro;
    @SerializedName("cover_url_middle")
    private String coverUrlMiddle;
    @SerializedName("cover_url_large")
    private String coverUrlLarge;
    /** seconds */
    @SerializedName("duration")
    private int duration;
    @SerializedName("play_url")
    private String playUrl;

    public Track() {
    }

    protected Track(Parcel in) {
        dataId = in.readLong();
        trackTitle = in.readString();
        trackIntro = in.readString();
        coverUrlMiddle = in.readString();
        coverUrlLarge = in.readString();
        duration = in.readInt();
        playUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dataId);
        dest.writeString(trackTitle);
        dest.writeString(trackIntro);
        dest.writeString(coverUrlMiddle);
        dest.writeString(coverUrlLarge);
        dest.writeInt(duration);
        dest.writeString(playUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    public String getTrackTitle() {
        return trackTitle;
    }

    public String getTrackIntro() {
        return trackIntro;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    /** length in seconds */
    public int getDuration() {
        return duration;
    }

    /** the audio the player streams */
    public String getPlayUrl() {
        return playUrl;
    }
}
