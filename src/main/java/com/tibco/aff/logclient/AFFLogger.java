package com.tibco.aff.logclient;

import java.util.Map;

/**
 * Logging facade whose implementation puts context into the SLF4J MDC only for the duration of one
 * call. The keys are the string values below, so log layouts must refer to those strings, not to
 * the constant names. Each call sets OPERATION and MESSAGE_CODE and removes them again before
 * returning, so they never carry over into the next log statement on the thread.
 */
public interface AFFLogger {
    /**
     * MDC key a caller can supply through additionalContextInfo. Every entry of that map is copied
     * into the MDC under the caller's key and removed after the call.
     */
    public static final String BUSINESS_TRANSACTION_ID = "businessTransactionId";
    /**
     * MDC key a caller can supply through additionalContextInfo, copied into the MDC for one call
     * only.
     */
    public static final String ORDER_REF              = "orderRef";
    /**
     * MDC key a caller can supply through additionalContextInfo. FOSLogger aliases this value, so
     * both logger types share the same key.
     */
    public static final String COMPONENT              = "component";
    /**
     * MDC key a caller can supply through additionalContextInfo, copied into the MDC for one call
     * only.
     */
    public static final String SERVICE                = "service";
    /**
     * Set from the methodName argument on every call and removed afterwards. When methodName is
     * null, NOT_SPECIFIED is stored instead, so the key is always present while the message is
     * written.
     */
    public static final String OPERATION              = "operation";
    /**
     * The stored key is "msgCode", which differs from the constant name. It is set from the
     * msgCode argument, and a null msgCode becomes NOT_SPECIFIED.
     */
    public static final String MESSAGE_CODE           = "msgCode";
    /**
     * Filled from the value given to AFFLoggerImpl.setEngineName, but only when the thread has not
     * already set this key itself. A value the thread set is left untouched and is not removed.
     */
    public static final String ENGINE_NAME            = "engineName";

    /**
     * Stands in for a null methodName or msgCode, so a layout that prints these keys never shows
     * an empty slot on the context-carrying overloads.
     */
    public static final String NOT_SPECIFIED          = "NotSpecified";

    /**
     * Logs at debug level that the "methodName" is being entered.
     * 
     * @param methodName
     */
    public void enteringMethod(String methodName);

    /**
     * Logs at debug level that the "methodName" is being exited.
     * 
     * @param methodName
     */
    public void exitingMethod(String methodName);

    /**
     * 
     * Log a message at the TRACE level according to the specified format and arguments.
     * 
     * @param additionalContextInfo
     * @param methodName
     * @param msgCode
     * @param format
     * @param args
     */
    public void trace(Map<String, String> additionalContextInfo, String methodName, String msgCode, String format, Object... args); 

    /**
     * 
     * Log a message at the TRACE level including the stack trace of the {@link Throwable} passed as parameter.
     * 
     * @param additionalContextInfo
     * @param methodName
     * @param msgCode
     * @param format
     * @param throwable
     */
    public void trace(Map<String, String> additionalContextInfo, String methodName, String msgCode, String format, Throwable throwable);

    /**
     * 
     * Log a message at the DEBUG level according to the specified format and arguments.
     * 
     * @param additionalContextInfo
     * @param methodName
     * @param msgCode
     * @param format
     * @param args
     */
    public void debug(Map<String, String> additionalContextInfo, String methodName, String msgCode, String format, Object... args);

    /**
     * 
     * Log a message at the DEBUG level including the stack trace of the {@link Throwable} passed as parameter.
     * 
     * @param additionalContextInfo
     * @param methodName
     * @param msgCode
     * @param format
     * @param throwable
     */
    public void debug(Map<String, String> additionalContextInfo, String methodName, String msgCode, String format, Throwable throwable);

    /**
     * 
     * Log a message at the INFO level according to the specified format and arguments.
     * 
     * @param additionalContextInfo
     * @param methodName
     * @param msgCode
     * @param format
     * @param args
     */
    public void info(Map<String, String> additionalContextInfo, String methodName, String msgCode, String format, Object... args);

