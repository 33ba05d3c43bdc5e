/*
 * Static entry point that owns two channels. The app channel persists to the "event" store and
 * uploads through AnalyseCenterReportHandler; the error channel persists to the "error" store and
 * uploads through ErrorReportHandler. Events are only stored when logged and are uploaded when
 * flush is called. The static initializer reads TTYCApplication.context, so that context must be
 * set before this class is first used.
 */
package com.evnonix.rose.log;

import android.content.Context;
import android.text.TextUtils;

import com.evnonix.rose.TTYCApplication;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.utils.exception.BaseException;
import com.evnonix.rose.utils.exception.ReportContent;
import com.evnonix.rose.utils.exception.ReportException;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Stack;

public final class EventLogger {
    private static EventChannel appChannel;
    private static EventChannel errorChannel;

    private static Stack<Object> pendingStack = new Stack<>();

    static {
        Context context = TTYCApplication.context;
        appChannel = new EventChannel();
        appChannel.setStore(new SharedPrefsEventStore(context, "event"));
        appChannel.setHandler(new AnalyseCenterReportHandler(context));
        errorChannel = new EventChannel();
        errorChannel.setStore(new SharedPrefsEventStore(context, "error"));
        errorChannel.setHandler(new ErrorReportHandler(context));
    }

    /**
     * Builds an event named after the page, with the source (or 无来源 when the source is empty) and
     * the user id. Entries of param are copied only when it is a HashMap; their keys are cast to
     * String and may overwrite the two fixed params.
     */
    public static void logPage(String pageName, String source, Object param) {
        Event event = new Event("页面[" + pageName + "]来源")
                .addParam("页面来源", TextUtils.isEmpty(source) ? "无来源" : source)
                .addParam("用户ID", AccountManager.getInstance().getUserId());
        if (param != null) {
            if (param instanceof HashMap) {
                for (Object key : ((HashMap) param).keySet()) {
                    event.addParam((String) key, ((HashMap) param).get(key));
                }
            }
        }
        log(event);
    }

    public static void log(Event event) {
        appChannel.log(event);
    }

    public static void logAppStart() {
        appChannel.log(new Event("APP启动"));
    }

    /**
     * 功能：解析异常注解
     *
     * @param ex 异常
     */
    public static void logException(BaseException ex) {
        if (ex == null) {
            return;
        }
        // Only exception classes that carry @ReportException are reported. The first public method
        // with @ReportContent, inherited ones included, supplies the content.
        Class<? extends Exception> aClass = ex.getClass();
        ReportException annotation = aClass.getAnnotation(ReportException.class);
        if (annotation == null) {
            return;
        }
        Method contentMethod = null;
        Method[] methods = aClass.getMethods();
        if (methods != null && methods.length != 0) {
            for (Method method : methods) {
                ReportContent content = method.getAnnotation(ReportContent.class);
                if (content != null) {
                    contentMethod = method;
                    break;
                }
            }
        }
        Object contentValue = null;
        // If no annotated method was found, invoke on null throws and is caught here, as is any
        // failure of the method itself, so the content falls back to an empty string.
        try {
            contentValue = contentMethod.invoke(ex);
        } catch (Exception ignore) {
        }
        Event event = new Event(annotation.code(), "", contentValue == null ? "" : contentValue.toString(), null);
        errorChannel.log(event);
    }

    public static void flush() {
        appChannel.flush();
        errorChannel.flush();
    }
}
