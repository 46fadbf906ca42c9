/*
 * Shows the caller's side of both logger types. It sets the static engine name and a thread
 * tenant, then logs method entry, a formatted info with context, an error with a chained
 * throwable, and method exit. FOS calls follow, one with a method name and one without. Last, it
 * prints the stack-trace string and the MDC that remains on the thread.
 */
package com.tibco.aff.logclient.example;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.MDC;

import com.tibco.aff.logclient.AFFLogger;
import com.tibco.aff.logclient.AFFLoggerFactory;
import com.tibco.aff.logclient.AFFLoggerImpl;
import com.tibco.aff.logclient.FOSLogger;

/**
 * The README's example: a caller's part only, with logback-test.xml as the binding's layout.
 */
public class Example {

	public static void main(String[] args) {
		AFFLoggerImpl.setEngineName("order-engine");
		MDC.put(AFFLoggerImpl.TENANT_ID, "acme");

		AFFLogger logger = AFFLoggerFactory.getLogger(Example.class);
		Map<String, String> context = new LinkedHashMap<String, String>();
		context.put(AFFLogger.BUSINESS_TRANSACTION_ID, "tx-1001");
		context.put(AFFLogger.ORDER_REF, "order-7");
		logger.enteringMethod("placeOrder");
		logger.info(context, "placeOrder", "ORD-100", "Placed order {} with {} items", "order-7", 3);
		Exception failure = new IllegalStateException("stock check failed", new IOException("connection reset"));
		logger.error(context, "placeOrder", "ORD-500", "Order could not be placed", failure);
		logger.exitingMethod("placeOrder");

		FOSLogger fosLogger = AFFLoggerFactory.getFosLogger(Example.class);
		fosLogger.info("shipOrder", "Shipping order {}", "order-7");
		fosLogger.warn("Shipping is slow today");

		System.out.println(logger.printStackTrace(failure));
		// Per the tests, the calls remove their per-call keys but keep the tenant put at the
		// start.
		System.out.println("MDC after the calls: " + MDC.getCopyOfContextMap());
	}
}
