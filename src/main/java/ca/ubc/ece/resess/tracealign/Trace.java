package ca.ubc.ece.resess.tracealign;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Trace {
    private List<String> lines;
    private List<Integer> lineHashes = new ArrayList<>();
    private List<Integer> lineNumber = new ArrayList<>();

    /**
     * Reads a trace file, one trace line per text line.
     * @param path path of the trace file
     * @return the trace, with each line's hash and 0-based line number
     */
    public static Trace readTraceFile(String path) throws IOException {
        Trace trace = new Trace();
        trace.lines = Files.readAllLines(Paths.get(path));
        for (int i = 0; i < trace.lines.size(); i++){
            trace.lineHashes.add(trace.lines.get(i).hashCode());
            trace.lineNumber.add(i);
        }
        return trace;
    }

    public List<String> getLines() {
        return lines;
    }

    public List<Integer> getLineHashes() {
        return lineHashes;
    }

    public List<Integer> getLineNumber() {
        return lineNumber;
    }
}
