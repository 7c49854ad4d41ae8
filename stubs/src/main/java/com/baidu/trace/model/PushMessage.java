// Stand-in for the Baidu trace SDK's PushMessage: a message the trace service pushes to OnTraceListener.
package com.baidu.trace.model;

public class PushMessage {
}
