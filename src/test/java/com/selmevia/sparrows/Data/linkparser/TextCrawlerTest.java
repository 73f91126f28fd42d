/*
 * Feeds TextCrawler.makePreview a sentence with a StubServer page URL inside it and waits for the
 * callback's onPos, then checks the title, description, first image and canonical URL read from
 * that page.
 */
package com.selmevia.sparrows.Data.linkparser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The link preview reads a page served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class TextCrawlerTest {

    @Test
    public void previewReadsTitleDescriptionImageAndUrl() {
        StubServer.start();
        String page = "http://127.0.0.1:" + StubServer.HTTP_PORT + "/pages/city-marathon";
        // One-element arrays carry the callback's results out of the anonymous class to the
        // assertions.
        SourceContent[] got = new SourceContent[1];
        boolean[] empty = new boolean[1];
        new TextCrawler().makePreview(new LinkPreviewCallback() {
            @Override
            public void onPre() {
            }

            @Override
            public void onPos(SourceContent sourceContent, boolean isNull) {
                got[0] = sourceContent;
                empty[0] = isNull;
            }
        }, "Look at " + page + " today");
        assertTrue("no preview", Host.runUntil(15000, () -> got[0] != null));
        assertFalse(empty[0]);
        assertEquals("Sparrows: city marathon", got[0].getTitle());
        assertEquals("A page shared on Sparrows.", got[0].getDescription());
        // The image is expected as an absolute URL on the same loopback host and port.
        assertEquals("http://127.0.0.1:" + StubServer.HTTP_PORT + "/mediafiles-sparrows/default/link_preview.png", got[0].getImages().get(0));
        assertEquals(page, got[0].getCannonicalUrl());
    }
}
