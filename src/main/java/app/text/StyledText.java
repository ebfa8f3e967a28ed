/*
 * Holds a string together with a kind tag and flag and count fields. toString returns text
 * unchanged for every kind, so the switch on kind never changes the output.
 */
package app.text;

public final class StyledText {
    public boolean flag;
    public int kind;
    public int count;
    public String text;

    public StyledText(String str, int i) {
        this.text = str;
        this.kind = i;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 1:
            case 2:
            case 3:
            case 4:
                return this.text;
            case 5:
            case 6:
                return this.text;
            default:
                return this.text;
        }
    }
}
