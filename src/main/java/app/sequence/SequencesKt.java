/*
 * Public entry points that forward to the package-private sequence helpers so that code outside
 * the package can use them.
 */
package app.sequence;

import java.util.Iterator;
import kotlin.sequences.Sequence;
import java.util.List;

public abstract class SequencesKt extends IterablesKt {


    public static Sequence iteratorToSequence(Iterator iterator) {
        return SequenceOpsKt.iteratorAsSequence(iterator);
    }

    public static Iterable asIterable(Sequence sequence) {
        return IterablesKt.asIterable(sequence);
    }
    public static List toList(Sequence sequence) {
        return IterablesKt.toList(sequence);
    }
}
