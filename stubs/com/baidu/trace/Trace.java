// Stand-in for Baidu Trace SDK com.baidu.trace.Trace: the entity whose points are gathered.
package com.baidu.trace;

public class Trace {
    private final String entityName;

    /**
     * The service id is dropped here, whereas the Trace SDK's Trace keeps it.
     */
    public Trace(long serviceId, String entityName) {
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }
}
