/*
 * Wraps an SLF4J logger for the FOSLogger contract with a lighter scheme than AFFLoggerImpl: there
 * is no context map, message code or engine name, only the operation key in SLF4J's per-thread
 * MDC. The one- and two-argument overloads forward to the three-argument forms with NotSpecified
 * as the method name. Those forms check the level first, set the operation, call the wrapped
 * logger, then remove the keys. Format-and-argument messages get the thread and tenant prefix from
 * enhanceLog, and Throwable messages are passed as given.
 */
package com.tibco.aff.logclient;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.slf4j.Logger;
import org.slf4j.MDC;

public class FOSLoggerImpl implements FOSLogger {

    public static final String TENANT_ID = "TENANT_ID";

    /**
     * Final and set once; every level check and log call goes to this logger.
     */
    private final Logger wrappedLogger;

    public FOSLoggerImpl(Logger wrappedLogger) {
        this.wrappedLogger = wrappedLogger;
    }

    @Override
    public void enteringMethod(String methodName) {
        // There is no level check here because the debug overload it calls does the check.
        // Entering foo logs "Entering Method foo" with operation=foo.
        debug(methodName, "Entering Method {}", methodName);
    }

    @Override
    public void exitingMethod(String methodName) {
        debug(methodName, "Exiting Method {}", methodName);
    }

    @Override
    public void info(String format) {
        // With no arguments this call resolves to info(String, String, Object...) with an empty
        // array, so the format still goes through enhanceLog.
        info(NOT_SPECIFIED, format);
    }

    @Override
    public void info(String format, Throwable throwable) {
        info(NOT_SPECIFIED, format, throwable);
    }

    @Override
    public void info(String methodName, String format, Object... args) {
        // Checking the level first means the MDC is not touched at all when INFO is off.
        if (isInfoEnabled()) {
            MDC.put(OPERATION, (null == methodName) ? NOT_SPECIFIED : methodName);
            wrappedLogger.info(enhanceLog(format), args);
            // OPERATION is removed right after the call so it does not carry over to later lines
            // on this thread. MESSAGE_CODE is cleared as well, so no message code stays on the
            // thread after this call.
            MDC.remove(OPERATION);
            MDC.remove(MESSAGE_CODE);
        }
    }

    @Override
    public void info(String methodName, String format, Throwable throwable) {
        if (isInfoEnabled()) {
            MDC.put(OPERATION, (null == methodName) ? NOT_SPECIFIED : methodName);
            // The Throwable forms skip enhanceLog, so these lines carry no thread or tenant
            // prefix; SLF4J appends the stack trace.
            wrappedLogger.info(format, throwable);
            MDC.remove(OPERATION);
            MDC.remove(MESSAGE_CODE);
        }
    }

    @Override
    public void debug(String format) {
        debug(NOT_SPECIFIED, format);
    }

    @Override
    public void debug(String format, Exception exception) {
        // Exception is more specific than Object..., so this call resolves to the Throwable
        // overload and the stack trace is logged rather than treated as a format argument.
        debug(NOT_SPECIFIED, format, exception);
    }

    @Override
    public void debug(String methodName, String format, Object... args) {
        if (isDebugEnabled()) {
            MDC.put(OPERATION, (null == methodName) ? NOT_SPECIFIED : methodName);
            wrappedLogger.debug(enhanceLog(format), args);
            MDC.remove(OPERATION);
            MDC.remove(MESSAGE_CODE);
        }
    }

    @Override
    public void debug(String methodName, String format, Throwable throwable) {
        if (isDebugEnabled()) {
            MDC.put(OPERATION, (null == methodName) ? NOT_SPECIFIED : methodName);
            wrappedLogger.debug(format, throwable);
            MDC.remove(OPERATION);
            MDC.remove(MESSAGE_CODE);
        }
    }

    @Override
    public void warn(String format) {
        warn(NOT_SPECIFIED, format);
    }

    @Override
    public void warn(String format, Throwable throwable) {
        warn(NOT_SPECIFIED, format, throwable);
    }

