// Stand-in for Baidu Trace SDK com.baidu.trace.api.entity.LocRequest (a real-time location query; no options used).
package com.baidu.trace.api.entity;

public class LocRequest {
}
