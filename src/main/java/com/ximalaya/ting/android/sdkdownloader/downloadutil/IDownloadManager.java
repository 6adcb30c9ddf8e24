/*
 * Declares the contract of a track download manager. Callers can query download state per track,
 * per album or for everything. They can start, pause, resume, cancel and clear downloads one at a
 * time, in batches, by album or all at once. They can also list downloaded tracks and albums,
 * change the save location and get total disk usage as text. Most batch, album and all-track
 * operations take an IDoSomethingProgress callback named timeoutProgress.
 */
package com.ximalaya.ting.android.sdkdownloader.downloadutil;

import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.exception.AddDownloadException;
import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbum;
import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbumHaveTracks;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IDownloadManager {

    /**
     * Values 1 to 5 for the precision argument of getHumanReadableDownloadOccupation, whose
     * parameter carries the DownloadSizePrecision marker below.
     */
    int G = 1;
    int KB = 2;
    int MB = 3;
    int B = 4;
    int Auto = 5;

    /**
     * Member-less annotation placed on the precision parameter to show that it takes one of the
     * constants above.
     */
    @interface DownloadSizePrecision {
    }

    void setAddDownloadProgressListener(IDoSomethingProgress addDownloadProgressListener);

    Track getDownloadInfo(long trackId, boolean update);

    void setHttpConfig(Config httpConfig);

    DownloadState getSingleTrackDownloadStatus(long trackId);

    boolean albumHaveDownloadingTrack(long albumId);

    Map<Long, DownloadState> getTracksInAlbumDownloadStatus(long albumId);

    Map<Long, DownloadState> getAllDownloadStatus();

    Map<Long, DownloadState> batchGetTracksDownloadStatus(List<Long> trackIds);

    /**
     * The flag-less overloads of downloadTracks and downloadSingleTrack omit
     * forceDownloadIfPlayFileFormat and leave its value to the implementation; failures to add a
     * download reach the caller as AddDownloadException through the progress callback.
     */
    void downloadTracks(List<Long> trackIds, boolean forceDownloadIfPlayFileFormat, IDoSomethingProgress<AddDownloadException> progress);

    void downloadTracks(List<Long> trackIds, IDoSomethingProgress<AddDownloadException> progress);

    void downloadSingleTrack(long trackId, boolean forceDownloadIfPlayFileFormat, IDoSomethingProgress<AddDownloadException> progress);

    void downloadSingleTrack(long trackId, IDoSomethingProgress<AddDownloadException> progress);

    void resumeDownloadSingleTrack(long trackId);

    void pauseDownloadSingleTrack(long trackId);

    void cancelDownloadSingleTrack(long trackId);

    void clearDownloadedTrack(long trackId);

    void cancelAllDownloads(IDoSomethingProgress timeoutProgress);

    void pauseAllDownloads(IDoSomethingProgress timeoutProgress);

    void resumeAllDownloads(IDoSomethingProgress timeoutProgress);

    void batchResumeDownloadTracks(List<Long> trackIds, IDoSomethingProgress timeoutProgress);

    void batchPauseDownloadTracks(Collection<Long> trackIds, IDoSomethingProgress timeoutProgress);

    void batchCancelDownloadTracks(List<Long> trackIds, IDoSomethingProgress timeoutProgress);

    void batchClearDownloadedTracks(List<Long> trackIds, IDoSomethingProgress timeoutProgress);

    void clearAllDownloadedTracks(IDoSomethingProgress timeoutProgress);



    void resumeDownloadTracksInAlbum(long albumId, IDoSomethingProgress timeoutProgress);



    void pauseDownloadTracksInAlbum(long albumId, IDoSomethingProgress timeoutProgress);

    void clearDownloadedAlbum(long albumId, IDoSomethingProgress timeoutProgress);

    void cancelDownloadTracksInAlbum(long albumId, IDoSomethingProgress timeoutProgress);

    /**
     * The same filterOut flag is taken by the count, track, album and album-grouped listing
     * methods below.
     */
    int getDownloadTrackCount(boolean filterOut);

    List<Track> getDownloadTracks(boolean filterOut);//过滤非下载完成的状态

    List<Track> getDownloadTrackInAlbum(long albumId, boolean filterOut);

    List<XmDownloadAlbum> getDownloadAlbums(boolean filterOut);

    List<XmDownloadAlbumHaveTracks> getDownloadListByAlbum(boolean filterOut);

    void release();

    boolean haveDowningTask();

    void changeSavePath(String savePath);

    /**
     * Unlike changeSavePath, this variant also reports a file transfer through
     * ITransferFileProgress.
     */
    void changeSavePathAndTransfer(String savePath,ITransferFileProgress onTransferFileProgress);

    /**
     * The map goes from track id to the position wanted for that downloaded track.
     */
    void swapDownloadedPosition(Map<Long, Integer> trackIdsSortedMap, IDoSomethingProgress timeoutProgress);

    String getHumanReadableDownloadOccupation(@DownloadSizePrecision int precision);
}
