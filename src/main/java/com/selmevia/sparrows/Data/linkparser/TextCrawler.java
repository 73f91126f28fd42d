/*
 * Fetches a linked page with OkHttp and pulls a preview out of its raw HTML using regular
 * expressions rather than a DOM parser. crawl resolves the address through findUrl, downloads the
 * page, and gathers meta tags into a map. It then picks the title, description, images and
 * canonical address from that map with fallbacks. attributes splits a tag into lowercased names,
 * resolve makes links absolute against the final page address, and decode replaces entities. The
 * only shared state is the static client and the compiled patterns, both of which can be used from
 * several threads at once.
 */
package com.selmevia.sparrows.Data.linkparser;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Builds link previews. makePreview calls onPre at once on the calling thread, reads the page on
 * a background thread, and calls onPos on the main thread with what it found.
 */
public class TextCrawler {

    /**
     * One client serves every preview, so connections are pooled. A connect or read that stalls
     * fails after 15 seconds, and crawl then returns the partial result.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * The lazy .*? with DOTALL stops at the first closing tag, even across line breaks. For
     * example, "<TITLE>\nHi\n</title>" yields "\nHi\n", which is later trimmed to "Hi".
     */
    private static final Pattern TITLE_PATTERN =
            Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern META_PATTERN = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern LINK_PATTERN = Pattern.compile("<link\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMG_PATTERN = Pattern.compile("<img\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * Captures the name, then a double-quoted, single-quoted or bare value in groups 2, 3 and 4.
     * An attribute without "=", such as async, is not captured.
     */
    private static final Pattern ATTRIBUTE_PATTERN =
            Pattern.compile("([\\w:-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))");
    /**
     * Only references that end with a semicolon match, for example &#38;, &#x26; and &amp;. A
     * reference without one is left alone.
     */
    private static final Pattern ENTITY_PATTERN = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);");

    /**
     * text is a link, or text holding one; the first http(s) address in it is read. isNull is
     * true when the page could not be read or gave no title, description or image.
     */
    public void makePreview(final LinkPreviewCallback callback, final String text) {
        // Runs before the thread starts, so the caller always sees onPre before onPos.
        callback.onPre();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each call gets its own thread, so concurrent previews run in parallel and their onPos
        // calls may arrive in any order.
        new Thread(() -> {
            SourceContent sourceContent = crawl(text);
            // Only the title, description and images count here, so a page that yields just a
            // canonical address is still reported as empty.
            boolean isNull = sourceContent.getTitle().isEmpty()
                    && sourceContent.getDescription().isEmpty()
                    && sourceContent.getImages().isEmpty();
            mainHandler.post(() -> callback.onPos(sourceContent, isNull));
        }).start();
    }

    private static SourceContent crawl(String text) {
        SourceContent sourceContent = new SourceContent();
        String address = findUrl(text);
        // Set first so that every early return still carries an address: the found URL, else the
        // trimmed text, else "" for null text.
        sourceContent.setCannonicalUrl(address != null ? address : (text != null ? text.trim() : ""));
        // HttpUrl.parse returns null for anything that is not an http or https URL, which ends the
        // crawl with only the address set.
        HttpUrl url = address != null ? HttpUrl.parse(address) : null;
        if (url == null)
            return sourceContent;

        String html;
        HttpUrl pageUrl;
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status gives the empty preview without reading the body.
            if (!response.isSuccessful() || body == null)
                return sourceContent;
            html = body.string();
            pageUrl = response.request().url();
        } catch (Exception e) {
            // Any network or read failure, a timeout included, also returns content with only the
            // address set.
            return sourceContent;
        }

        // Keys are the lowercased property or name values, and the first tag for a key wins, so a
        // later duplicate og:title is ignored.
        Map<String, String> metas = new HashMap<>();
        Matcher metaMatcher = META_PATTERN.matcher(html);
        while (metaMatcher.find()) {
            Map<String, String> attributes = attributes(metaMatcher.group());
            // property is preferred when a tag has both. A tag with neither, such as a charset
            // meta, gives a null key and is skipped.
            String key = attributes.containsKey("property") ? attributes.get("property") : attributes.get("name");
            String content = attributes.get("content");
            if (key != null && content != null && !metas.containsKey(key.toLowerCase()))
                metas.put(key.toLowerCase(), decode(content));
        }

        String title = metas.get("og:title");
        if (title == null || title.isEmpty()) {
            Matcher titleMatcher = TITLE_PATTERN.matcher(html);
            title = titleMatcher.find() ? decode(titleMatcher.group(1)) : "";
        }
        sourceContent.setTitle(title.trim());

        String description = metas.get("og:description");
        if (description == null || description.isEmpty())
            description = metas.get("description");
        sourceContent.setDescription(description != null ? description.trim() : "");

