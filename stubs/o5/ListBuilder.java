package o5;

/**
 * Stand-in for a list builder: a window of length j at offset i over a backing array, read-only
 * once built.
 */
public final class ListBuilder<E> extends n5.AbstractMutableList<E> {
    private final E[] array;
    public int i;
    public int j;
    private boolean readOnly;

    public ListBuilder(E[] array, int offset, int length) {
        this.array = array;
        this.i = offset;
        this.j = length;
    }

    /** Makes the list read-only. */
    public ListBuilder<E> build() {
        this.readOnly = true;
        return this;
    }

    /** Checks that the list may still change. */
    public void h() {
        if(this.readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public E get(int index) {
        if(index < 0 || index >= this.j) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + this.j);
        }
        return this.array[this.i + index];
    }

    /** Removes the element at index of the backing array and returns it. */
    public E k(int index) {
        this.modCount++;
        E element = this.array[index];
        int end = this.i + this.j;
        System.arraycopy(this.array, index + 1, this.array, index, end - index - 1);
        this.array[end - 1] = null;
        this.j--;
        return element;
    }
}
