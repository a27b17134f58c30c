/*
 * Walks a rope tree with an explicit stack of ropes whose right sides are still unvisited.
 */
package app.core;

import java.util.ArrayDeque;
import java.util.NoSuchElementException;

/**
 * Hands out the leaves of a ByteString from left to right. Empty leaves after the first are
 * skipped.
 */
final class PieceIterator {
    private final ArrayDeque<RopeByteString> parents = new ArrayDeque<>();
    private LeafByteString next;

    PieceIterator(ByteString root) {
        next = leftmostLeaf(root);
    }

    private LeafByteString leftmostLeaf(ByteString node) {
        while (node instanceof RopeByteString) {
            RopeByteString rope = (RopeByteString) node;
            parents.push(rope);
            node = rope.left;
        }
        return (LeafByteString) node;
    }

    LeafByteString next() {
        if (next == null) {
            throw new NoSuchElementException();
        }
        LeafByteString piece = next;
        do {
            // For rope(rope(A, B), C), the constructor stacks both ropes and returns A. Later
            // calls pop the inner rope for B and the outer rope for C, and the call after C throws
            // NoSuchElementException.
            next = parents.isEmpty() ? null : leftmostLeaf(parents.pop().right);
        } while (next != null && next.size() == 0);
        return piece;
    }
}
