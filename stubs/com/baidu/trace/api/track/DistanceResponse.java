// Stand-in for Baidu Trace SDK com.baidu.trace.api.track.DistanceResponse: the answer type of a distance query, which
// the app's OnTrackListener overrides name and never asks for.
package com.baidu.trace.api.track;

public class DistanceResponse {
}
