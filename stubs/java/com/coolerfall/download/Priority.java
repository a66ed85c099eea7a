// Stand-in for the download manager library's priority enum: a request takes
// it and discards it; the stand-in runs requests in the order they are enqueued.
package com.coolerfall.download;

public enum Priority {
    HIGH
}
