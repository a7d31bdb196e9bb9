package ca.ubc.ece.resess.tracealign;

import com.github.difflib.DiffUtils;
import com.github.difflib.patch.AbstractDelta;
import com.github.difflib.patch.Patch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TraceAlign {
    private Trace first;
    private Trace second;
    private Map<Integer, Integer> mapOrigToRev = new HashMap<>();
    private Map<Integer, Integer> mapRevToOrig = new HashMap<>();


    public static void main(String[] args) {
        try {
            Trace firstTrace = Trace.readTraceFile(args[0]);
            Trace secondTrace = Trace.readTraceFile(args[1]);
            // test script
            TraceAlign traceAlign = new TraceAlign(firstTrace, secondTrace);
            traceAlign.produceDiff();

            // Prints the match for each of the first 2130 positions (or fewer, if the first trace is shorter), or "null" when there is none.
            for (int i=0; i< 2130 && i < firstTrace.getLines().size(); i++){
                if (traceAlign.getMatchOfFirstToSecond(i) != null){
                    System.out.println(String.format("Match %s \n   -> %s", firstTrace.getLines().get(i), secondTrace.getLines().get(traceAlign.getMatchOfFirstToSecond(i))));
                }else {
                    System.out.println(String.format("Match %s \n   -> %s", firstTrace.getLines().get(i), "null"));
                }
            }
        } catch (IOException e){
            System.out.println("Trace file read exception: " + e);
        }
    }

    public TraceAlign(Trace first, Trace second){
        this.first = first;
        this.second = second;
    }

    /**
     *
     * @param linNum Input is the line number of the first trace
     * @return the corresponding line number of the second trace
     */
    public Integer getMatchOfFirstToSecond(int linNum){
        return mapOrigToRev.get(linNum);
    }

    /**
     *
     * @param linNum input is the line number of the second trace
     * @return the corresponding line number of the first trace
     */
    public Integer getMatchOfSecondToFirst(int linNum){
        return mapRevToOrig.get(linNum);
    }

    /**
     * Diffs the line-hash sequences and pairs only positions inside equal runs; lines inside a
     * delta get no entry, so lookups for them return null. Example: hashes [a,b,c,d] vs [a,x,c,d]
     * give pairs 0→0, 2→2 and 3→3, while position 1 stays unmatched. Keys and values are taken
     * from getLineNumber(), not list positions.
     */
    public void produceDiff() {
        Patch<Integer> diff = DiffUtils.diff(first.getLineHashes(), second.getLineHashes());

        List<AbstractDelta<Integer>> deltas = diff.getDeltas();
        List<Integer> deletes = new ArrayList<>();
        List<Integer> inserts = new ArrayList<>();

        int firstEnd = 0;
        int secondEnd = 0;


        for (AbstractDelta<Integer> delta : deltas) {
            List<Integer> toDel = new ArrayList<>();
            List<Integer> toAdd = new ArrayList<>();
            Integer firstStartPos = delta.getSource().getPosition();
            for (int i = firstStartPos; i < firstStartPos + delta.getSource().size(); i++){
                toDel.add(i);
                deletes.add(i);
            }
            Integer secondStartPos = delta.getTarget().getPosition();
            for (int i = secondStartPos; i < secondStartPos + delta.getTarget().size(); i++){
                toAdd.add(i);
                inserts.add(i);
            }

            // map the unchanged run that precedes this delta
            for (int i=firstEnd; i< firstStartPos; i++){
                mapOrigToRev.put(first.getLineNumber().get(i), second.getLineNumber().get(secondEnd));
                mapRevToOrig.put(second.getLineNumber().get(secondEnd), first.getLineNumber().get(i));
                secondEnd++;
            }
            // Both ends skip past the delta so the next equal run starts right after it.
            firstEnd = firstStartPos + delta.getSource().size();
            secondEnd = secondStartPos + delta.getTarget().size();
        }

        // map the unchanged run after the last delta
        for (int i = firstEnd; i < first.getLineHashes().size() && secondEnd < second.getLineHashes().size(); i++){
            mapOrigToRev.put(first.getLineNumber().get(i), second.getLineNumber().get(secondEnd));
            mapRevToOrig.put(second.getLineNumber().get(secondEnd), first.getLineNumber().get(i));
            secondEnd++;
        }
    }
}
