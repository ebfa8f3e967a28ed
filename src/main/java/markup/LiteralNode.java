/*
 * Node holding a literal string that is set when it is built. describe prints it, for example
 * "literal=abc", or "literal=null" when it is null.
 */
package markup;

public final class LiteralNode extends Node2 {
    public String literal;

    public LiteralNode(String literal) {
        this.literal = literal;
    }

    @Override
    public final String describe() {
        return "literal=" + literal;
    }
}
