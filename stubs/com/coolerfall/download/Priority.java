// Stand-in for the unserved coolerfall Android-Http-Download-Manager: a request's priority; waiting
// requests start in priority order.
package com.coolerfall.download;

public enum Priority {
    NORMAL, HIGH
}
