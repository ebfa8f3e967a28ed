/*
 * Handles '~' delimiter runs with a minimum length of 1, taken from b, d and c. When an opener and
 * a closer match, the nodes between them are wrapped in one new kp.a_2 node placed after the
 * opener's last node. Runs match only when both sides have the same size, and that size is at most
 * two. The return value is that size, or 0 when they do not match.
 */
package lp;

import app.flow.h0_2;

import app.download.e_2;

import markup.r_2;
import markup.s_2;
import markup.x_2;
import markup.z_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class a_2 implements sp.a_2 {
    @Override
    public final int a(e_2 opener, e_2 closer) {
        ArrayList openerNodes = opener.a;
        if (openerNodes.size() != closer.a.size() || openerNodes.size() > 2) {
            return 0;
        }
        z_2 openerLast = (z_2) h0_2.d(1, openerNodes);
        
        r_2 compatShim = new kp.a_2();
        x_2 converterRegistry = new x_2();
        // Values from the opener's nodes, then the inner nodes, then the closer's nodes, are
        // collected in that order before compatShim.d receives the list.
        converterRegistry.b((List) opener.b(openerNodes.size()));
        
        z_2 lastClose = (z_2) closer.a.get(0);
        // The nodes that s_2 yields, given openerLast.e and the closer's first node, are each
        // passed to compatShim.a, and their b() results are collected.
        s_2 iterator = new s_2(openerLast.e, lastClose);
        while (iterator.hasNext()) {
            r_2 node = (r_2) iterator.next();
            compatShim.a(node);
            converterRegistry.a(node.b());
        }
        
        converterRegistry.b((List) closer.a(closer.a.size()));
        List mArrayNodeRanges = converterRegistry.a;
        // A null list is replaced with an empty one, so compatShim.d never receives null.
        if (mArrayNodeRanges == null) {
            mArrayNodeRanges = Collections.EMPTY_LIST;
        }
        compatShim.d(mArrayNodeRanges);
        
        openerLast.getClass();
        compatShim.f();
        // Links compatShim in right after openerLast by rewiring the e and d references. When
        // nothing follows it, compatShim is also stored as c of their shared a.
        compatShim.e = openerLast.e;
        r_2 node2 = openerLast.e;
        if (node2 != null) {
            node2.d = compatShim;
        }
        compatShim.d = openerLast;
        openerLast.e = compatShim;
        compatShim.a = openerLast.a;
        if (compatShim.e == null) {
            compatShim.a.c = compatShim;
        }
        
        return openerNodes.size();
    }

    @Override
    public final char b() {
        return '~';
    }

    @Override
    public final int c() {
        return 1;
    }

    @Override
    public final char d() {
        return '~';
    }
}
