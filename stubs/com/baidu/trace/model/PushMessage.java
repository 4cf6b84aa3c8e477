// Stand-in for Baidu Trace SDK com.baidu.trace.model.PushMessage (no pushes are sent).
package com.baidu.trace.model;

public class PushMessage {
}
