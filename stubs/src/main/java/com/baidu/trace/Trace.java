// Stand-in for the Baidu trace SDK's Trace: the service and entity a trace is recorded under; the stand-in client records nothing.
package com.baidu.trace;

public class Trace {

    public Trace(long serviceId, String entityName, boolean isNeedObjectStorage) {
    }
}