        List<String> images = sourceContent.getImages();
        // og:image is added first, so it becomes images.get(0) when present. An image named both
        // here and in an <img> tag appears only once, at the front.
        addImage(images, pageUrl, metas.get("og:image"));
        Matcher imgMatcher = IMG_PATTERN.matcher(html);
        while (imgMatcher.find())
            addImage(images, pageUrl, attributes(imgMatcher.group()).get("src"));

        String canonical = null;
        Matcher linkMatcher = LINK_PATTERN.matcher(html);
        // Stops at the first <link> whose rel equals "canonical", ignoring case. A combined value
        // such as "canonical alternate" does not match.
        while (canonical == null && linkMatcher.find()) {
            Map<String, String> attributes = attributes(linkMatcher.group());
            if ("canonical".equalsIgnoreCase(attributes.get("rel")))
                canonical = resolve(pageUrl, attributes.get("href"));
        }
        // Falls back to og:url and then to the final page address, so after a successful read the
        // canonical address is never null.
        if (canonical == null)
            canonical = resolve(pageUrl, metas.get("og:url"));
        sourceContent.setCannonicalUrl(canonical != null ? canonical : pageUrl.toString());
        return sourceContent;
    }

    /**
     * The first address SearchUrls finds in the text; a lone word without a scheme is taken as
     * an http address.
     */
    private static String findUrl(String text) {
        if (text == null)
            return null;
        String trimmed = text.trim();
        ArrayList<String> urls = SearchUrls.matches(trimmed, SearchUrls.FIRST);
        if (!urls.isEmpty())
            return urls.get(0);
        if (trimmed.isEmpty() || trimmed.contains(" "))
            return null;
        return "http://" + trimmed;
    }

    private static void addImage(List<String> images, HttpUrl pageUrl, String src) {
        String image = resolve(pageUrl, src);
        if (image != null && !images.contains(image))
            images.add(image);
    }

    private static String resolve(HttpUrl pageUrl, String link) {
        // A null or blank link gives null, which the callers treat as no link.
        if (link == null || link.trim().isEmpty())
            return null;
        // Entities are decoded first, so href="/a?x=1&amp;y=2" resolves to /a?x=1&y=2 on the
        // page's host. A link that HttpUrl cannot resolve gives null.
        HttpUrl resolved = pageUrl.resolve(decode(link.trim()));
        return resolved != null ? resolved.toString() : null;
    }

    private static Map<String, String> attributes(String tag) {
        Map<String, String> attributes = new HashMap<>();
        Matcher matcher = ATTRIBUTE_PATTERN.matcher(tag);
        while (matcher.find()) {
            String value = matcher.group(2) != null ? matcher.group(2)
                    : matcher.group(3) != null ? matcher.group(3) : matcher.group(4);
            // Names are lowercased so that lookups like "src" also match SRC. Values keep their
            // case, and a repeated attribute keeps its last value.
            attributes.put(matcher.group(1).toLowerCase(), value);
        }
        return attributes;
    }

    /**
     * Replaces character references and the common named entities; unknown names stay as they
     * are.
     */
    private static String decode(String text) {
        Matcher matcher = ENTITY_PATTERN.matcher(text);
        StringBuffer decoded = new StringBuffer();
        while (matcher.find()) {
            String entity = matcher.group(1);
            String replacement;
            try {
                // #x or #X means hex digits after the two-character prefix, and a plain # means
                // decimal. For example, &#x41; and &#65; both become "A".
                if (entity.startsWith("#x") || entity.startsWith("#X"))
                    replacement = new String(Character.toChars(Integer.parseInt(entity.substring(2), 16)));
                else if (entity.startsWith("#"))
                    replacement = new String(Character.toChars(Integer.parseInt(entity.substring(1))));
                else
                    replacement = namedEntity(entity, matcher.group());
            } catch (IllegalArgumentException e) {
                // NumberFormatException is an IllegalArgumentException, so this catches digit runs
                // too large for an int as well as code points that Character.toChars rejects. The
                // reference is then kept as written.
                replacement = matcher.group();
            }
            // quoteReplacement stops a $ or \ in the decoded text from being read as a group
            // reference.
            matcher.appendReplacement(decoded, Matcher.quoteReplacement(replacement));
        }
        // Copies the text after the last match. With no references at all, the input comes back
        // unchanged.
        matcher.appendTail(decoded);
        return decoded.toString();
    }

    private static String namedEntity(String name, String original) {
        // Names are case-sensitive, so &AMP; falls through to the default and stays as written.
        switch (name) {
            case "amp":
                return "&";
            case "lt":
                return "<";
            case "gt":
                return ">";
            case "quot":
                return "\"";
            case "apos":
                return "'";
            case "nbsp":
                return " ";
            default:
                return original;
        }
    }
}
