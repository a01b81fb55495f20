// Stand-in for Tencent IM SDK's TIMLogLevel: the log levels; the app only reads DEBUG.ordinal() as a default setting.
package com.tencent.imsdk;

public enum TIMLogLevel {
    OFF, ERROR, WARN, INFO, DEBUG
}
