/*
 * Marker type for download progress states; Queued, Running, Failed and Done implement it.
 */
package party.blanket.mofu.download;

public interface DownloadState {}
