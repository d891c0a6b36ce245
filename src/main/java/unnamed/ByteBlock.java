package unnamed;

import java.lang.ref.WeakReference;

abstract class ByteBlock extends ByteCodec {
    private static final WeakReference emptyRef = new WeakReference(null);

    private WeakReference cachedBytes = emptyRef;

    ByteBlock(byte[] bs) {
        super(bs);
    }

    // Bytes are held weakly and recomputed once the cached copy has been collected.
    @Override
    byte[] getBytes() {
        synchronized (this) {
            byte[] bs = (byte[]) cachedBytes.get();
            if (bs == null) {
                bs = computeBytes();
                cachedBytes = new WeakReference(bs);
            }
            return bs;
        }
    }

    abstract protected byte[] computeBytes();
}
