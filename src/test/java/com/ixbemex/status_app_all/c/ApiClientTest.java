// Test of ApiClient against the stand-in server: a synchronous StatusApi call returns what the server holds.
// Robolectric, because ApiClient.getInstance() needs the main Looper (a null looper off Android).
package com.ixbemex.status_app_all.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixbemex.status_app_all.model.Category;
import com.ixbemex.status_app_all.server.StatusServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/**
 * Each test starts its own server, and ApiClient is pointed at that server's URL before any call
 * is made.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private StatusServer server;

    @Before
    public void startServer() {
        server = StatusServer.start();
        ApiClient.setBaseUrl(server.url());
    }

    @After
    public void stopServer() {
        // Stops the server after every test, so the next test's startServer() gets a new one.
        server.stop();
    }

    @Test
    public void getCategoriesReturnsTheSeededCategories() throws Exception {
        // execute() runs the call synchronously on the test thread, so no looper idling or waiting
        // is needed before the response is read.
        Response<List<Category>> response = ApiClient.getInstance().create(StatusApi.class).getCategories().execute();

        assertTrue(response.isSuccessful());
        List<Category> categories = response.body();
        assertEquals(3, categories.size());
        assertEquals(1, categories.get(0).getId());
        assertEquals("Love", categories.get(0).getTitle());
        assertEquals("Motivation", categories.get(2).getTitle());
        // The image URL is built from the server's own address: with a base URL ending in /api/,
        // category 1's image sits under /media/ on the same host.
        assertEquals(server.url().replace("/api/", "/media/category-1.png"), categories.get(0).getImage());
    }
}
