/*
 * Tests the DXML parser round trip. A small element tree is encoded with generateDxXml and
 * captured from the listener. It is then fed back through addChunkData, once whole and once in
 * three pieces, and each decoded tree is compared as a string. A second test corrupts one byte and
 * expects a single inflate-error completion and no tree.
 */
package com.baidu.browser.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.browser.core.data.BdDXXmlParser.BdDxXmlElement;
import com.baidu.browser.core.data.BdDXXmlParser.BdDxXmlProperty;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** DXML: an element tree encoded and decoded again, whole and in chunks, and a broken stream. */
public class BdDXXmlParserTest {
    /** Records the parser's callbacks; a decode's result tree is read when it completes. */
    private static class Recorder implements BdDXXmlParser.IDxXmlParserListener {
        final List<String> events = new ArrayList<>();
        byte[] encoded;
        String tree;

        @Override
        public void onStartParseElement(BdDxXmlElement element, int start, int len) {
        }

        @Override
        public void onEndParseElement(BdDxXmlElement element, int start, int len) {
        }

        @Override
        public boolean onUnCompressCompleted(byte[] chunk, int len, byte fileType) {
            events.add("uncompressed " + fileType);
            // Logs each decompressed piece with its file type; the chunked test counts these
            // entries.
            return false;
        }

        @Override
        public boolean isJumpContent(BdDxXmlElement element) {
            return false;
        }

        @Override
        public void onParseCompleted(BdDXXmlParser parser, int errorType) {
            events.add("completed " + errorType);
            // The result tree is read only on success, so after a failure tree stays null, which
            // the broken-stream test checks.
            if (errorType == BdDXXmlParser.ERROR_TYPE_NONE) {
                tree = describe(parser.getResultList());
            }
        }

        @Override
        public void onDxXmlCompleted(byte[] data) {
            // Receives the encoded bytes from generateDxXml, which encodedPage then returns.
            encoded = data;
        }
    }

    /** Writes a tree as id[props]"text"{children}; a null child list is left out. */
    private static String describe(List<BdDxXmlElement> elements) {
        StringBuilder b = new StringBuilder();
        for (BdDxXmlElement e : elements) {
            // Element and property ids are written in hex with no padding, which is why the block
            // appears as f002 and the source property as 8002.
            b.append(Integer.toHexString(e.getElementId()));
            for (BdDxXmlProperty p : e.getPList()) {
                b.append('[').append(Integer.toHexString(p.getmPropertyId())).append('=').append(p.getValue()).append(']');
            }
            if (e.getContent() != null) {
                b.append('"').append(e.getContent()).append('"');
            }
            if (e.getEList() != null) {
                b.append('{').append(describe(e.getEList())).append('}');
            }
            b.append(' ');
        }
        return b.toString();
    }

    private static BdDxXmlElement text(String s, BdDxXmlProperty... props) {
        BdDxXmlElement e = new BdDxXmlElement();
        e.setElementId(BdDXXmlParser.ELEMENT_TXT);
        for (BdDxXmlProperty p : props) {
            e.addProperty(p);
        }
        e.calculatePropertyLen();
        e.setContent(s);
        // The content length is two bytes per character, so "hello" is given 10 and "bye" is given
        // 6.
        e.setContentLength(2 * s.length());
        return e;
    }

    private static BdDxXmlElement line() {
        BdDxXmlElement e = new BdDxXmlElement();
        e.setElementId(BdDXXmlParser.ELEMENT_LINE);
        return e;
    }

    private static BdDxXmlProperty property(int id, Object value) {
        BdDxXmlProperty p = new BdDxXmlProperty();
        p.setmPropertyId(id);
        p.setValue(value);
        return p;
    }

    /** A block holding a text and a line, then a text and a line, each line ending its list. */
    private static byte[] encodedPage() throws Exception {
        BdDxXmlElement block = new BdDxXmlElement();
        block.setElementId(BdDXXmlParser.ELEMENT_BLOCK);
        block.setEList(Arrays.asList(text("hello", property(BdDXXmlParser.PROPERTY_ALIGN, 2L),
                property(BdDXXmlParser.PROPERTY_SRC, "a.png")), line()));
        // The block's content length covers its children, so it is computed only after setEList.
        block.calculateContentLen();
        BdDXXmlParser parser = new BdDXXmlParser();
        Recorder recorder = new Recorder();
        parser.setEventListener(recorder);
        parser.generateDxXml(Arrays.asList(block, text("bye"), line()));
        return recorder.encoded;
    }

    private static final String PAGE = "f002{1[1=2][8002=a.png]\"hello\" 3 } 1\"bye\" 3 ";

    @Test
    public void decodesWhatItEncodesWholeAndInChunks() throws Exception {
        byte[] page = encodedPage();
        Recorder whole = new Recorder();
        BdDXXmlParser parser = new BdDXXmlParser();
        parser.setEventListener(whole);
        parser.addChunkData(page, page.length);
        assertEquals(PAGE, whole.tree);

        Recorder chunks = new Recorder();
        parser = new BdDXXmlParser();
        parser.setEventListener(chunks);
        // The first cut is at byte 24 and the second halfway through the rest; a 100-byte page,
        // for example, is split into 0-24, 24-62 and 62-100.
        int half = (page.length + 24) / 2;
        for (int[] range : new int[][] {{0, 24}, {24, half}, {half, page.length}}) {
            parser.addChunkData(Arrays.copyOfRange(page, range[0], range[1]), range[1] - range[0]);
        }
        assertEquals(PAGE, chunks.tree);
        // Even when the input arrives in chunks, parsing must complete exactly once, and three
        // uncompressed events of the page type are expected.
        assertEquals(1, chunks.events.stream().filter(e -> e.startsWith("completed")).count());
        assertEquals(3, chunks.events.stream().filter(("uncompressed " + BdDXXmlParser.FILE_TYPE_PAGE)::equals).count());
    }

    @Test
    public void aBrokenStreamStopsAtTheInflateError() throws Exception {
        byte[] page = encodedPage();
        // Overwriting byte 18 with 0x7F is expected to break the compressed data so that inflating
        // fails.
        page[18] = 0x7F;
        Recorder recorder = new Recorder();
        BdDXXmlParser parser = new BdDXXmlParser();
        parser.setEventListener(recorder);
        parser.addChunkData(page, page.length);
        // The broken stream yields only the completion with the inflate error, with no
        // uncompressed event before it.
        assertEquals(Arrays.asList("completed " + BdDXXmlParser.ERROR_TYPE_INFLATE), recorder.events);
        assertNull(recorder.tree);
    }
}
