/*
 * Checks the loggers that AFFLoggerFactory hands out against logback. Events from the logback
 * logger that shares the test class's name are routed into an in-memory list appender. Each test
 * then inspects the level, formatted message, throwable and MDC snapshot of each captured event,
 * and the MDC left on the thread afterwards. JUnit builds a new instance per test, and capture()
 * runs first to reset the backing logger. reset() runs after each test to clear the thread MDC and
 * the static engine name, so no test sees another's context.
 */
package com.tibco.aff.logclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

/**
 * Every job through AFFLoggerFactory, as a caller gets its loggers, with logback as the binding.
 */
class LoggersTest {

	private static final String NAME = LoggersTest.class.getName();
	private static final Map<String, String> CONTEXT = Map.of(AFFLogger.ORDER_REF, "o-1", AFFLogger.SERVICE, "billing");
	/**
	 * Expected MDC for a context call: the caller's map plus the operation and message code passed
	 * as arguments ("m", "C1").
	 */
	private static final Map<String, String> CONTEXT_IN_CALL = Map.of(AFFLogger.ORDER_REF, "o-1", AFFLogger.SERVICE, "billing",
			AFFLogger.OPERATION, "m", AFFLogger.MESSAGE_CODE, "C1");

	/**
	 * Assertions read events only after the logger call has returned, and by then the logger has
	 * removed its per-call MDC keys, so each event's map must be copied inside append.
	 */
	private final ListAppender<ILoggingEvent> appender = new ListAppender<ILoggingEvent>() {
		@Override
		protected void append(ILoggingEvent event) {
			// Freezes the MDC as it stands while the message is written.
			event.prepareForDeferredProcessing();
			super.append(event);
		}
	};
	/**
	 * Same name as the loggers under test, so their events reach this logback logger; the cast
	 * exposes setLevel and appender control.
	 */
	private final Logger backing = (Logger) LoggerFactory.getLogger(NAME);
	/**
	 * Assumes each test runs on the thread that constructs the instance; every message without a
	 * throwable is expected to start with this prefix.
	 */
	private final String prefix = "[ThreadID:" + Thread.currentThread().getId() + "] ";
	private final AFFLogger logger = AFFLoggerFactory.getLogger(NAME);
	private final FOSLogger fosLogger = AFFLoggerFactory.getFosLogger(NAME);
	/**
	 * Carries a cause so the stack-trace check can look for its "Caused by" line.
	 */
	private final Exception failure = new IllegalStateException("outer", new IOException("inner"));

	@BeforeEach
	void capture() {
		// Leaves this appender as the only sink; turning additivity off keeps events away from
		// ancestor appenders, and TRACE lets every level through.
		backing.detachAndStopAllAppenders();
		backing.setAdditive(false);
		backing.setLevel(Level.TRACE);
		// A ListAppender that has not been started drops events.
		appender.start();
		backing.addAppender(appender);
	}

	@AfterEach
	void reset() {
		MDC.clear();
		// The engine name is static and shared by every AFF logger, so a value left here would
		// appear in later tests.
		AFFLoggerImpl.setEngineName(null);
	}

	private List<ILoggingEvent> events() {
		return appender.list;
	}

	private ILoggingEvent last() {
		// Throws if nothing was logged, which fails the test.
		return events().get(events().size() - 1);
	}

	private static Map<String, String> mdc() {
		Map<String, String> copy = MDC.getCopyOfContextMap();
		// The MDC copy can be null when the context is empty, so it is mapped to an empty map that
		// equals Map.of().
		return copy == null ? Map.of() : copy;
	}

	private void assertLevels(Level... levels) {
		// Compares in order, so the call sequence must match the level list.
		assertEquals(List.of(levels), events().stream().map(ILoggingEvent::getLevel).toList());
	}

	@Test
	void affContextOverloadsFormatArgumentsBehindThreadPrefixAndHoldContextForOneCall() {
		logger.trace(CONTEXT, "m", "C1", "order {} of {}", 1, 2);
		logger.debug(CONTEXT, "m", "C1", "order {} of {}", 1, 2);
		logger.info(CONTEXT, "m", "C1", "order {} of {}", 1, 2);
		logger.warn(CONTEXT, "m", "C1", "order {} of {}", 1, 2);
		logger.error(CONTEXT, "m", "C1", "order {} of {}", 1, 2);
		assertLevels(Level.TRACE, Level.DEBUG, Level.INFO, Level.WARN, Level.ERROR);
		for (ILoggingEvent event : events()) {
			assertEquals(prefix + "order 1 of 2", event.getFormattedMessage());
			assertEquals(CONTEXT_IN_CALL, event.getMDCPropertyMap());
		}
		// The context was present only for the duration of each call.
		assertEquals(Map.of(), mdc());

		// With null context, operation and code, the event carries only NOT_SPECIFIED for the
		// operation and message code.
		logger.info(null, null, null, "no names");
		assertEquals(Map.of(AFFLogger.OPERATION, AFFLogger.NOT_SPECIFIED, AFFLogger.MESSAGE_CODE, AFFLogger.NOT_SPECIFIED),
				last().getMDCPropertyMap());
		assertEquals(Map.of(), mdc());
	}

