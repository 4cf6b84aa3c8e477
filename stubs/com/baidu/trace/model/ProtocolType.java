// Stand-in for Baidu Trace SDK com.baidu.trace.model.ProtocolType.
package com.baidu.trace.model;

public enum ProtocolType {
    HTTP
}
