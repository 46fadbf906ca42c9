/*
 * Adapts an SLF4J logger to the AFFLogger contract by wrapping each log call in temporary entries
 * in SLF4J's per-thread MDC. Each logging method pushes the caller's context map and, when the
 * thread has none, the shared engine name. It then sets the operation and message code keys, calls
 * the wrapped logger, and removes those keys again so they do not carry over to later lines on the
 * same thread. Format-and-argument messages and the short-form overloads get a thread and tenant
 * prefix from enhanceLog. The context-map overloads taking a Throwable pass the format unchanged.
 * setEngineName sets one value that every instance reads.
 */
package com.tibco.aff.logclient;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.MDC;

public class AFFLoggerImpl implements AFFLogger {

	public static final String TENANT_ID = "TENANT_ID";
	public static final String NO_TENANT_ID = "N.A.";
	/**
	 * Shared by all instances. It stays null until setEngineName is called, and while it is null
	 * no engine name is added to the MDC.
	 */
	private static String engineName = null;
	/**
	 * Every log, level check and name call goes to this logger; this class adds only the MDC
	 * context and the message prefix.
	 */
	private Logger wrappedLogger;

	/**
	 * Protected, so instances come from AFFLoggerFactory, which wraps the SLF4J logger for the
	 * requested name.
	 */
	protected AFFLoggerImpl(Logger wrappedLogger) {
		this.wrappedLogger = wrappedLogger;
	}

	/**
	 * Logs at debug level that the "methodName" is being entered.
	 */
	public void enteringMethod(String methodName) {
		// The level check skips building MDC context when debug output is off. The method name
		// serves as both the operation key and the {} argument, so entering foo logs "Entering
		// Method foo" with operation=foo.
		if (isDebugEnabled())
			debug(null, methodName, null, "Entering Method {}", methodName);
	}

	/**
	 * Logs at debug level that the "methodName" is being exited.
	 */
	public void exitingMethod(String methodName) {
		if (isDebugEnabled())
			debug(null, methodName, null, "Exiting Method {}", methodName);
	}

	@Override
	public void trace(Map<String, String> additionalContextInfo,
			String methodName, String msgCode, String format, Object... args) {

		// The order matters: the context is pushed and the two fixed keys are set before the
		// wrapped call, because the backend reads the MDC when the event is logged. The removals
		// afterwards undo them.
		List<String> propsToBeClearedFromMDC = pushToMDC(additionalContextInfo);
		// A null method name or message code is recorded as NotSpecified rather than left out, so
		// each line from this overload carries both keys.
		MDC.put(OPERATION, (null == methodName ? NOT_SPECIFIED : methodName));
		MDC.put(MESSAGE_CODE, (null == msgCode ? NOT_SPECIFIED : msgCode));
		wrappedLogger.trace(enhanceLog(format), args);
		MDC.remove(OPERATION);
		MDC.remove(MESSAGE_CODE);
		clearMDC(propsToBeClearedFromMDC);
	}

	@Override
	public void trace(Map<String, String> additionalContextInfo,
			String methodName, String msgCode, String format, Throwable ex) {

		List<String> propsToBeClearedFromMDC = pushToMDC(additionalContextInfo);
		MDC.put(OPERATION, (null == methodName ? NOT_SPECIFIED : methodName));
		MDC.put(MESSAGE_CODE, (null == msgCode ? NOT_SPECIFIED : msgCode));
		// The Throwable overloads log the format as given, without the enhanceLog prefix, and
		// SLF4J appends the stack trace.
		wrappedLogger.trace(format, ex);
		MDC.remove(OPERATION);
		MDC.remove(MESSAGE_CODE);
		clearMDC(propsToBeClearedFromMDC);
	}

	@Override
	public void debug(Map<String, String> additionalContextInfo,
			String methodName, String msgCode, String format, Object... args) {

		List<String> propsToBeClearedFromMDC = pushToMDC(additionalContextInfo);
		MDC.put(OPERATION, (null == methodName ? NOT_SPECIFIED : methodName));
		MDC.put(MESSAGE_CODE, (null == msgCode ? NOT_SPECIFIED : msgCode));
		wrappedLogger.debug(enhanceLog(format), args);
		MDC.remove(OPERATION);
		MDC.remove(MESSAGE_CODE);
		clearMDC(propsToBeClearedFromMDC);
	}

	@Override
	public void debug(Map<String, String> additionalContextInfo,
			String methodName, String msgCode, String format, Throwable ex) {

		List<String> propsToBeClearedFromMDC = pushToMDC(additionalContextInfo);
		MDC.put(OPERATION, (null == methodName ? NOT_SPECIFIED : methodName));
		MDC.put(MESSAGE_CODE, (null == msgCode ? NOT_SPECIFIED : msgCode));
		wrappedLogger.debug(format, ex);
		MDC.remove(OPERATION);
		MDC.remove(MESSAGE_CODE);
		clearMDC(propsToBeClearedFromMDC);
	}

