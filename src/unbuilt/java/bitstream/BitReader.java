/*
 * Reads unsigned values of 0 to 63 bits from a byte stream, packing bytes into a 64-bit buffer
 * either lowest-bit-first (little-endian) or highest-bit-first. The constructor wraps the
 * InputStream in `source` through a builder. readBits first tops up `bitBuffer` with whole bytes.
 * It then either splits one more byte or hands off to takeBits. `bitBuffer` and `bitCount` are
 * shared between the two methods and carry leftover bits from one read to the next, so reads must
 * stay in order.
 */
package bitstream;

import ih.e_2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteOrder;

public final class BitReader implements Closeable {

    // masks[n] has the lowest n bits set
    public static final long[] masks = new long[64];

    static {
        // Each entry shifts the previous one left and adds a low 1 bit, so masks[0] stays 0,
        // masks[3] is 0b111 (7) and masks[63] is Long.MAX_VALUE.
        for (int i = 1; i <= 63; i++) {
            masks[i] = (masks[i - 1] << 1) + 1;
        }
    }

    public final nh.b_2 source;
    public final ByteOrder byteOrder;
    public long bitBuffer;
    public int bitCount;

    /**
     * Any IOException from building the source is rethrown unchecked, so callers of the
     * constructor need no throws clause.
     */
    public BitReader(InputStream in, ByteOrder byteOrder) {
        // reading the static field initializes nh.b_2 before the builder is set up
        int ignored = nh.b_2.z;
        nh.a_2 builder = new nh.a_2();
        builder.g = -1L;
        builder.h = mh.a_2.a;
        builder.i = true;
        builder.e = new jh.a_2(in, 1);
        try {
            // lets the IOException handler compile, the constructor may still throw one
            if (false) {
                throw (IOException) null;
            }
            source = new nh.b_2(builder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.byteOrder = byteOrder;
    }

    /**
     * Returns a negative value if the stream ends before enough bits arrive, keeping the bits
     * already buffered. A count of 0 returns 0, because masks[0] is 0.
     */
    public final long readBits(int count) throws IOException {
        if (count < 0 || count > 63) {
            throw new IOException("count must not be negative or greater than 63");
        }
        // buffer whole bytes while another byte still fits
        while (bitCount < count && bitCount < 57) {
            long value = source.read();
            if (value < 0) {
                return -1;
            }
            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                bitBuffer |= (value << bitCount);
            } else {
                bitBuffer <<= 8;
                bitBuffer |= value;
            }
            bitCount += 8;
        }
        // Reached only when leftover odd bits push bitCount to 57 or more. For example, bitCount 3
        // and count 63 fill to 59, then take 4 bits of the next byte and keep its other 4 as the
        // new buffer.
        if (bitCount < count) {
            // only part of the next byte is needed, the rest is kept for later reads
            int remainingBits = count - bitCount;
            int nbits = 8 - remainingBits;
            long value = source.read();
            if (value < 0) {
                return value;
            }
            long n;
            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                bitBuffer |= ((value & masks[remainingBits]) << bitCount);
                n = (value >>> remainingBits) & masks[nbits];
            } else {
                bitBuffer <<= remainingBits;
                bitBuffer |= ((value >>> nbits) & masks[remainingBits]);
                n = value & masks[nbits];
            }
            long result = bitBuffer & masks[count];
            bitBuffer = n;
            bitCount = nbits;
            return result;
        } else {
            return takeBits(count);
        }
    }

    @Override
    public final void close() throws e_2 {
        source.close();
    }

    /**
     * Requires bitCount >= count. Big-endian leaves already-consumed high bits in the buffer;
     * later masks and shifts ignore them.
     */
    public final long takeBits(int count) {
        long result;
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            result = bitBuffer & masks[count];
            bitBuffer >>>= count;
        } else {
            result = (bitBuffer >> (bitCount - count)) & masks[count];
        }
        bitCount -= count;
        return result;
    }
}
