package com.tibco.aff.logclient;

/**
 * Lighter logging facade without a context map or message code. Every call puts only OPERATION
 * into the MDC and removes it afterwards. Overloads without methodName log under NOT_SPECIFIED.
 * The methodName overloads do nothing when their level is disabled.
 */
public interface FOSLogger {
    /**
     * Aliases AFFLogger's key strings, so MDC entries and layouts match for both logger types.
     */
    public static final String COMPONENT = AFFLogger.COMPONENT;
    /**
     * Same MDC key as AFFLogger.OPERATION. It is set from methodName for each call, with
     * NOT_SPECIFIED used when methodName is null.
     */
    public static final String OPERATION = AFFLogger.OPERATION;
    /**
     * Same key as AFFLogger.MESSAGE_CODE. This logger removes it after each call but never sets
     * it.
     */
    public static final String MESSAGE_CODE = AFFLogger.MESSAGE_CODE;
    /**
     * Same value AFFLogger uses for a missing methodName.
     */
    public static final String NOT_SPECIFIED = AFFLogger.NOT_SPECIFIED;

    /**
     * Logs at debug level that the "methodName" is being entered.
     */
    void enteringMethod(String methodName);

    /**
     * Logs at debug level that the "methodName" is being exited.
     */
    void exitingMethod(String methodName);

    /**
     *
     * Log a message at the INFO level.
     *
     * @param format the format string
     */
    void info(String format);

    /**
     * Log a message at the INFO level including
     * the stack trace of the {@link Throwable} passed as parameter.
     *
     * @param format the format string
     * @param throwable the {@link Throwable} to log
     */
    void info(String format, Throwable throwable);

    /**
     *
     * Log a message at the INFO level according to the specified format
     * and arguments.
     *
     * @param methodName the name of the calling method
     * @param format the format string
     * @param args the arguments
     */
    void info(String methodName, String format, Object... args);

    /**
     * Log a message at the INFO level including
     * the stack trace of the {@link Throwable} passed as parameter.
     *
     * @param methodName the name of the calling method
     * @param format the format string
     * @param throwable the {@link Throwable} to log
     */
    void info(String methodName, String format, Throwable throwable);

    /**
     *
     * Log a message at the DEBUG level.
     *
     * @param format the format string
     */
    void debug(String format);

    /**
     * Log a message at the DEBUG level including
     * the stack trace of the {@link Exception} passed as parameter.
     *
     * @param format the format string
     * @param exception the {@link Exception} to log
     */
    void debug(String format, Exception exception);

    /**
     *
     * Log a message at the DEBUG level according to the specified format
     * and arguments.
     *
     * <p>Nothing is done when the logger is disabled for the DEBUG level. </p>
     *
     * @param methodName the name of the calling method
     * @param format the format string
     * @param args the arguments
     */
    void debug(String methodName, String format, Object... args);

    /**
     * Log a message at the DEBUG level including
     * the stack trace of the {@link Throwable} passed as parameter.
     *
     * @param methodName the name of the calling method
     * @param format the format string
     * @param throwable the {@link Throwable} to log
     */
    void debug(String methodName, String format, Throwable throwable);

    /**
     *
     * Log a message at the WARN level.
     *
     * @param format the format string
     */
    void warn(String format);

    /**
     * Log a message at the WARN level including
     * the stack trace of the {@link Throwable} passed as parameter.
     *
     * @param format the format string
     * @param throwable the {@link Throwable} to log
     */
    void warn(String format, Throwable throwable);

    /**
     *
     * Log a message at the WARN level according to the specified format
     * and arguments.
     *
     * <p>Nothing is done when the logger is disabled for the WARN level. </p>
     *
     * @param methodName the name of the calling method
     * @param format the format string
     * @param args the arguments
     */
    void warn(String methodName, String format, Object... args);

    /**
     * Log a message at the WARN level including
     * the stack trace of the {@link Throwable} passed as parameter.
     *
     * @param methodName the name of the calling method
     * @param format the format string
     * @param throwable the {@link Throwable} to log
     */
    void warn(String methodName, String format, Throwable throwable);

    /**
     *
     * Log a message at the ERROR level.
     *
     * @param format the format string
     */
    void error(String format);

    /**
     * Log a message at the ERROR level including
     * the stack trace of the {@link Throwable} passed as parameter.
     *
     * @param format the format string
     * @param throwable the {@link Throwable} to log
     */
    void error(String format, Throwable throwable);

    /**
     *
     * Log a message at the ERROR level according to the specified format
     * and arguments.
     *
     * <p>Nothing is done when the logger is disabled for the ERROR level. </p>
     *
     * @param methodName the name of the calling method
     * @param format the format string
     * @param args the arguments
     */
    void error(String methodName, String format, Object... args);

    /**
     * Log a message at the ERROR level including
     * the stack trace of the {@link Throwable} passed as parameter.
     *
     * @param methodName the name of the calling method
     * @param format the format string
     * @param throwable the {@link Throwable} to log
     */
    void error(String methodName, String format, Throwable throwable);

    /**
     *
     * Log a message at the TRACE level.
     *
     * @param format the format string
     */
    void trace(String format);

    /**
     * Log a message at the TRACE level including
     * the stack trace of the {@link Throwable} passed as parameter.
     *
     * @param format the format string
     * @param throwable the {@link Throwable} to log
     */
    void trace(String format, Throwable throwable);

    /**
     *
     * Log a message at the TRACE level according to the specified format
     * and arguments.
     *
     * <p>Nothing is done when the logger is disabled for the TRACE level. </p>
     *
     * @param methodName the name of the calling method
     * @param format the format string
     * @param args the arguments
     */
    void trace(String methodName, String format, Object... args);

    /**
     * Log a message at the TRACE level including
     * the stack trace of the {@link Throwable} passed as parameter.
     *
     * @param methodName the name of the calling method
     * @param format the format string
     * @param throwable the {@link Throwable} to log
     */
    void trace(String methodName, String format, Throwable throwable);

    /**
     * This method prints the stack trace of the given exception into a string
     */
    String printStackTrace(Throwable t);

}
