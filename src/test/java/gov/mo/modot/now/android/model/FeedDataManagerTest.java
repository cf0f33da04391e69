/*
 * Tests FeedDataManager against a small Atom feed written to a temporary file and served through a
 * Loopback together with the standard forecast answer. FEED has three entries tagged "t": a, b one
 * second older than a once the offset is applied, and c, whose date does not parse. It also has
 * one "u" entry whose title contains an apostrophe. load() writes the feed, asks the shared
 * manager to load, asserts that data arrived and stops the loopback in finally.
 */
package gov.mo.modot.now.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gov.mo.modot.now.android.Loopback;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedDataManagerTest {

    private static final String FEED = "<feed xmlns=\"http://www.w3.org/2005/Atom\">"
            + entry("a", "t", "2014-03-05T10:20:30Z", "&lt;iframe src=\"https://youtube.com/embed/a_B-1\"&gt;")
            + entry("b", "t", "2014-03-05T04:20:29-06:00", "&lt;iframe src=\"https://vimeo.com/embed/1\"&gt;")
            + entry("c", "t", "March 5, 2014", "")
            + entry("Joe's d", "u", "2014-03-06T00:00:00Z", "")
            + "</feed>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final FeedDataManager manager = FeedDataManager.getInstance(RuntimeEnvironment.getApplication());

    private static String entry(String id, String tag, String updated, String content) {
        return "<entry><id>" + id + "</id><title>" + id + "</title><updated>" + updated + "</updated><category term=\"" + tag
                + "\"/><content type=\"html\">" + content + "</content></entry>";
    }

    private void load() throws Exception {
        Path feed = folder.newFile("feed.xml").toPath();
        Files.write(feed, FEED.getBytes(StandardCharsets.UTF_8));
        Loopback loopback = new Loopback(feed, Loopback.FORECAST);
        try {
            manager.loadData(null);
            assertTrue(Loopback.idleUntil(() -> manager.getData() != null));
        } finally {
            loopback.stop();
        }
    }

    @Test
    public void updatedEntryCountIncludesSinceAndSkipsOlderAndUnparsable() throws Exception {
        Date since = Date.from(Instant.parse("2014-03-05T10:20:30Z"));
        // Before any load there is no data, so the count is 0.
        assertEquals(0, manager.getUpdatedEntryCount("t", since));
        load();
        // since equals a's time exactly: a counts because the bound is inclusive, b is one second
        // earlier and c does not parse, giving 1.
        assertEquals(1, manager.getUpdatedEntryCount("t", since));
        // From the epoch, a and b both count, and c is still skipped, giving 2.
        assertEquals(2, manager.getUpdatedEntryCount("t", new Date(0)));
    }

    @Test
    public void embeddedYouTubeUrlTurnsEmbedIntoV() throws Exception {
        load();
        List<Entry> entries = manager.getEntries("t");
        // The youtube.com embed path is rewritten to /v/. The Vimeo iframe in b gives null.
        assertEquals("https://youtube.com/v/a_B-1", entries.get(0).getEmbeddedYouTubeURL());
        assertNull(entries.get(1).getEmbeddedYouTubeURL());
    }

    @Test
    public void containsMatchesTitleWithApostrophe() throws Exception {
        load();
        assertTrue(manager.getEntries("u").get(0).contains("Joe's"));
    }
}
