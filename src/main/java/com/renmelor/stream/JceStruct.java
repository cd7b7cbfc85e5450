/*
 * Base for records that readStruct builds through a no-argument constructor before calling
 * readFrom, which has to read its tags in ascending order.
 */
package com.renmelor.stream;

import java.io.Serializable;

/** A JCE record: writes its fields to a {@link JceOutputStream} and reads them back from a {@link JceInputStream} by tag. */
public abstract class JceStruct implements Serializable {
    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);
}