	@Override
	public void info(Map<String, String> additionalContextInfo,
			String methodName, String msgCode, String format, Object... args) {

		List<String> propsToBeClearedFromMDC = pushToMDC(additionalContextInfo);
		MDC.put(OPERATION, (null == methodName ? NOT_SPECIFIED : methodName));
		MDC.put(MESSAGE_CODE, (null == msgCode ? NOT_SPECIFIED : msgCode));
		wrappedLogger.info(enhanceLog(format), args);
		MDC.remove(OPERATION);
		MDC.remove(MESSAGE_CODE);
		clearMDC(propsToBeClearedFromMDC);
	}

	@Override
	public void info(Map<String, String> additionalContextInfo,
			String methodName, String msgCode, String format, Throwable ex) {

		List<String> propsToBeClearedFromMDC = pushToMDC(additionalContextInfo);
		MDC.put(OPERATION, (null == methodName ? NOT_SPECIFIED : methodName));
		MDC.put(MESSAGE_CODE, (null == msgCode ? NOT_SPECIFIED : msgCode));
		wrappedLogger.info(format, ex);
		MDC.remove(OPERATION);
		MDC.remove(MESSAGE_CODE);
		clearMDC(propsToBeClearedFromMDC);
	}

	@Override
	public void warn(Map<String, String> additionalContextInfo,
			String methodName, String msgCode, String format, Object... args) {

		List<String> propsToBeClearedFromMDC = pushToMDC(additionalContextInfo);
		MDC.put(OPERATION, (null == methodName ? NOT_SPECIFIED : methodName));
		MDC.put(MESSAGE_CODE, (null == msgCode ? NOT_SPECIFIED : msgCode));
		wrappedLogger.warn(enhanceLog(format), args);
		MDC.remove(OPERATION);
		MDC.remove(MESSAGE_CODE);
		clearMDC(propsToBeClearedFromMDC);
	}

	@Override
	public void warn(Map<String, String> additionalContextInfo,
			String methodName, String msgCode, String format, Throwable ex) {

		List<String> propsToBeClearedFromMDC = pushToMDC(additionalContextInfo);
		MDC.put(OPERATION, (null == methodName ? NOT_SPECIFIED : methodName));
		MDC.put(MESSAGE_CODE, (null == msgCode ? NOT_SPECIFIED : msgCode));
		wrappedLogger.warn(format, ex);
		MDC.remove(OPERATION);
		MDC.remove(MESSAGE_CODE);
		clearMDC(propsToBeClearedFromMDC);
	}

	@Override
	public void error(String format) {
		// The short forms push no context map, so only the engine name can be added. They record
		// the operation as the literal "Notspecified", not the NOT_SPECIFIED constant.
		List<String> propsToBeClearedFromMDC = pushToMDC(null);
		MDC.put(OPERATION, "Notspecified");
		MDC.put(MESSAGE_CODE, null);
		wrappedLogger.error(enhanceLog(format));
		MDC.remove(OPERATION);
		MDC.remove(MESSAGE_CODE);
		clearMDC(propsToBeClearedFromMDC);
	}

	@Override
	public void error(String format, Throwable ex) {
		List<String> propsToBeClearedFromMDC = pushToMDC(null);
		MDC.put(OPERATION, "Notspecified");
		MDC.put(MESSAGE_CODE, null);
		wrappedLogger.error(enhanceLog(format), ex);
		MDC.remove(OPERATION);
		MDC.remove(MESSAGE_CODE);
		clearMDC(propsToBeClearedFromMDC);
	}

	@Override
	public void info(String format) {
		List<String> propsToBeClearedFromMDC = pushToMDC(null);
		MDC.put(OPERATION, "Notspecified");
		MDC.put(MESSAGE_CODE, null);
		wrappedLogger.info(enhanceLog(format));
		MDC.remove(OPERATION);
		MDC.remove(MESSAGE_CODE);
		clearMDC(propsToBeClearedFromMDC);
	}

	@Override
	public void debug(String format) {
		List<String> propsToBeClearedFromMDC = pushToMDC(null);
		MDC.put(OPERATION, "Notspecified");
		MDC.put(MESSAGE_CODE, null);
		wrappedLogger.debug(enhanceLog(format));
		MDC.remove(OPERATION);
		MDC.remove(MESSAGE_CODE);
		clearMDC(propsToBeClearedFromMDC);
	}

