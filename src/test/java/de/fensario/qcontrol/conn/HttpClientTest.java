/*
 * Checks that failing requests give their connections back: three fetches answered with 500 run on
 * a worker thread and must all return within ten seconds.
 */
package de.fensario.qcontrol.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.fensario.qcontrol.AppTestBase;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The client that every request of the app goes through. */
public class HttpClientTest extends AppTestBase {

	@Test
	public void serverErrorsLeaveTheConnectionsFree() throws Exception {
		answerAll(500, "failed");
		HttpClient client = HttpClient.getInstance(false);
		// Bitwise | runs all three fetches, so a connection kept by a failed one would block the
		// next until the get below times out.
		Future<Boolean> fetched = Executors.newSingleThreadExecutor().submit(() -> client.fetchPageContent(UrlStore.GO4Q_EVENTS)
				| client.fetchPageContent(UrlStore.GO4Q_EVENTS) | client.fetchPageContent(UrlStore.GO4Q_EVENTS));
		assertFalse(fetched.get(10, TimeUnit.SECONDS));
		assertEquals("500 - Internal Server Error", client.getErrorText());
	}
}
