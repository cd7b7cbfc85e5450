/*
 * Callback told when JceOutputStream cannot allocate its grown buffer.
 */
package com.renmelor.stream;

import java.nio.ByteBuffer;

public interface BufferOverflowHandler {

    void onBufferOverflow(IllegalArgumentException e, ByteBuffer buffer, int increment, int newCapacity);
}