	@Override
	public void debug(String format, Exception ex) {
		List<String> propsToBeClearedFromMDC = pushToMDC(null);
		MDC.put(OPERATION, "Notspecified");
		MDC.put(MESSAGE_CODE, null);
		wrappedLogger.debug(enhanceLog(format), ex);
		MDC.remove(OPERATION);
		MDC.remove(MESSAGE_CODE);
		clearMDC(propsToBeClearedFromMDC);
	}

	@Override
	public void error(Map<String, String> additionalContextInfo,
			String methodName, String msgCode, String format, Object... args) {

		List<String> propsToBeClearedFromMDC = pushToMDC(additionalContextInfo);
		MDC.put(OPERATION, (null == methodName ? NOT_SPECIFIED : methodName));
		MDC.put(MESSAGE_CODE, (null == msgCode ? NOT_SPECIFIED : msgCode));
		wrappedLogger.error(enhanceLog(format), args);
		MDC.remove(OPERATION);
		MDC.remove(MESSAGE_CODE);
		clearMDC(propsToBeClearedFromMDC);
	}

	@Override
	public void error(Map<String, String> additionalContextInfo,
			String methodName, String msgCode, String format, Throwable ex) {
		List<String> propsToBeClearedFromMDC = pushToMDC(additionalContextInfo);
		MDC.put(OPERATION, (null == methodName ? NOT_SPECIFIED : methodName));
		MDC.put(MESSAGE_CODE, (null == msgCode ? NOT_SPECIFIED : msgCode));
		wrappedLogger.error(format, ex);
		MDC.remove(OPERATION);
		MDC.remove(MESSAGE_CODE);
		clearMDC(propsToBeClearedFromMDC);
	}

	public String getName() {
		return wrappedLogger.getName();
	}

	public boolean isDebugEnabled() {
		return wrappedLogger.isDebugEnabled();
	}

	public boolean isErrorEnabled() {
		return wrappedLogger.isErrorEnabled();
	}

	public boolean isInfoEnabled() {
		return wrappedLogger.isInfoEnabled();
	}

	public boolean isTraceEnabled() {
		return wrappedLogger.isTraceEnabled();
	}

	public boolean isWarnEnabled() {
		return wrappedLogger.isWarnEnabled();
	}

	/**
	 * Builds the prefix from the current thread's id and any TENANT_ID in the MDC. For example,
	 * thread 17 with tenant t1 turns "Saved" into "[ThreadID:17] [Tenant ID:t1] Saved"; with no
	 * tenant it becomes "[ThreadID:17] Saved".
	 */
	private String enhanceLog(String log) {
		String tenantID = MDC.get(TENANT_ID);
		if (tenantID == null)
			return "[ThreadID:" + Thread.currentThread().getId() + "] " + log;
		else
			return "[ThreadID:" + Thread.currentThread().getId()
					+ "] [Tenant ID:" + tenantID + "] " + log;
	}

	/**
	 * Returns every key this call placed in the MDC, so that clearMDC can remove exactly those
	 * keys after the log line is written.
	 */
	private List<String> pushToMDC(Map<String, String> additionalContextInfo) {
		List<String> propsToBeClearedFromMDC = new ArrayList<String>();
		// The engine name is added only when the thread has none, so a value the caller set
		// earlier is neither overwritten nor listed for removal.
		if (null == MDC.get(ENGINE_NAME) && null != engineName) {
			MDC.put(ENGINE_NAME, engineName);
			propsToBeClearedFromMDC.add(ENGINE_NAME);
		}
		// A null map is allowed and means no extra context; only the engine name, if any, is
		// pushed.
		if (null == additionalContextInfo) {
			return propsToBeClearedFromMDC;
		}
		for (Map.Entry<String, String> entry : additionalContextInfo.entrySet()) {
			MDC.put(entry.getKey(), entry.getValue());
			// Each context key is listed for removal after the call, so entries from one log call
			// never outlive it.
			propsToBeClearedFromMDC.add(entry.getKey());
		}
		return propsToBeClearedFromMDC;
	}

	private void clearMDC(List<String> propsToBeClearedFromMDC) {
		// Guards against a null list, although pushToMDC always returns a list, which may be
		// empty.
		if (null == propsToBeClearedFromMDC) {
			return;
		}
		for (String key : propsToBeClearedFromMDC) {
			MDC.remove(key);
		}
	}

	/**
	 * Static: one call changes the engine name for every instance, and pushToMDC reads the new
	 * value on each later log call.
	 */
	public static void setEngineName(String engineName) {
		AFFLoggerImpl.engineName = engineName;
	}

	/**
	 * Renders the trace into memory through a PrintWriter, then returns it as text so a caller can
	 * embed it in a message.
	 */
	public String printStackTrace(Throwable t) 	{
		StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter, true);
        t.printStackTrace(printWriter);
        printWriter.flush();
        stringWriter.flush();
		return stringWriter.toString();
	}

}
