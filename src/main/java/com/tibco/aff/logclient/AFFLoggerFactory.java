package com.tibco.aff.logclient;

import org.slf4j.LoggerFactory;

/**
 * Static entry point for both logger types. Every call wraps SLF4J's logger for the given name in
 * a new wrapper instance.
 */
public class AFFLoggerFactory {

	/**
	 * Return an AFFLogger instance named after the given class.
	 * 
	 * @param clazz
	 *            The class whose name is used for the AFFLogger instance.
	 */
	public static AFFLogger getLogger(Class clazz) {
		// Uses the fully qualified class name. A null clazz throws NullPointerException here.
		return getLogger(clazz.getName());
	}

	/**
	 * Return an AFFLogger instance by name.
	 * 
	 * @param name
	 *            The name of the AFFLogger instance to return.
	 */
	public static AFFLogger getLogger(String name) {
		return new AFFLoggerImpl(LoggerFactory.getLogger(name));
	}

    /**
     * Return an FOSLogger instance named after the given class.
     *
     * @param clazz
     *            The class whose name is used for the FOSLogger instance.
     */
    public static FOSLogger getFosLogger(Class clazz) {
        return getFosLogger(clazz.getName());
    }

    /**
     * Return an FOSLogger instance by name.
     *
     * @param name
     *            The name of the FOSLogger instance to return.
     */
    public static FOSLogger getFosLogger(String name) {
        // FOSLogger shares the same underlying SLF4J logger names, so the same configuration
        // applies to both types.
        return new FOSLoggerImpl(LoggerFactory.getLogger(name));
    }

}
