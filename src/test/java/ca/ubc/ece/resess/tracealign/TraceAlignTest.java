/*
 * Each test writes string lines to temporary files, loads them as traces, aligns them with
 * TraceAlign and checks the line matches it reports in both directions. The main entry point is
 * checked by capturing what it prints to standard output.
 */
package ca.ubc.ece.resess.tracealign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TraceAlignTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Files.write ends every given line with a line separator, so reading the file back yields the
     * same lines in order.
     */
    private String write(String... lines) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), Arrays.asList(lines));
        return file.getPath();
    }

    /**
     * produceDiff runs before any lookup, so the tests read matches only after the diff is built.
     */
    private TraceAlign align(String[] first, String[] second) throws IOException {
        TraceAlign traceAlign = new TraceAlign(Trace.readTraceFile(write(first)), Trace.readTraceFile(write(second)));
        traceAlign.produceDiff();
        return traceAlign;
    }

    @Test
    public void changedLineHasNoMatchBothWays() throws IOException {
        TraceAlign traceAlign = align(new String[]{"a", "b", "c", "d"}, new String[]{"a", "x", "c", "d"});
        for (int i : new int[]{0, 2, 3}) {
            assertEquals(Integer.valueOf(i), traceAlign.getMatchOfFirstToSecond(i));
            assertEquals(Integer.valueOf(i), traceAlign.getMatchOfSecondToFirst(i));
        }
        assertNull(traceAlign.getMatchOfFirstToSecond(1));
        assertNull(traceAlign.getMatchOfSecondToFirst(1));
    }

    @Test
    public void runsAfterChangesMapWithOffset() throws IOException {
        TraceAlign traceAlign = align(new String[]{"a", "b", "c", "d", "e", "f"},
                new String[]{"a", "c", "d", "x", "y", "e", "f"});
        int[][] pairs = {{0, 0}, {2, 1}, {3, 2}, {4, 5}, {5, 6}};
        for (int[] pair : pairs) {
            assertEquals(Integer.valueOf(pair[1]), traceAlign.getMatchOfFirstToSecond(pair[0]));
            assertEquals(Integer.valueOf(pair[0]), traceAlign.getMatchOfSecondToFirst(pair[1]));
        }
        assertNull(traceAlign.getMatchOfFirstToSecond(1));
        assertNull(traceAlign.getMatchOfSecondToFirst(3));
        assertNull(traceAlign.getMatchOfSecondToFirst(4));
    }

    private String runMain(String... args) {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Auto-flush makes each println reach the buffer at once.
        System.setOut(new PrintStream(out, true));
        try {
            TraceAlign.main(args);
        } finally {
            // Restoring in finally keeps later tests printing to the real stream even when main
            // throws.
            System.setOut(stdout);
        }
        return out.toString();
    }

    @Test
    public void mainPrintsEachFirstLineWithItsMatch() throws IOException {
        String out = runMain(write("a", "b", "c"), write("a", "x", "c"));
        assertTrue(out, out.contains("Match a \n   -> a"));
        assertTrue(out, out.contains("Match b \n   -> null"));
        assertTrue(out, out.contains("Match c \n   -> c"));
        // A nonexistent first path makes main print a read-failure message instead of throwing.
        assertTrue(runMain(folder.getRoot() + "/missing", write("a")).startsWith("Trace file read exception"));
    }
}
