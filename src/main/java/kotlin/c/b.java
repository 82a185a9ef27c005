/*
 * Steps an int progression from first toward last by step: hasNext says whether a value remains,
 * and b returns the current value and advances. The sequence ends once the value equal to last has
 * been returned.
 */
package kotlin.c;

import java.util.NoSuchElementException;

public final class b extends kotlin.collections.c {
    private final int d;
    private final int a;
    private boolean b;
    private int c;

    public b(int first, int last, int step) {
        this.d = step;
        this.a = last;
        if (this.d > 0) {
            b = first <= last;
        } else {
            b = first >= last;
        }
        // For an empty progression the cursor is set to last and hasNext is already false; e.g.
        // first 5, last 1, step 1.
        c = b ? first : this.a;
    }

    @Override
    public int b() {
        int value = c;
        // E.g. first 1, last 3, step 1 returns 1, 2, 3 and then throws.
        if (value == a) {
            if (!b) throw new NoSuchElementException();
            b = false;
        } else c += d;
        return value;
    }

    @Override
    public boolean hasNext() {
        return b;
    }
}