    @Override
    public void warn(String methodName, String format, Object... args) {
        if (isWarnEnabled()) {
            MDC.put(OPERATION, (null == methodName) ? NOT_SPECIFIED : methodName);
            wrappedLogger.warn(enhanceLog(format), args);
            MDC.remove(OPERATION);
            MDC.remove(MESSAGE_CODE);
        }
    }

    @Override
    public void warn(String methodName, String format, Throwable throwable) {
        if (isWarnEnabled()) {
            MDC.put(OPERATION, (null == methodName) ? NOT_SPECIFIED : methodName);
            wrappedLogger.warn(format, throwable);
            MDC.remove(OPERATION);
            MDC.remove(MESSAGE_CODE);
        }
    }

    @Override
    public void error(String format) {
        error(NOT_SPECIFIED, format);
    }

    @Override
    public void error(String format, Throwable throwable) {
        error(NOT_SPECIFIED, format, throwable);
    }

    @Override
    public void error(String methodName, String format, Object... args) {
        if (isErrorEnabled()) {
            MDC.put(OPERATION, (null == methodName) ? NOT_SPECIFIED : methodName);
            wrappedLogger.error(enhanceLog(format), args);
            MDC.remove(OPERATION);
            MDC.remove(MESSAGE_CODE);
        }
    }

    @Override
    public void error(String methodName, String format, Throwable throwable) {
        if (isErrorEnabled()) {
            MDC.put(OPERATION, (null == methodName) ? NOT_SPECIFIED : methodName);
            wrappedLogger.error(format, throwable);
            MDC.remove(OPERATION);
            MDC.remove(MESSAGE_CODE);
        }
    }

    @Override
    public void trace(String format) {
        trace(NOT_SPECIFIED, format);
    }

    @Override
    public void trace(String format, Throwable throwable) {
        trace(NOT_SPECIFIED, format, throwable);
    }

    @Override
    public void trace(String methodName, String format, Object... args) {
        if (isTraceEnabled()) {
            MDC.put(OPERATION, (null == methodName) ? NOT_SPECIFIED : methodName);
            wrappedLogger.trace(enhanceLog(format), args);
            MDC.remove(OPERATION);
            MDC.remove(MESSAGE_CODE);
        }
    }

    @Override
    public void trace(String methodName, String format, Throwable throwable) {
        if (isTraceEnabled()) {
            MDC.put(OPERATION, (null == methodName) ? NOT_SPECIFIED : methodName);
            wrappedLogger.trace(format, throwable);
            MDC.remove(OPERATION);
            MDC.remove(MESSAGE_CODE);
        }
    }

    /**
     * These are private because FOSLogger exposes no level checks; each logging method checks its
     * own level before touching the MDC.
     */
    private boolean isDebugEnabled() {
        return wrappedLogger.isDebugEnabled();
    }

    private boolean isErrorEnabled() {
        return wrappedLogger.isErrorEnabled();
    }

    private boolean isInfoEnabled() {
        return wrappedLogger.isInfoEnabled();
    }

    private boolean isTraceEnabled() {
        return wrappedLogger.isTraceEnabled();
    }

    private boolean isWarnEnabled() {
        return wrappedLogger.isWarnEnabled();
    }

    /**
     * Reads TENANT_ID from the MDC at log time. For example, on thread 17 with tenant t1, "Saved"
     * becomes "[ThreadID:17] [Tenant ID:t1] Saved"; with no tenant it becomes "[ThreadID:17]
     * Saved".
     */
    private String enhanceLog(String log) {
        String tenantID = MDC.get(TENANT_ID);
        if (tenantID == null)
            return "[ThreadID:" + Thread.currentThread().getId() + "] " + log;
        else
            return "[ThreadID:" + Thread.currentThread().getId() + "] [Tenant ID:" + tenantID + "] " + log;
    }

    /**
     * Prints the trace into an in-memory writer and returns it as text, so callers can put a stack
     * trace into an ordinary message.
     */
    @Override
    public String printStackTrace(Throwable t) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter, true);
        t.printStackTrace(writer);
        writer.flush();
        stringWriter.flush();
        return stringWriter.toString();
    }
}