    /**
     * 
     * Log a message at the INFO level including the stack trace of the {@link Throwable} passed as parameter.
     * 
     * @param additionalContextInfo
     * @param methodName
     * @param msgCode
     * @param format
     * @param throwable
     */
    public void info(Map<String, String> additionalContextInfo, String methodName, String msgCode, String format, Throwable throwable);

    /**
     * 
     * Log a message at the WARN level according to the specified format and arguments.
     * 
     * @param additionalContextInfo
     * @param methodName
     * @param msgCode
     * @param format
     * @param args
     */
    public void warn(Map<String, String> additionalContextInfo, String methodName, String msgCode, String format, Object... args); 

    /**
     * 
     * Log a message at the WARN level including the stack trace of the {@link Throwable} passed as parameter.
     * 
     * @param additionalContextInfo
     * @param methodName
     * @param msgCode
     * @param format
     * @param throwable
     */
    public void warn(Map<String, String> additionalContextInfo, String methodName, String msgCode, String format, Throwable throwable);

    /**
     * 
     * Log a message at the ERROR level according to the specified format and arguments.
     * 
     * @param additionalContextInfo
     * @param methodName
     * @param msgCode
     * @param format
     * @param args
     */
    public void error(Map<String, String> additionalContextInfo, String methodName, String msgCode, String format, Object... args);

    /**
     * 
     * Log a message at the ERROR level including the stack trace of the {@link Throwable} passed as parameter.
     * 
     * @param additionalContextInfo
     * @param methodName
     * @param msgCode
     * @param format
     * @param throwable
     */
    public void error(Map<String, String> additionalContextInfo, String methodName, String msgCode, String format, Throwable throwable);

    /**
     * Return the name of this Logger instance.
     * @return name of this logger instance
     */
    public String getName();

    /**
     * Is the logger instance enabled for the DEBUG level?
     * 
     * @return True if this Logger is enabled for the DEBUG level,
     * false otherwise.
     */
    public boolean isDebugEnabled();

    /**
     * Is the logger instance enabled for the ERROR level?
     *
     * @return True if this Logger is enabled for the ERROR level,
     * false otherwise.
     */
    public boolean isErrorEnabled();

    /**
     * Is the logger instance enabled for the INFO level?
     * 
     * @return True if this Logger is enabled for the INFO level,
     * false otherwise.
     */
    public boolean isInfoEnabled();

    /**
     * Is the logger instance enabled for the TRACE level?
     *
     * @return True if this Logger is enabled for the TRACE level,
     * false otherwise.
     */
    public boolean isTraceEnabled();

    /**
     * Is the logger instance enabled for the WARN level?
     * 
     * @return True if this Logger is enabled for the WARN level,
     * false otherwise.
     */
    public boolean isWarnEnabled();

    
    /**
     * 
     * Log a message at the ERROR level.
     * 
     * @param format the message string to be logged
     */
    public void error(String format);
    
    /**
     * 
     * Log a message at the INFO level.
     * 
     * @param format the message string to be logged
     */
    public void info(String format);
    
    /**
     * 
     * Log a message at the DEBUG level.
     * 
     * @param format the message string to be logged
     */
    public void debug(String format);
    
    /**
     * 
     * Log a message at the DEBUG level including 
     * the stack trace of the {@link Exception} <code>e</code> passed as parameter.
     * 
     * @param format
     * @param e
     */
    public void debug(String format, Exception e);
    
    /**
     * 
     * Log a message at the ERROR level including 
     * the stack trace of the {@link Throwable} passed as parameter.
     * 
     * @param format
     * @param throwable
     */
    public void error(String format, Throwable throwable);
    
    /**
     * 
     * Returns the stack trace of the given throwable as a string.
     * 
     * @param t the throwable whose stack trace is printed
     */
   public String printStackTrace(Throwable t) ;
}
