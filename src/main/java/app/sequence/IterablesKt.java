/*
 * Iterable and List helpers for Kotlin Sequence objects. asIterable gives a live view that asks
 * the sequence for a new iterator on each call. toList copies every element, choosing the list
 * type based on the element count.
 */
package app.sequence;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.sequences.Sequence;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

abstract class IterablesKt extends BaseIterablesKt {

    public static Iterable asIterable(Sequence sequence) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        // Each iterator() call on the result delegates to the sequence; no elements are copied.
        return new Iterable() {
            @Override
            public Iterator iterator() {
                return sequence.iterator();
            }
        };
    }

    /**
     * Empty input returns emptyList() and one element returns listOf(element); for three elements
     * a, b, c, the loop adds a, b, then c and returns the ArrayList.
     */
    public static List toList(Sequence sequence) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            return CollectionsKt.emptyList();
        }
        Object element = it.next();
        if (!it.hasNext()) {
            return CollectionsKt.listOf(element);
        }
        List arrayList = new ArrayList();
        while (true) {
            arrayList.add(element);
            if (!it.hasNext()) {
                return arrayList;
            }
            element = it.next();
        }
    }

}
