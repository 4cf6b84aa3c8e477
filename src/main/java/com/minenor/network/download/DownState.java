/*
 * Set by DownloadManager: START, DOWN while reading, then FINISH, ERROR or STOP.
 */
package com.minenor.network.download;

public enum DownState {
    START, DOWN, STOP, ERROR, FINISH
}
