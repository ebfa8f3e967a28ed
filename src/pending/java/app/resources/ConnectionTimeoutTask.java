/*
 * Runs one of two deferred actions chosen by mode. Mode 0 passes readOnly, boxed, to a stored
 * Function1. Any other mode treats the target as ConnectionPools, writes a timeout report that
 * includes the writer and reader pool status, and handles an SQLException according to the pools'
 * policy.
 */
package app.resources;

import android.database.SQLException;

import kotlin.Unit;
import app.pdf.tasks.ConnectionPools;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConnectionTimeoutTask
implements Function0 {
    public final int mode;
    public final Object target;
    public final boolean readOnly;

    public ConnectionTimeoutTask(int mode, Object object, boolean readOnly) {
        this.mode = mode;
        this.target = object;
        this.readOnly = readOnly;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                Function1 callback = (Function1)this.target;
                boolean readOnly = this.readOnly;
                callback.invoke(readOnly);
                return Unit.INSTANCE;
            }
            default: 
        }
        ConnectionPools connectionPools = (ConnectionPools)this.target;
        // With readOnly true the report starts "Timed out attempting to acquire a reader
        // connection.", followed by a blank line, "Writer pool:" with the writer status, and then
        // "Reader pool:" with the reader status. When readOnly is false, only the word reader
        // changes to writer.
        String connectionType = this.readOnly ? "reader" : "writer";
        StringBuilder builder = new StringBuilder();
        builder.append("Timed out attempting to acquire a " + connectionType + " connection.");
        builder.append("\n\nWriter pool:\n");
        connectionPools.writerPool.appendStatus(builder);
        builder.append("Reader pool:");
        builder.append('\n');
        connectionPools.readerPool.appendStatus(builder);
        String message = builder.toString();
        try {
            com.bumptech.glide.f_2.Q(5, message);
            throw null;
        }
        catch (SQLException sqlException) {
            // Only SQLException is caught. Policy 1 rethrows it; policy 2 prints its stack trace
            // and returns UnitValue.instance; any other policy returns UnitValue.instance with no
            // output.
            int policy = connectionPools.policy;
            if (policy == 1) {
                throw sqlException;
            }
            if (policy == 2) {
                sqlException.printStackTrace();
            }
            return Unit.INSTANCE;
        }
    }
}
