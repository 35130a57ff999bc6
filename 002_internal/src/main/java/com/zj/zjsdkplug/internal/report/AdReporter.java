package com.zj.zjsdkplug.internal.report;

import com.zj.zjsdkplug.internal.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the plug-in's ad events (event 4: a platform's load error) for a request or slot. The
 * ZJ SDK's report server is not part of the plug-in, so the events stay in memory and the log.
 */
public class AdReporter {
    public static final List<String> events = new ArrayList<>();

    public static void report(Object source, int event, int code, String msg) {
        String line = event + "|" + code + "|" + msg + "|" + source;
        synchronized (events) {
            events.add(line);
        }
        Logger.info("report", line);
    }
}
