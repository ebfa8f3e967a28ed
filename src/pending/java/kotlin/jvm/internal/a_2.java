/*
 * Stores what identifies a referenced callable (receiver, owner class, name, signature, arity and
 * flags) and derives equality, hash code and owner lookup from it. The constructor splits the
 * incoming flags into a top-level bit and the remaining bits, and getOwner uses that bit to choose
 * which kind of owner reference to build.
 */
package kotlin.jvm.internal;

import java.io.Serializable;

import hashing.HashHelper;
import reflect.DeclarationContainer;

public abstract class a_2 implements h_2, Serializable {

    protected final Object receiver;
    private final int arity;
    private final int flags;
    private final String name;
    private final Class<?> owner;
    private final String signature;
    private final boolean isTopLevel;

    public a_2(int arity, Object receiver, Class<?> owner, String name, String signature, int flags) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        // The lowest bit marks a top-level declaration, the rest are the flags proper.
        this.isTopLevel = (flags & 1) == 1;
        this.arity = arity;
        // Shifting right drops the top-level bit: flags 5 (binary 101) gives isTopLevel true and
        // stored flags 2.
        this.flags = flags >> 1;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof a_2)) {
            return false;
        }
        a_2 ref = (a_2) other;
        // All seven fields take part; name and signature are compared with equals called on this
        // object's values, so both must be non-null here.
        return isTopLevel == ref.isTopLevel &&
                arity == ref.arity &&
                flags == ref.flags &&
                Intrinsics.j(receiver, ref.receiver) &&
                Intrinsics.j(owner, ref.owner) &&
                name.equals(ref.name) &&
                signature.equals(ref.signature);
    }

    @Override
    public int getArity() {
        return arity;
    }

    public DeclarationContainer getOwner() {
        // With no owner class there is nothing to wrap, so null is returned.
        if (owner == null) return null;
        // Top-level declarations get a q_2 wrapping the owner class; others go through
        // a0_2.a(owner).
        if (isTopLevel) {
            b0_2 reflectionFactory = a0_2.a;
            reflectionFactory.getClass();
            return new q_2(owner);
        }
        return a0_2.a(owner);
    }

    @Override
    public int hashCode() {
        Object receiver = this.receiver;
        int hash = (receiver != null ? receiver.hashCode() : 0) * 31;
        Class<?> owner = this.owner;
        int ownerHash = (hash + (owner != null ? owner.hashCode() : 0)) * 31;
        int nameHash = HashHelper.combine(name, ownerHash, 31);
        // Combines receiver, owner, name, signature, isTopLevel (1231 for true, 1237 for false, as
        // Boolean.hashCode does), arity and flags with multiplier 31, counting a null receiver or
        // owner as 0; every field equals compares is included.
        return ((HashHelper.combine(signature, nameHash, 31) + (isTopLevel ? 1231 : 1237)) * 31 + arity) * 31 + flags;
    }

    @Override
    public String toString() {
        b0_2 reflectionFactory = a0_2.a;
        reflectionFactory.getClass();
        return b0_2.a(this);
    }
}
