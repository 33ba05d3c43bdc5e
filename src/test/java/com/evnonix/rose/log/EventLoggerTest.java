package com.evnonix.rose.log;

import com.evnonix.rose.ServerTest;
import com.evnonix.rose.utils.exception.BaseException;
import com.evnonix.rose.utils.exception.ReportContent;
import com.evnonix.rose.utils.exception.ReportException;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/**
 * EventLogger.flush uploads the app channel to /log and the error channel to /sys/report_error; each store is
 * cleared only after its own upload succeeded.
 */
public class EventLoggerTest extends ServerTest {
    /**
     * errors() finds uploads by this code, as "a":7001.
     */
    @ReportException(code = 7001)
    public static class ReportedException extends BaseException {
        public ReportedException(String message) {
            super(1, message);
        }

        /**
         * errors() matches the value returned here as the item's "c" field.
         */
        @ReportContent
        public String content() {
            return message;
        }
    }

    /**
     * EventLogger's channels outlive a Robolectric test but the main looper's queue does not: an upload a
     * previous test left running never reports back, and its handler would drop every later report.
     */
    @Before
    public void freeHandlers() throws Exception {
        for (EventReportHandler handler : handlers()) {
            if (handler.subscription != null) {
                handler.subscription.unsubscribe();
                // A null subscription marks the handler as idle; flush() waits for both to reach
                // null.
                handler.subscription = null;
            }
        }
    }

    @Test
    public void flushUploadsBothChannelsOnceAndClearsTheirStores() throws Exception {
        EventLogger.log(new Event("t4-event-1"));
        EventLogger.logException(new ReportedException("t4-error-1"));
        flush();
        assertEquals(1, events("t4-event-1"));
        assertEquals(1, errors("t4-error-1"));

        // Nothing new has been logged, so the counts stay at 1 only if both stores were cleared
        // after the first upload.
        flush();
        assertEquals(1, events("t4-event-1"));
        assertEquals(1, errors("t4-error-1"));
    }

    @Test
    public void uploadWithRefusedSignKeepsTheEventsForTheNextFlush() throws Exception {
        // The server refuses the next log upload, so the event must stay in the store.
        server.store().refuseNextLogs(1);
        EventLogger.log(new Event("t4-event-2"));
        flush();
        assertEquals(0, events("t4-event-2"));

        flush();
        assertEquals(1, events("t4-event-2"));
    }

    @Test
    public void eventLoggedDuringAnUploadIsKeptForTheNextFlush() throws Exception {
        EventLogger.log(new Event("t4-event-3"));
        EventLogger.flush();
        // Logged while the upload is running, so it is not part of that batch and must survive the
        // store being cleared.
        EventLogger.log(new Event("t4-event-4"));
        // This waits without calling flush() again, which would start a second upload that would
        // carry t4-event-4.
        await(() -> handlers()[0].subscription == null && handlers()[1].subscription == null);
        assertEquals(1, events("t4-event-3"));
        assertEquals(0, events("t4-event-4"));

        flush();
        assertEquals(1, events("t4-event-4"));
    }

    /** Flushes and waits until both uploads have reported back. */
    private static void flush() throws Exception {
        EventLogger.flush();
        await(() -> handlers()[0].subscription == null && handlers()[1].subscription == null);
    }

    private static EventReportHandler[] handlers() throws Exception {
        Field handler = EventChannel.class.getDeclaredField("handler");
        handler.setAccessible(true);
        // Index 0 is the app channel and index 1 is the error channel, in the order of the names
        // below.
        EventReportHandler[] handlers = new EventReportHandler[2];
        String[] channels = {"appChannel", "errorChannel"};
        for (int i = 0; i < 2; i++) {
            Field channel = EventLogger.class.getDeclaredField(channels[i]);
            channel.setAccessible(true);
            handlers[i] = (EventReportHandler) handler.get(channel.get(null));
        }
        return handlers;
    }

    private static int events(String name) {
        int n = 0;
        for (JsonObject record : server.events()) {
            if (name.equals(record.get("event").getAsString())) n++;
        }
        return n;
    }

    /** Error uploads holding an item {"a":7001,...,"c":content}. */
    private static int errors(String content) {
        int n = 0;
        for (JsonObject body : server.store().errors()) {
            String items = body.get("content").getAsString();
            if (items.contains("\"a\":7001") && items.contains("\"c\":\"" + content + "\"")) n++;
        }
        return n;
    }
}