	@Test
	void affThrowableOverloadsAttachTheThrowableWithoutThreadPrefix() {
		logger.trace(CONTEXT, "m", "C1", "failed", failure);
		logger.debug(CONTEXT, "m", "C1", "failed", failure);
		logger.info(CONTEXT, "m", "C1", "failed", failure);
		logger.warn(CONTEXT, "m", "C1", "failed", failure);
		logger.error(CONTEXT, "m", "C1", "failed", failure);
		assertLevels(Level.TRACE, Level.DEBUG, Level.INFO, Level.WARN, Level.ERROR);
		for (ILoggingEvent event : events()) {
			// Throwable overloads format without the thread prefix.
			assertEquals("failed", event.getFormattedMessage());
			assertEquals("outer", event.getThrowableProxy().getMessage());
			assertEquals(CONTEXT_IN_CALL, event.getMDCPropertyMap());
		}
		assertEquals(Map.of(), mdc());
	}

	@Test
	void affPlainOverloadsPrefixTheThreadAndLogUnderTheirOwnOperation() {
		logger.info("plain");
		logger.debug("plain");
		logger.error("plain");
		logger.debug("plain", failure);
		logger.error("plain", failure);
		assertLevels(Level.INFO, Level.DEBUG, Level.ERROR, Level.DEBUG, Level.ERROR);
		for (ILoggingEvent event : events()) {
			assertEquals(prefix + "plain", event.getFormattedMessage());
			assertEquals("Notspecified", event.getMDCPropertyMap().get(AFFLogger.OPERATION));
		}
		// Indices 3 and 4 are the two calls that passed the throwable.
		assertEquals("outer", events().get(3).getThrowableProxy().getMessage());
		assertEquals("outer", events().get(4).getThrowableProxy().getMessage());
		assertNull(MDC.get(AFFLogger.OPERATION));
	}

	@Test
	void bothTypesShowTheTenantAfterTheThreadPrefixAndLeaveIt() {
		MDC.put(AFFLoggerImpl.TENANT_ID, "acme");
		logger.info(null, "m", null, "hello");
		fosLogger.info("m", "hello");
		for (ILoggingEvent event : events()) {
			assertEquals(prefix + "[Tenant ID:acme] hello", event.getFormattedMessage());
		}
		// A tenant that the caller put in the MDC stays there after logging.
		assertEquals(Map.of(FOSLoggerImpl.TENANT_ID, "acme"), mdc());
	}

	@Test
	void engineNameFillsEachAffCallUnlessTheThreadHasItsOwn() {
		AFFLoggerImpl.setEngineName("engine-1");
		logger.info(CONTEXT, "m", "C1", "with context");
		logger.error("plain");
		for (ILoggingEvent event : events()) {
			// Applies both to the context overload and to the plain overload.
			assertEquals("engine-1", event.getMDCPropertyMap().get(AFFLogger.ENGINE_NAME));
		}
		assertNull(MDC.get(AFFLogger.ENGINE_NAME));

		// A thread's own engine name takes precedence over the static one and survives the call.
		MDC.put(AFFLogger.ENGINE_NAME, "own");
		logger.info(CONTEXT, "m", "C1", "with context");
		assertEquals("own", last().getMDCPropertyMap().get(AFFLogger.ENGINE_NAME));
		assertEquals(Map.of(AFFLogger.ENGINE_NAME, "own"), mdc());
	}

	@Test
	void enteringAndExitingLogAtDebugOnlyWhenDebugIsOn() {
		logger.enteringMethod("m");
		logger.exitingMethod("m");
		fosLogger.enteringMethod("m");
		fosLogger.exitingMethod("m");
		assertLevels(Level.DEBUG, Level.DEBUG, Level.DEBUG, Level.DEBUG);
		for (int i = 0; i < 4; i++) {
			ILoggingEvent event = events().get(i);
			// Even indices are the entering calls, e.g. i = 2 is fosLogger.enteringMethod.
			assertEquals(prefix + (i % 2 == 0 ? "Entering" : "Exiting") + " Method m", event.getFormattedMessage());
			assertEquals("m", event.getMDCPropertyMap().get(AFFLogger.OPERATION));
		}

		// With DEBUG disabled, none of these four calls adds an event, so the count stays 4.
		backing.setLevel(Level.INFO);
		logger.enteringMethod("m");
		logger.exitingMethod("m");
		fosLogger.enteringMethod("m");
		fosLogger.exitingMethod("m");
		assertEquals(4, events().size());
	}

