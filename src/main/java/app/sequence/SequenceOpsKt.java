/*
 * Wraps a single Iterator as a Sequence and ensures that a sequence is wrapped in
 * ConstrainedOnceSequence only once.
 */
package app.sequence;

import java.util.Iterator;
import kotlin.sequences.Sequence;

import kotlin.jvm.internal.Intrinsics;

abstract class SequenceOpsKt extends BaseSequenceOpsKt {


    /**
     * The wrapper returns the same iterator on every call, so a second pass sees whatever the
     * first left behind.
     */
    public static Sequence iteratorAsSequence(Iterator iterator) {
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        return constrainOnce(new Sequence() {

            @Override
            public Iterator iterator() {
                return iterator;
            }
        });
    }

    public static final Sequence constrainOnce(Sequence sequence) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        // A sequence that is already a ConstrainedOnceSequence is returned as is, which avoids
        // wrapping it twice.
        return sequence instanceof ConstrainedOnceSequence ? sequence : new ConstrainedOnceSequence(sequence);
    }

}