	@Test
	void fosMethodNameOverloadsLogOnlyWhenTheLevelIsOnAndClearOperationAndMessageCode() {
		Runnable logAtEachLevel = () -> {
			fosLogger.trace("m", "x {}", 1);
			fosLogger.debug("m", "x {}", 1);
			fosLogger.info("m", "x {}", 1);
			fosLogger.warn("m", "x {}", 1);
			fosLogger.error("m", "x {}", 1);
		};
		MDC.put(FOSLogger.MESSAGE_CODE, "C1");
		backing.setLevel(Level.OFF);
		logAtEachLevel.run();
		assertTrue(events().isEmpty());
		// When the level is off, nothing is logged and a message code the caller put in the MDC
		// remains.
		assertEquals(Map.of(FOSLogger.MESSAGE_CODE, "C1"), mdc());

		backing.setLevel(Level.TRACE);
		logAtEachLevel.run();
		assertLevels(Level.TRACE, Level.DEBUG, Level.INFO, Level.WARN, Level.ERROR);
		for (ILoggingEvent event : events()) {
			assertEquals(prefix + "x 1", event.getFormattedMessage());
			assertEquals("m", event.getMDCPropertyMap().get(FOSLogger.OPERATION));
		}
		// Once logging happens, the operation and the caller's message code "C1" are both removed.
		assertEquals(Map.of(), mdc());
	}

	@Test
	void fosOverloadsWithoutMethodNameLogUnderNotSpecifiedAndThrowablesCarryNoPrefix() {
		fosLogger.trace("x");
		fosLogger.debug("x");
		fosLogger.info("x");
		fosLogger.warn("x");
		fosLogger.error("x");
		for (ILoggingEvent event : events()) {
			assertEquals(prefix + "x", event.getFormattedMessage());
			// Without a method name, only the operation key is set, to NOT_SPECIFIED.
			assertEquals(Map.of(FOSLogger.OPERATION, FOSLogger.NOT_SPECIFIED), event.getMDCPropertyMap());
		}
		// Emptied so that the indices below count from the throwable calls.
		events().clear();

		fosLogger.trace("failed", failure);
		fosLogger.debug("failed", failure);
		fosLogger.info("failed", failure);
		fosLogger.warn("failed", failure);
		fosLogger.error("failed", failure);
		fosLogger.trace("m", "failed", failure);
		fosLogger.debug("m", "failed", failure);
		fosLogger.info("m", "failed", failure);
		fosLogger.warn("m", "failed", failure);
		fosLogger.error("m", "failed", failure);
		assertLevels(Level.TRACE, Level.DEBUG, Level.INFO, Level.WARN, Level.ERROR,
				Level.TRACE, Level.DEBUG, Level.INFO, Level.WARN, Level.ERROR);
		for (ILoggingEvent event : events()) {
			assertEquals("failed", event.getFormattedMessage());
			assertEquals("outer", event.getThrowableProxy().getMessage());
		}
		// Index 0 is the first call without a method name; the last event is the last call with
		// "m".
		assertEquals(FOSLogger.NOT_SPECIFIED, events().get(0).getMDCPropertyMap().get(FOSLogger.OPERATION));
		assertEquals("m", last().getMDCPropertyMap().get(FOSLogger.OPERATION));
		assertEquals(Map.of(), mdc());
	}

	@Test
	void factoryNamesLoggersAfterClassOrNameAndPrintStackTraceKeepsTheCause() {
		assertEquals(NAME, AFFLoggerFactory.getLogger(LoggersTest.class).getName());
		assertEquals("by.name", AFFLoggerFactory.getLogger("by.name").getName());
		AFFLoggerFactory.getFosLogger(LoggersTest.class).info("from class");
		assertEquals(NAME, last().getLoggerName());
		// Sends the "by.name" logger to the same appender so its event can be checked; additivity
		// is turned off as for the backing logger.
		Logger byName = (Logger) LoggerFactory.getLogger("by.name");
		byName.setAdditive(false);
		byName.addAppender(appender);
		AFFLoggerFactory.getFosLogger("by.name").info("from name");
		assertEquals("by.name", last().getLoggerName());

		// Both logger types return the throwable's header line followed by its cause chain.
		for (String trace : List.of(logger.printStackTrace(failure), fosLogger.printStackTrace(failure))) {
			assertTrue(trace.startsWith("java.lang.IllegalStateException: outer"), trace);
			assertTrue(trace.contains("Caused by: java.io.IOException: inner"), trace);
		}
	}
}
